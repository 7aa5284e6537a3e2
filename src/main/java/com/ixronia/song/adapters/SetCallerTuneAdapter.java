/*
 * Backs a single-row list that shows the stored mobile number and one action button for setting a
 * caller tune. Operator details and the number are read once from DataHandler. The operator's
 * flags choose whether the button starts the CRBTSubscriptionActivity flow, prefills an SMS, or
 * prefills the dialer. The listeners share mIsEditInProgress: tapping the edit icon sets it;
 * close, No, and Yes with at least ten characters clear it; and the action button refuses to act
 * while it is set. A number accepted by Yes is kept in mEditedMobileNumber and becomes the current
 * number only when the host calls updateMobileNumber. revertMobileNumber reloads the stored number
 * and redraws the row.
 */
package com.ixronia.song.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.CRBTSubscriptionActivity;
import com.ixronia.song.MobileScreenActivity;
import com.ixronia.song.R;
import com.ixronia.song.SetCallerTuneActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;

public class SetCallerTuneAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private Context mContext = null;

    /**
     * Read once in the constructor. Its string flags are parsed with Integer.parseInt in getView,
     * so a null or non-numeric flag throws NumberFormatException.
     */
    private OperatorModel mOperatorDetails = null;

    private DataHandler mDataHandler = null;

    /**
     * Number written into the field on every redraw and compared against the text accepted by Yes.
     */
    private String mMobileNumber = null;

    /**
     * Last number accepted by Yes. It replaces mMobileNumber only through updateMobileNumber.
     */
    private String mEditedMobileNumber = null;

    private boolean mStatus = false;

    private TuneDataModel mTuneDataModel = null;
    
    /**
     * Shared by every listener in the row. While true, all three action variants show an error
     * toast instead of acting.
     */
    private boolean mIsEditInProgress = false;

    private Tracker mTracker = null;

    /**
     * @param context (Activity context)
     * @param isRegistered
     * @param tuneDataModel
     */
    public SetCallerTuneAdapter(Context context, boolean isRegistered, TuneDataModel tuneDataModel) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        // Operator details and MSISDN are read once here, so later database changes appear only
        // through revertMobileNumber.
        mDataHandler = new DataHandler(context);
        mOperatorDetails = mDataHandler.getOperatorDetails();
        mMobileNumber = mDataHandler.getMSISDN();
        mStatus = isRegistered;
        this.mTuneDataModel = tuneDataModel;
        // Starts equal to the stored number, so calling updateMobileNumber before any edit leaves
        // the number unchanged.
        mEditedMobileNumber = mMobileNumber;
        // The context must be an Activity whose application is an AnalyticsApplication, or this
        // cast throws.
        AnalyticsApplication application = (AnalyticsApplication) ((Activity) mContext).getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public int getCount() {
        // if here means we have only one row in this listview
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This method is used to revert mobile number if its not succeed.
     */
    public void revertMobileNumber() {
        // here we have to revert the mobile number to its original state.
        this.mMobileNumber = mDataHandler.getMSISDN();
        // notifies the data of adapter so that it can update the data.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The row is rebuilt on every call, so notifyDataSetChanged refills the field from
        // mMobileNumber and hides the edit panel again.
        convertView = mInflater.inflate(R.layout.row_set_caller_tune_content, null);

        final TextView txtSetCallerTuneTitle = (TextView) convertView.findViewById(
                R.id.set_caller_tune_title);
        String strTitle = CommonUtility.getSetCallerTuneTitle(mContext);
        txtSetCallerTuneTitle.setText(strTitle);

        final TextView txtEditMobileNumNote = (TextView) convertView.findViewById(
                R.id.txt_edit_number_note);

        final EditText editTextMobileNumber = (EditText) convertView.findViewById(
                R.id.msisdn);
        // initially we donot want to make it editable
        editTextMobileNumber.setEnabled(false);

        final LinearLayout linearLayoutEditNumber = (LinearLayout) convertView.findViewById(
                R.id.layout_edit_number);
        // The Yes/No edit panel stays hidden until the edit icon is tapped.
        linearLayoutEditNumber.setVisibility(View.GONE);

        FrameLayout frameLayoutClose = (FrameLayout) convertView.findViewById(
                R.id.layout_close);

        FontButtonView fontButtonViewYes = (FontButtonView) convertView.findViewById(
                R.id.btn_yes);

        FontButtonView fontButtonViewNo = (FontButtonView) convertView.findViewById(
                R.id.btn_no);

        ImageView imgEditNumber = (ImageView) convertView.findViewById(R.id.img_edit_number);
        imgEditNumber.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	CommonUtility.sendEvent(mTracker, "Set Caller Tune", "Click",
						"Set Caller Tune_Edit Mobile Number");
            	// Set before the panel opens, so the action buttons stay blocked until Yes with a
            	// full number, No or close is pressed.
            	mIsEditInProgress = true;
                // if here means user want to edit mobile number so we have to show popup
                linearLayoutEditNumber.setVisibility(View.VISIBLE);
                editTextMobileNumber.setEnabled(true);
                //make the cursor visible when keyboard is opened.
                editTextMobileNumber.requestFocus();
                // Puts the cursor after the current text so typing continues at the end of the
                // number.
                editTextMobileNumber.setSelection(editTextMobileNumber.getText().toString().length());
                // Hides any earlier "number edited" note while a new edit is open.
                txtEditMobileNumNote.setVisibility(View.GONE);
            }
        });
        frameLayoutClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Cancels the edit. Typed text is discarded by restoring mMobileNumber, and the
            	// action button is unblocked again.
            	mIsEditInProgress = false;
                // if here means user has clicked on close button so we have to hide popup dialog
                linearLayoutEditNumber.setVisibility(View.GONE);
                editTextMobileNumber.setEnabled(false);
                txtEditMobileNumNote.setVisibility(View.GONE);
                editTextMobileNumber.setText(mMobileNumber);
            }
        });
        fontButtonViewNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Same effect as the close button: discards the typed number and unblocks the
            	// action button.
            	mIsEditInProgress = false;
                // if here means user has clicked on close button so we have to hide popup dialog
                linearLayoutEditNumber.setVisibility(View.GONE);
                editTextMobileNumber.setEnabled(false);
                txtEditMobileNumNote.setVisibility(View.GONE);
                editTextMobileNumber.setText(mMobileNumber);
            }
        });
        fontButtonViewYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String strMobNum = editTextMobileNumber.getText().toString();
                // Accepts any text of ten or more characters, with no digit check here. For
                // example, "12345" gets the invalid-number toast and leaves mIsEditInProgress
                // true, so the action button stays blocked.
                if (!TextUtils.isEmpty(strMobNum) && strMobNum.length() >= 10) {
                	mIsEditInProgress = false;
                	CommonUtility.sendEvent(mTracker, "Set Caller Tune", "Click",
    						"Set Caller Tune_Edit Mobile Number_ Yes");
                	
                	// Stored even when the number matches the current one. In that case a later
                	// updateMobileNumber changes nothing.
                	mEditedMobileNumber = strMobNum;
                	
                    linearLayoutEditNumber.setVisibility(View.GONE);
                    editTextMobileNumber.setEnabled(false);
                    
                    // if here means new number is not same as old number so we have to open the mobile number screen.
					if (!mMobileNumber.equals(strMobNum)) {
						// The field keeps showing the new number, and the note repeats it through
						// the formatted message.
						txtEditMobileNumNote.setVisibility(View.VISIBLE);
						txtEditMobileNumNote
								.setText(String
										.format(mContext
												.getString(R.string.msg_caller_tune_number_edited),
												strMobNum));

						// Verification of the new number happens in MobileScreenActivity. Its
						// result goes to the hosting activity's onActivityResult under
						// REQUEST_CODE_EDIT_MOBILE, not to this adapter.
						Intent intent = new Intent(mContext,
								MobileScreenActivity.class);
						intent.putExtra("from_set_caller_tune", true);
						intent.putExtra(ApplicationConstants.EXTRA_MOBILE_NUMBER,
								editTextMobileNumber.getText().toString());
						((Activity) mContext).startActivityForResult(intent,
								ApplicationConstants.REQUEST_CODE_EDIT_MOBILE);

					}
					//if here means new number is same as old number so no use of sentOTP
					else
					{
						// The panel is already closed and the edit flag cleared, so only a toast
						// is shown.
						CommonUtility.showToast(mContext, mContext.getString(R.string.error_same_number));
					}

                } else {
                    CommonUtility.showToast(mContext, mContext.getString(R.string.error_invalid_number));
                }
            }
        });

        LinearLayout linearLayoutSubscriptionCharge = (LinearLayout) convertView.findViewById(
                R.id.subscription_charge_layout);
        LinearLayout linearLayoutTotalCharge = (LinearLayout) convertView.findViewById(
                R.id.total_charge_layout);
        View viewSubscriptionSeparator = convertView.findViewById(
                R.id.subscription_separator);
        View viewDloadSeparator = convertView.findViewById(
                R.id.download_separator);
        FontTextView fontTextViewOneTimeChargeHint = (FontTextView) convertView.findViewById(
                R.id.one_time_charges);
        FontTextView fontTextViewDloadCharges = (FontTextView) convertView.findViewById(
                R.id.dload_charges_txt);

        // Subscription and total charge rows are always hidden, leaving just the fixed
        // operator-charges text.
        linearLayoutSubscriptionCharge.setVisibility(View.GONE);
        viewSubscriptionSeparator.setVisibility(View.GONE);
        fontTextViewOneTimeChargeHint.setVisibility(View.GONE);
        linearLayoutTotalCharge.setVisibility(View.GONE);
        viewDloadSeparator.setVisibility(View.GONE);

        fontTextViewDloadCharges.setText(ApplicationConstants.STR_OPERATOR_CHARGES_APPLICABLE);

        // Set before the watcher is attached, so filling the stored number does not trigger the
        // keyboard-hiding logic below.
        editTextMobileNumber.setText(mMobileNumber);
        
        editTextMobileNumber.addTextChangedListener(new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// hide the keyboard once a full number has been typed
			if(s.length() == 10){
				Log.i("count-", String.valueOf(count));
				InputMethodManager inputManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			    // Fires only when the length is exactly 10. Typing an eleventh character leaves
			    // the keyboard open.
			    inputManager.hideSoftInputFromWindow(editTextMobileNumber.getWindowToken(), 0);
				}
			}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
		}

	
		@Override
		public
		void afterTextChanged(Editable s) {
		
		}
	});
        
        // The first matching flag wins: integrated equal to 1 gives Pay Now, otherwise SMS-only
        // equal to 1 gives SMS, and anything else gives Call.
        FontButtonView fontButtonView = (FontButtonView) convertView.findViewById(R.id.pay_now);

        //if here means operator is integrated.
        if (Integer.parseInt(mOperatorDetails.getIsIntegrated()) == 1) {
            fontButtonView.setText(mContext.getString(R.string.label_pay_now));

            fontButtonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    
                    if(mIsEditInProgress)
                    {
                    	CommonUtility.showToast(mContext, mContext.getString(R.string.error_edit_in_progress));
                    }
                    else
                    {
                    	mTuneDataModel.getVCode();

                    	CommonUtility.sendEvent(mTracker, "Set Caller Tune", "Click",
                    			"Set Caller Tune_PayNow_"+mOperatorDetails.getOperatorName());
                    	// these operators need a mobile data connection instead of Wi-Fi
                    	if(mOperatorDetails.getOperatorId() == 125 && CommonUtility.isConnectedWifi(mContext)
                    			|| mOperatorDetails.getOperatorId() == 123 && CommonUtility.isConnectedWifi(mContext) )
                    	{
                    		Toast.makeText(mContext, "Please turn on your data connection and turn off the Wi-Fi", Toast.LENGTH_LONG).show();
                    		return;
                    	}
                    	// if here means user has clicked on activate button.
                    	// so we have to start subscription process.
                    		startSubscription(editTextMobileNumber.getText()
                    				.toString());
                    }
                }
            });

        } 
        //if here means operator is active only by sms.
        else if (Integer.parseInt(mOperatorDetails.getOperatorIsBySms()) == 1) {
            fontButtonView.setText(mContext.getString(R.string.label_sms));

            fontButtonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mIsEditInProgress) {
                        CommonUtility.showToast(mContext, mContext.getString(R.string.error_edit_in_progress));
                    } else {
                    	
                    	CommonUtility.sendEvent(mTracker, "Set Caller Tune", "Click",
                        		"Set Caller Tune_SMS_"+mOperatorDetails.getOperatorName());
                    	
                        // get the promo code from tune data model
                        String promoCode = mTuneDataModel.getPromoCode();
                        // The promo code must be non-empty and all digits. Otherwise no intent is
                        // started and a toast explains why.
                        if (!TextUtils.isEmpty(promoCode) && TextUtils.isDigitsOnly(promoCode)) {
                            
                        	
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // Opens a messaging app addressed to the operator code with the body
                            // prefilled. For example, content "START" and promo "1234" give "START
                            // 1234". The user still has to send it.
                            intent.setData(Uri.parse("sms:" + mOperatorDetails.getOperatorCode()));
                            intent.putExtra("sms_body", mOperatorDetails.getOperatorSmsContent() +
                                    " " +
                                    promoCode);
                            mContext.startActivity(intent);
                        } else {
                            CommonUtility.showToast(mContext, mContext.getString(R.string.error_no_promo_code));
                        }

                    }
                }
            });

        }
        // here we have to call at operator number.
        else {
            fontButtonView.setText(mContext.getString(R.string.label_call));
            fontButtonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                	if(mIsEditInProgress)
                	{
                		CommonUtility.showToast(mContext, mContext.getString(R.string.error_edit_in_progress));
                	}
                	else
                	{
                		CommonUtility.sendEvent(mTracker, "Set Caller Tune", "Click",
                        		"Set Caller Tune_Call_"+mOperatorDetails.getOperatorName());
                		// get the promo code from tune data model
                		String promoCode = mTuneDataModel.getPromoCode();
                		if (!TextUtils.isEmpty(promoCode) && TextUtils.isDigitsOnly(promoCode)) {

                			// ACTION_DIAL only prefills the dialer and places no call. The code
                			// and promo are joined with no separator, so code "555" and promo "12"
                			// dial "55512".
                			Intent intent = new Intent(Intent.ACTION_DIAL);
                			intent.setData(Uri.parse("tel:" + mOperatorDetails.getOperatorCode() + promoCode));
                			mContext.startActivity(intent);
                		} else {
                			CommonUtility.showToast(mContext, mContext.getString(R.string.error_no_promo_code));
                		}
                	}
                }
            });
        }

        return convertView;
    }

    /**
     * This method is used to start subscription activity.
     * 
     * @param mobileNumber
     */
    public void startSubscription(String mobileNumber) {
        // The context must be a SetCallerTuneActivity, or the cast below throws. That activity
        // receives the result under request code 899.
        Intent intent = new Intent(mContext, CRBTSubscriptionActivity.class);
        intent.putExtra(ApplicationConstants.EXTRA_MOBILE_NUMBER, mobileNumber);
        intent.putExtra("tune_model", mTuneDataModel);
        ((SetCallerTuneActivity) mContext)
                .startActivityForResult(intent,
                        899);
    }

    /**
     * This method is used to update the mobile number.
     */
    public void updateMobileNumber() {
        // Does not redraw the row, so the field shows the new number only after the next getView.
        this.mMobileNumber = mEditedMobileNumber;
    }
}
