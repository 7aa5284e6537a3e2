/*
 * Lists payment methods for one tune, pairing each name with the image at the same index. Only the
 * method at position 1 is enabled: its row hides the not-available label and, when tapped, opens
 * the subscription screen with the billing flag and the tune, expecting a result back in
 * PaymentMethodsActivity. Every other row shows the label and has no click handler.
 */
package com.ixronia.song.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronia.song.CRBTSubscriptionActivity;
import com.ixronia.song.PaymentMethodsActivity;
import com.ixronia.song.R;
import com.ixronia.song.model.TuneDataModel;

public class PaymentMethodsAdapter extends BaseAdapter {

    private String[] mPaymentMethodsList;
    /**
     * Must have at least as many entries as the method names, since getView indexes both arrays
     * with the same position.
     */
    private int[] mImagesList;
    private LayoutInflater mLayoutInflater = null;
    private Context mContext;
    private TuneDataModel mTuneDataModel;

    public PaymentMethodsAdapter(Context context, int[] images, String[] paymentMethods, TuneDataModel tuneDataModel) {
        mPaymentMethodsList = paymentMethods;
        mImagesList = images;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTuneDataModel = tuneDataModel;
    }

    @Override
    public int getCount() {
        return mPaymentMethodsList.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        // A new row and holder are built on each call and convertView is not reused, so a row
        // never keeps another position's listener or label state.
        View rowView = mLayoutInflater.inflate(R.layout.row_payment_method, null);

        holder.paymentMethodTitle = (TextView) rowView.findViewById(R.id.payment_item_title);
        holder.mImageView = (ImageView) rowView.findViewById(R.id.imageView);
        holder.paymentNotAvailable = (TextView) rowView.findViewById(R.id.availability);

        holder.paymentMethodTitle.setText(mPaymentMethodsList[position]);
        holder.mImageView.setImageResource(mImagesList[position]);

        if (position==1){
            holder.paymentNotAvailable.setVisibility(View.GONE);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent callSubscriptionActivity = new Intent(mContext, CRBTSubscriptionActivity.class);
                    callSubscriptionActivity.putExtra("atom_billing",true);
                    callSubscriptionActivity.putExtra("tune_model",mTuneDataModel);
                    ((PaymentMethodsActivity)mContext).startActivityForResult(callSubscriptionActivity,999);
                }
            });
        } else {
            holder.paymentNotAvailable.setVisibility(View.VISIBLE);
        }

        return rowView;
    }

    public class Holder {
        private TextView paymentMethodTitle;
        private ImageView mImageView;
        private TextView paymentNotAvailable;
    }
}
