/*
 * Turns a list of TuneDataModel entries into list rows, each showing a two-digit position, a
 * title, an album name, a thumbnail and an options spinner. Tapping a row opens the media player
 * for that entry. The tab type picks the menu: tabs 0 and 1 get the tune menu and any other value
 * gets the song menu. The nested spinner adapter handles option clicks itself, either starting a
 * caller-tune, download or info screen, or posting an encoded preview link through Volley and
 * passing the returned tinyurl to the system share chooser. The reported count is always two more
 * than the list size, and the extra positions draw as invisible rows.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.DownloadSongActivity;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.SetCallerTuneActivity;
import com.ixronia.song.SongTuneInfoActivity;
import com.ixronia.song.customInterface.IAppcuseShowHide;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.ShareScriptResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class NewCommonTunesSongsAdapter extends BaseAdapter {
	/**
	 * Never null: both constructors and updateList put an empty list in place of a null argument.
	 */
	private ArrayList<TuneDataModel> mSongsTunesList = new ArrayList<TuneDataModel>();
	private int mContentType = -1;
	/**
	 * A value of 0 or 1 selects the tune menu, tune events and tune labels; any other value
	 * selects the song equivalents.
	 */
	private int mTabType = -1;
	private LayoutInflater mInflater;
	private Context mContext = null;
	/**
	 * Always the list size plus two, recomputed in updateList. For example, 3 entries give 5 rows,
	 * with positions 3 and 4 drawn invisible.
	 */
	private int mCount = 0;
	private UserModel mUserModel = null;
	private DataHandler mDataHandler = null;
	private String mUserName;
	/**
	 * When true, getView skips the thumbnail download and shows the default icon instead.
	 */
	private boolean mIsInPauseState = false;
	private Tracker mTracker;
	/**
	 * Replaced on every showProgressDialog call, so dismissProgressDialog reaches only the most
	 * recent dialog.
	 */
	private ProgressDialog iProgressDialog;
	private IAppcuseShowHide iAppcuseShowHide;
	private  RequestQueue mRequestQueue;
	/**
	 * The context must be an Activity whose Application is an AnalyticsApplication, or the casts
	 * used to fetch the tracker throw ClassCastException.
	 */
	public NewCommonTunesSongsAdapter(Context context, ArrayList<TuneDataModel> data, int contentType, int tabType, String userName) {
		mInflater = LayoutInflater.from(context);
		mTracker=((AnalyticsApplication)((Activity)context).getApplication()).getDefaultTracker();
		this.mSongsTunesList =(data==null) ?  new ArrayList<TuneDataModel>(): data;
		this.mContentType = contentType;
		this.mTabType = tabType;
		this.mContext = context;
		this.mCount = mSongsTunesList.size() + 2;
		this.mDataHandler = new DataHandler(mContext);
		this.mUserName = userName;
		mRequestQueue = JsonWebServiceUtility.getRequestQueue(mContext);
		mUserModel = mDataHandler.getUserDetails();
		mUserModel = mDataHandler.getUserDetails();
	}

	/**
	 * Same setup as the other constructor, and also keeps the show/hide callback.
	 */
	public NewCommonTunesSongsAdapter(Context context, ArrayList<TuneDataModel> data, int contentType, int tabType, String userName,IAppcuseShowHide  iAppcuseShowHide) {
		mInflater = LayoutInflater.from(context);
		mTracker=((AnalyticsApplication)((Activity)context).getApplication()).getDefaultTracker();
		this.mSongsTunesList =(data==null) ?  new ArrayList<TuneDataModel>(): data;
		this.mContentType = contentType;
		this.mTabType = tabType;
		this.mContext = context;
		this.mCount = mSongsTunesList.size() + 2;
		this.mDataHandler = new DataHandler(mContext);
		this.mUserName = userName;
		this.iAppcuseShowHide=iAppcuseShowHide;
		mRequestQueue = JsonWebServiceUtility.getRequestQueue(mContext);
		mUserModel = mDataHandler.getUserDetails();
		mUserModel = mDataHandler.getUserDetails();
	}



	@Override
	public int getCount() {
		// Returns mCount rather than the list size, so the list view asks for two trailing
		// positions that have no entry behind them.
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		return mSongsTunesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position; 
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {


		// The two trailing positions get a real but invisible row, which takes up space at the end
		// of the list without showing content.
		if(position >= mSongsTunesList.size()){
			View view = mInflater.inflate(R.layout.single_result_category_item_view, null);
			view.setVisibility(View.INVISIBLE);
			return view;
		}
		final TuneDataModel tuneDataModel = mSongsTunesList.get(position);
		// A new row is inflated on every call and convertView is ignored, so no state from a
		// recycled row carries over.
		convertView = mInflater.inflate(R.layout.single_result_category_item_view, null);
		final CircleImageView songImageView = (CircleImageView) convertView.findViewById(R.id.song_image);
		FontTextView positionTextView = (FontTextView) convertView.findViewById(R.id.item_poisiton);
		FontTextView nameTextView = (FontTextView) convertView.findViewById(R.id.song_name);
		FontTextView movieTextView=(FontTextView)convertView.findViewById(R.id.movie_name);
		final Spinner mOptionsView = (Spinner) convertView.findViewById(R.id.spinner);
		FrameLayout mOptionsLayout=(FrameLayout)convertView.findViewById(R.id.options);
		// The label is one-based and zero-padded below ten. For example, position 0 gives "01",
		// position 8 gives "09" and position 9 gives "10".
		String dialogue = position<9 ? ("0"+String.valueOf(position+1)) : String.valueOf(position+1);
		positionTextView.setText(dialogue);
		nameTextView.setText(CommonUtility.toTitleCase(  tuneDataModel.getDialogueTitle()));

		// Both values are resource ids, so the check below always passes.
		int array_id = (mTabType != 0 && mTabType != 1) ? R.array.song_options : R.array.tune_options;
		if(array_id > 0){
			String options [] = mContext.getResources().getStringArray(array_id);
			if(mTabType == 0 || mTabType == 1){
				// On tune tabs the first menu entry is replaced by the caller-tune title that
				// CommonUtility supplies.
				options[0] = CommonUtility.getSetCallerTuneTitle(mContext);
			}
			// The row position is passed in so that option clicks act on this row's entry and not
			// on the spinner's own selection index.
			MyOptionsAdapter optionsAdapter = new MyOptionsAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, options, mOptionsView, position);
			mOptionsView.setAdapter(optionsAdapter);
		}

		String movieName = tuneDataModel.getAlbumName();
		// When the album name is empty, the text view keeps whatever the layout set.
		if (!TextUtils.isEmpty(movieName)) {
			movieTextView.setText(movieName);
		}

		// While paused the URL is blanked, which sends control to the default-icon branch below.
		String tlBannerUrl = mIsInPauseState ? "" : tuneDataModel.getThumbnailPath();
		if (!TextUtils.isEmpty(tlBannerUrl)) {

			try{
				Picasso.with(mContext).load(tlBannerUrl).placeholder(R.drawable.icon_default).resize(200, 200).transform(new RounderCornerImage()).into(songImageView);

			}catch (Exception e){
				songImageView.setImageResource(R.drawable.icon_default);
				e.printStackTrace();
			}
		}else {
			// Before the default icon is set, any unrecycled bitmap the view's drawable still
			// holds is recycled.
			if(songImageView!=null && songImageView.getDrawable()!=null) {
				BitmapDrawable bitmapDrawable = (BitmapDrawable) songImageView.getDrawable();
				if(bitmapDrawable!=null) {
					Bitmap bitmap = bitmapDrawable.getBitmap();
					if (bitmap != null && !bitmap.isRecycled() ) {
						((BitmapDrawable) songImageView.getDrawable()).getBitmap().recycle();
					}
				}
			}
			songImageView.setImageResource(R.drawable.icon_default);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchDetailView(tuneDataModel);
			}
		});

		return convertView;
	}


	/**
	 * Spinner adapter whose closed view is blank. Each drop-down row carries its own click
	 * listener, so actions run on tap rather than through the spinner's selection callback.
	 */
	private class MyOptionsAdapter extends ArrayAdapter<String>{
		private String[] mObjects;
		private Spinner mOptionsView = null;
		/**
		 * Position of the owning list row, used to read the entry from mSongsTunesList when an
		 * option is tapped.
		 */
		private int mSongTunePosition;
		public MyOptionsAdapter(Context context,
								int resource, String[] objects, Spinner mOptionsView, int position) {
			super(context, resource, objects);
			this.mObjects = objects;
			this.mOptionsView = mOptionsView;
			this.mSongTunePosition = position;
		}

		/**
		 * Builds one drop-down row. The overflow analytics event is sent each time row 0 is drawn,
		 * which happens when the popup opens.
		 */
		public View getCustomView(final int position, View convertView, ViewGroup parent) {

			if(position==0){
				CommonUtility.sendEvent(mTracker,"Home","Click","Home_Overflow");

			}
			convertView = mInflater.inflate(R.layout.row_option_menu, null);
			final TextView optionTextView = (TextView) convertView.findViewById(R.id.tv_option_text);

			// Rows 1 and 2 get black text; row 0 keeps the layout colour until it is tapped.
			switch(position){
				case 1:
				case 2:
					optionTextView.setTextColor(Color.BLACK);
					break;

				default:
					break;
			}

			optionTextView.setText(mObjects[position]);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = null;
					// Tune tabs map rows to set caller tune, share and info; other tabs map rows
					// to download, share and info.
					if (mTabType == 0 || mTabType == 1) {
						switch(position){
							case 0:
								CommonUtility.sendEvent(mTracker,"Home","Click","Home_Set_Caller_Tune");
								optionTextView.setTextColor(Color.BLACK);
								if(mOptionsView != null){
									// Calls the hidden onDetachedFromWindow to close the spinner popup
									try{
										Method method = Spinner.class.getDeclaredMethod ("onDetachedFromWindow");
										method.setAccessible (true);
										method.invoke(mOptionsView);
									}catch (Exception e){
										e.printStackTrace();
									}

								}
								intent = new Intent(mContext, SetCallerTuneActivity.class);
								break;
							case 1:

								CommonUtility.sendEvent(mTracker,"Home","Click","Home_Share");
								optionTextView.setTextColor(Color.BLACK);
								if(mOptionsView != null){
									try{
										Method method = Spinner.class.getDeclaredMethod ("onDetachedFromWindow");
										method.setAccessible (true);
										method.invoke(mOptionsView);
									}catch (Exception e){
										e.printStackTrace();
									}

								}
								// The tune id is prefixed with a random number and Base64-encoded
								// into the preview link. This case returns early because sharing
								// finishes asynchronously in getSongStatus, not through
								// startActivity.
								String originalValue = String.valueOf(mSongsTunesList.get(mSongTunePosition).getTuneId());
								getSongStatus("http://tunebox.example/tune/preview.php?id="+base64String(originalValue),"Listen to this tune "+mSongsTunesList.get(mSongTunePosition).getAlbumName());
								return;

							case 2:
								CommonUtility.sendEvent(mTracker,"Home","Click","Home_CustomTune_Info");
								optionTextView.setTextColor(Color.BLACK);
								if (mOptionsView != null) {
									try {

										Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								intent = new Intent(mContext, SongTuneInfoActivity.class);
								break;

							default:
								// Returning here keeps intent from being null at the putExtra call
								// below.
								return;

						}
						// One extra serves both tune screens, because only cases 0 and 2 reach
						// this line.
						intent.putExtra("tune_model", (Parcelable) mSongsTunesList.get(mSongTunePosition));
					}else{


						switch(position){
							case 0:
								CommonUtility.sendEvent(mTracker,"Home","Click","Home_Download");
								optionTextView.setTextColor(Color.BLACK);
								if(mOptionsView != null){
									try{
										Method method = Spinner.class.getDeclaredMethod ("onDetachedFromWindow");
										method.setAccessible (true);
										method.invoke(mOptionsView);
									}catch (Exception e){
										e.printStackTrace();
									}

								}
								intent = new Intent(mContext, DownloadSongActivity.class);
								intent.putExtra("tune_model", (Parcelable) mSongsTunesList.get(mSongTunePosition));
								// The flag tells DownloadSongActivity that the download was
								// started from this menu.
								intent.putExtra("download_from_menu",true);

								break;
							case 1:



								CommonUtility.sendEvent(mTracker,"Home","Click","Home_Share");
								optionTextView.setTextColor(Color.BLACK);
								if (mOptionsView != null) {
									try{
										Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									}catch (Exception e){
										e.printStackTrace();
									}

								}
								 String originalValue = String.valueOf(mSongsTunesList.get(mSongTunePosition).getTuneId());
								 // Same share path as the tune branch; only the message prefix
								 // differs.
								 getSongStatus("http://tunebox.example/tune/preview.php?id="+base64String(originalValue),"Listen to this song "+mSongsTunesList.get(mSongTunePosition).getAlbumName());
								return;
							case 2:
								if (mOptionsView != null) {
									try{
										Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									}catch (Exception e){
										e.printStackTrace();
									}

								}
								CommonUtility.sendEvent(mTracker,"Home","Click","Home_CustomSong_Info");

								intent = new Intent(mContext, SongTuneInfoActivity.class);
								intent.putExtra("tune_model", (Parcelable) mSongsTunesList.get(mSongTunePosition));
								break;

							default:
								return;
						}
					}
					// intent is non-null here, because every case that does not return assigns it.
					mContext.startActivity(intent);
				}
			});
			return convertView;
		}



		/**
		 * The drop-down uses the custom rows, so the click handlers above are what the user sees
		 * and taps.
		 */
		@Override
		public View getDropDownView(int position, View convertView,ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The closed spinner shows an empty label, so only its anchor icon is visible in the
			// row.
			View view = mInflater.inflate(R.layout.row_songs_tunes_options, null);
			TextView textView = (TextView) view.findViewById(R.id.option_text);
			textView.setText("");
			return view;
		}
	}

	/**
	 * Redraws every row so that thumbnails are skipped or reloaded to match the new state.
	 */
	public void setInPauseState(boolean isInPauseState){
		this.mIsInPauseState = isInPauseState;
		this.notifyDataSetChanged();
	}


	/**
	 * Sends a "Tunes" or "Songs" interaction event based on the tab type. It then opens the player
	 * with the entry, the tab type, the user name and a download_payment value of "0".
	 */
	private void launchDetailView(TuneDataModel data){
		if(mTabType == 0 || mTabType == 1){
			AppHelper.sendSDKEvent("Interaction", "Tune_Action", String.valueOf( data.getTuneId()), "", "SCR_ViewAllScreen", "convertView", "Tunes", "", "", "", "", "", "", "", "", "");

		}else{
			AppHelper.sendSDKEvent("Interaction", "Tune_Action","" +  data.getTuneId(), "", "SCR_ViewAllScreen", "convertView", "Songs", "", "", "", "", "", "", "", "", "");
		}
		Intent intent = new Intent(mContext, MediaPlayerActivityCircularSeekbar.class);
		intent.putExtra("tune_model", data);
		intent.putExtra("tab_model", mTabType);
		intent.putExtra("user_name", mUserName);
		intent.putExtra("download_payment","0");

		mContext.startActivity(intent);
	}
	/**
	 * Prefixes the input with a random number from 10000 to 29999, seeded from the clock, and
	 * Base64-encodes the UTF-8 bytes without line breaks. For example, 12345 and id "42" give the
	 * encoding of "1234542". If encoding fails, the result is "".
	 */
	public String base64String(String originalInput) {
		Random r = new Random(System.currentTimeMillis());
		int randamNumber = 10000 + r.nextInt(20000);

		String encodedString = "";
		try {
			originalInput=""+randamNumber+originalInput;
			encodedString = Base64.encodeToString(originalInput.getBytes("UTF-8"), Base64.NO_WRAP);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return encodedString;
	}

	/**
	 * Builds the text from the title, a space, the link and a fixed suffix, then opens the system
	 * chooser for plain-text sharing.
	 */
	public void shareScript(String originalValue,String titlename)
	{

		String  link=originalValue;
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody =titlename+" "+link + " only on Tunebox.";

		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		Log.d("@@@@@","@@@@@@Listen to this tune"+titlename+link+ " only on Tunebox.");
		mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getString(R.string.share_chooser_title)));
	}
	/**
	 * Shows a non-cancelable progress dialog, then POSTs the long URL to the endpoint in
	 * ApplicationConstants. Both callbacks dismiss the dialog, and only a reply with a non-empty
	 * tinyurl leads to shareScript.
	 */
	private void getSongStatus(final String urltoshrink,final String tuneName ){
		showProgressDialog();
		String songUrl = ApplicationConstants.GET_TINYURL_SHARESCRIPT;

		StringRequest postRequest = new StringRequest(Request.Method.POST, songUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissProgressDialog();
						Log.d("@@@@@","@@@@@"+response);
						// This parse only logs. Missing keys or bad JSON are caught here and do
						// not stop the model parse that follows.
						try {
							JSONObject jsonObject=new JSONObject(response);
							String message=jsonObject.getString("massage");
							jsonObject.getString("tinyurl");
							Log.d("@@@@","@@@@"+message);
						} catch (Exception e) {
							e.printStackTrace();
						}

						ShareScriptResponseModel shareScriptResponseModel = ShareScriptResponseModel.fromJson(response);
						// Sharing happens only when the response maps to a model with a short link.
						if (shareScriptResponseModel!=null && !TextUtils.isEmpty(shareScriptResponseModel.getTinyurl())){
							String message=shareScriptResponseModel.getMessage();
							shareScript(shareScriptResponseModel.getTinyurl(),tuneName);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or server error the dialog closes and nothing is shared.
				dismissProgressDialog();

			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// The long link is sent as the single form field "url".
				params.put("url", urltoshrink);

				return params;
			}};

		mRequestQueue.add(postRequest);

	}
	private void showProgressDialog(){
		// The dialog cannot be cancelled, so it stays until one of the request callbacks dismisses
		// it.
		iProgressDialog = LoaderProgressDialog.ctor(mContext);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}
	private void dismissProgressDialog(){
		if(iProgressDialog != null)
			iProgressDialog.dismiss();
	}
	/**
	 * Replaces the list, treating null as empty, recomputes the padded count and redraws.
	 */
	public void updateList(ArrayList<TuneDataModel> data) {
		this.mSongsTunesList = (data==null) ?  new ArrayList<TuneDataModel>(): data;
		this.mCount = mSongsTunesList.size() + 2;
		this.notifyDataSetChanged();
	}
}
