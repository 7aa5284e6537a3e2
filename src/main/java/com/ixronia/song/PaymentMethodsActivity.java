/*
 * Lists payment methods for a tune passed in the launching intent, and relays the outcome of a
 * child screen back to whoever started this one. onCreate reads the parcelable model, wires the
 * header buttons and hands labels, icons and the model to PaymentMethodsAdapter. onActivityResult
 * later forwards a matching result and closes the screen.
 */
package com.ixronia.song;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronia.song.adapters.PaymentMethodsAdapter;
import com.ixronia.song.model.TuneDataModel;

public class PaymentMethodsActivity extends AppCompatActivity {

	/**
	 * Null when the launching intent carries no extras; it is then passed to the adapter as null.
	 */
	private TuneDataModel mTuneDataModel;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 999 is handled. On OK the child's data is passed up unchanged and this
		// screen finishes. A cancel is forwarded only if it carries data; otherwise the screen
		// stays open.
		if (requestCode == 999) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				if (data != null) {
					setResult(Activity.RESULT_CANCELED, data);
					finish();
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_methods);

		if (getIntent().getExtras() != null)
			mTuneDataModel = (TuneDataModel) getIntent().getExtras().getParcelable("tune_model");

		ListView paymentMethodsListView = (ListView) findViewById(R.id.paymentMethodsListView);

		TextView header_title = (TextView) findViewById(R.id.media_player_title);
		header_title.setText(getString(R.string.payment_options_label));

		FrameLayout viewAll = (FrameLayout) findViewById(R.id.view_all_layout);
		viewAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent songListActivity = new Intent(PaymentMethodsActivity.this, ChooseCelebMoodActivity.class);
				startActivity(songListActivity);
			}
		});
		FrameLayout closeMediaButton = (FrameLayout) findViewById(R.id.close_media_btn);
		closeMediaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onBackPressed();
			}
		});

		String[] payment_methodsLabels = getResources().getStringArray(R.array.payment_methods);
		// Five icons, handed to the adapter next to the label resource array and the possibly null
		// tune model.
		int[] payment_methodsImages = { R.drawable.payment_money, R.drawable.payment_atom, R.drawable.payment_creditcard, R.drawable.payment_paytm_wallet, R.drawable.payment_mobikwik };

		PaymentMethodsAdapter adapter = new PaymentMethodsAdapter(this, payment_methodsImages, payment_methodsLabels,mTuneDataModel);

		paymentMethodsListView.setAdapter(adapter);
	}

}
