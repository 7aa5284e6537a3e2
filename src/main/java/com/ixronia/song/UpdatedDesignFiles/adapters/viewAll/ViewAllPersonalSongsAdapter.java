/*
 * Shows a list of tunes as rows with a thumbnail, title, album name and a two-digit rank, and lets
 * the user act on each row. Tapping the image or the details area opens the player screen. Each
 * row also has a spinner menu, rebuilt on every bind, whose entries start the download screen, the
 * info screen or a share flow. Sharing posts the tune's preview link to a short-URL endpoint
 * through the shared Volley queue and shows a non-cancelable loader meanwhile. Only when the reply
 * holds a short URL does shareScript open the system share chooser.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters.viewAll;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.DownloadSongActivity;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.SongTuneInfoActivity;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.ShareScriptResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ViewAllPersonalSongsAdapter extends RecyclerView.Adapter<ViewAllPersonalSongsAdapter.ViewHolder> {


	private LayoutInflater mInflater;
	/**
	 * The host Activity serves as the context for inflation, Picasso, the database and every
	 * startActivity call.
	 */
	private Activity Context;
	private DataHandler mDataHandler = null;
	private UserModel mUserModel = null;
	private ArrayList<TuneDataModel> mData;
	/**
	 * Sent unchanged as the "tab_model" extra to the player screen.
	 */
	private int mTabType = 2;
	private Tracker mTracker;
	private ProgressDialog iProgressDialog;

	public ViewAllPersonalSongsAdapter(Activity _iContext, ArrayList<TuneDataModel> data) {
		this.Context = _iContext;
		this.mData = data;
		mDataHandler = new DataHandler(Context);
		mInflater = LayoutInflater.from(_iContext);
		// The host's Application must be an AnalyticsApplication, or this cast throws and the
		// adapter cannot be built.
		mTracker = ((AnalyticsApplication) _iContext.getApplication()).getDefaultTracker();
	}

	// inflates the row layout from xml when needed
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.single_result_category_item_view, parent, false);
		return new ViewHolder(view);
	}

	// binds the data to the views in each row
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final TuneDataModel tuneDataModel = mData.get(position);
		String mImageUrl = tuneDataModel.getThumbnailPath();
		// Picasso errors are caught so that a bad thumbnail URL does not stop the rest of the row
		// from binding.
		if (!TextUtils.isEmpty(mImageUrl)) {
			try {
				Picasso.with(Context)
						.load(mImageUrl)
						.placeholder(R.drawable.icon_default)
						.resize(200, 200)
						.transform(
								new RounderCornerImage(10))
						.into(holder.imageview);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Cancelling first stops a load started for an earlier row from landing in this
			// recycled view later and replacing the default icon.
			Picasso.with(Context).cancelRequest(holder.imageview);
			holder.imageview.setImageResource(R.drawable.icon_default);
		}
		// The user is read again on every bind and kept in a field, so the click listeners below
		// use whatever user was loaded most recently when they fire.
		mUserModel = mDataHandler.getUserDetails();
		holder.SongName.setText(tuneDataModel.getDialogueTitle());
		holder.MovieName.setText(tuneDataModel.getAlbumName());
		holder.MovieName.setText(tuneDataModel.getAlbumName());

		// Pads ranks to two digits: position 0 shows "01", position 8 shows "09" and position 9
		// shows "10".
		if (position < 9) {
			holder.ItemPosition.setText("0" + String.valueOf(position + 1));
		} else {

			holder.ItemPosition.setText(String.valueOf(position + 1));
		}
		holder.imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View pView) {
				launchDetailView(tuneDataModel, mUserModel.getFirstName());
			}
		});
		holder.DetailsLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View pView) {
				launchDetailView(tuneDataModel, mUserModel.getFirstName());
			}
		});

		// A new options adapter is made per bind and keeps this row's position, so menu actions
		// act on the tune now bound here.
		String[] ZTE = Context.getResources().getStringArray(R.array.song_options);
		MyOptionsAdapter bb = new MyOptionsAdapter(Context,
				android.R.layout.simple_spinner_dropdown_item, ZTE, holder.mOptionsView, position);
		holder.mOptionsView.setAdapter(bb);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty, so the RecyclerView shows no rows and does not throw.
		if (mData != null) {
			return mData.size();
		} else {
			return 0;
		}
	}

	private void showProgressDialog() {
		// The dialog is non-cancelable, so it stays up until the network callback dismisses it on
		// success or on error.
		iProgressDialog = LoaderProgressDialog.ctor(Context);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	private void dismissProgressDialog() {
		// Guards against dismissing before any dialog was ever shown.
		if (iProgressDialog != null)
			iProgressDialog.dismiss();
	}

	// stores and recycles views as they are scrolled off screen
	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView ItemPosition;
		private ImageView imageview;
		private TextView SongName;
		private TextView MovieName;
		private TextView GroupName;
		private LinearLayout DetailsLyt;
		private Spinner mOptionsView;

		public ViewHolder(View itemView) {
			super(itemView);
			ItemPosition = (TextView) itemView.findViewById(R.id.item_poisiton);
			imageview = (ImageView) itemView.findViewById(R.id.song_image);
			SongName = (TextView) itemView.findViewById(R.id.song_name);
			MovieName = (TextView) itemView.findViewById(R.id.movie_name);
			GroupName = (TextView) itemView.findViewById(R.id.group_name);
			DetailsLyt = (LinearLayout) itemView.findViewById(R.id.detail_lyt);
			mOptionsView = (Spinner) itemView.findViewById(R.id.spinner);
		}
	}

	/**
	 * Prefixes a random number from 10000 to 29999 (nextInt(20000) gives 0 to 19999, plus 10000),
	 * so the prefix is always five digits. The result is then encoded as single-line Base64. For
	 * example, a prefix of 12345 and an input of "42" encode "1234542". Returns "" if UTF-8 is
	 * unavailable.
	 */
	public String base64String(String pString) {
		Random lRandom = new Random(System.currentTimeMillis());
		int i = lRandom.nextInt(20000) + 10000;
		String String1 = String.valueOf(i) + pString;
		try {
			byte[] byte1 = String1.getBytes("UTF-8");
			String1 = Base64.encodeToString(byte1, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
		return String1;
	}

	/**
	 * The form body carries one "url" parameter. The tuneName is only passed on to shareScript
	 * once a short URL comes back.
	 */
	private void getSongStatus(final String urltoshrink, final String tuneName) {
		showProgressDialog();
		// 1 = POST
		StringRequest strRequest = new StringRequest(Request.Method.POST,
				ApplicationConstants.GET_TINYURL_SHARESCRIPT,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissProgressDialog();
						Log.d("@@@@@", "@@@@@" + response);
						try {
							// This block only logs fields from the reply. A missing key throws
							// here, but the exception is caught and parsing goes on below.
							JSONObject jsonObject = new JSONObject(response);
							String object = jsonObject.getString("massage");
							jsonObject.getString("tinyurl");
							Log.d("@@@@", "@@@@" + object);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ShareScriptResponseModel tracks = ShareScriptResponseModel.fromJson(response);
						// Sharing happens only when the model parses and has a short URL.
						// Otherwise the loader is simply gone and nothing else occurs.
						if (tracks != null && tracks.getTinyurl() != null) {
							tracks.getMessage();
							shareScript(tracks.getTinyurl(), tuneName);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network error the loader is closed and no share sheet appears.
				dismissProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("url", urltoshrink);
				return params;
			}
		};
		JsonWebServiceUtility.getRequestQueue(Context).add(strRequest);
	}

	/**
	 * The "download_payment" extra is always sent as "0" from this screen.
	 */
	private void launchDetailView(TuneDataModel pObject, String pUserName) {
		Intent lDetailViewIntent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
		lDetailViewIntent.putExtra("tune_model", pObject);
		lDetailViewIntent.putExtra("tab_model", mTabType);
		lDetailViewIntent.putExtra("user_name", pUserName);
		lDetailViewIntent.putExtra("download_payment", "0");
		Context.startActivity(lDetailViewIntent);
	}

	@Override
	public void onViewDetachedFromWindow(ViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
	}

	/**
	 * Builds the per-row overflow menu. Each dropdown entry carries its own click handler in place
	 * of the spinner's selection callback.
	 */
	private class MyOptionsAdapter extends ArrayAdapter<String> {
		private String mObjects[];
		private Spinner mOptionsView;
		/**
		 * This is an index into the outer mData, read when an option is clicked and not when the
		 * menu is built.
		 */
		private int mSongTunePosition;

		public MyOptionsAdapter(Context context, int textViewResourceId, String[] objects,
				Spinner pSpinner, int pPosition) {
			super(context, textViewResourceId, objects);
			this.mObjects = objects;
			this.mOptionsView = pSpinner;
			this.mSongTunePosition = pPosition;
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {
			switch (position) {
			case 0:
				// The overflow analytics event is sent each time the first dropdown row is
				// inflated, which in effect means whenever the menu opens.
				CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Overflow");
				break;
			}
			// A new view is inflated every time and convertView is ignored, so each row's listener
			// holds its own position.
			View result = mInflater.inflate(R.layout.row_option_menu, null);
			TextView text = (TextView) result.findViewById(R.id.tv_option_text);
			switch (position) {
			case 1:
			case 2:
				text.setTextColor(Color.BLACK);
				break;
			}
			text.setText(mObjects[position]);
			final int position1 = position;
			result.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent lOptionsIntent = null;
					// The download and info cases fall through to the shared startActivity below.
					// The share case returns early because its screen opens asynchronously after
					// the network reply.
					switch (position1) {
					case 0: // download
						CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Download");
						text.setTextColor(Color.BLACK);
						if (mOptionsView != null) {
							try {
								// closes the open spinner popup
								java.lang.reflect.Method method = Spinner.class
										.getDeclaredMethod("onDetachedFromWindow");
								method.setAccessible(true);
								method.invoke(mOptionsView);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						lOptionsIntent = new Intent(Context, DownloadSongActivity.class);
						lOptionsIntent.putExtra("tune_model", mData.get(mSongTunePosition));
						lOptionsIntent.putExtra("download_from_menu", true);
						break;
					case 1: // share
						CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Share");
						text.setTextColor(Color.BLACK);
						if (mOptionsView != null) {
							try {
								java.lang.reflect.Method method = Spinner.class
										.getDeclaredMethod("onDetachedFromWindow");
								method.setAccessible(true);
								method.invoke(mOptionsView);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// The tune id is Base64-encoded with a random prefix before being put into
						// the preview link that gets shortened.
						getSongStatus("http://tunebox.example/tune/preview.php?id="
										+ base64String(String.valueOf(mData.get(mSongTunePosition)
												.getTuneId())),
								"Listen to this song " + mData.get(mSongTunePosition).getAlbumName());
						return;

					case 2: // custom song info
						if (mOptionsView != null) {
							try {
								java.lang.reflect.Method method = Spinner.class
										.getDeclaredMethod("onDetachedFromWindow");
								method.setAccessible(true);
								method.invoke(mOptionsView);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_CustomSong_Info");
						lOptionsIntent = new Intent(Context, SongTuneInfoActivity.class);
						lOptionsIntent.putExtra("tune_model", mData.get(mSongTunePosition));
						break;
					// Any other position returns here, so startActivity is never called with a
					// null intent.
					default:
						return;
					}
					Context.startActivity(lOptionsIntent);
				}
			});
			return result;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		/**
		 * The closed spinner shows an empty label, so no selected option text is ever displayed in
		 * the row.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View result = mInflater.inflate(R.layout.row_songs_tunes_options, null);
			TextView text = (TextView) result.findViewById(R.id.option_text);
			text.setText("");
			return result;
		}
	}

	public void shareScript(String lMsg, String lTuneName) {
		Intent lSharingIntent = new Intent(Intent.ACTION_SEND);
		lSharingIntent.setType("text/plain");
		// The shared text is the tune label, a space, the short URL, then a fixed suffix.
		lSharingIntent.putExtra(Intent.EXTRA_TEXT,
				lTuneName + " " + lMsg + " only on Tunebox.");
		Log.d("@@@@@", "@@@@@@Listen to this tune" + lTuneName + lMsg + " only on Tunebox.");
		Context.startActivity(Intent.createChooser(lSharingIntent,
				Context.getString(R.string.share_chooser_title)));
	}

	/**
	 * Replaces the backing list outright and rebinds every row, which also rebuilds each row's
	 * options adapter against the new data.
	 */
	public void updatePersonalSongs(ArrayList<TuneDataModel> pData) {
		mData = pData;
		notifyDataSetChanged();
	}

}
