/*
 * Backs a RecyclerView of tunes or songs, chosen by the tab type given at construction (1 for
 * tunes, anything else for songs). Each row shows a zero-padded rank, a thumbnail, a title and an
 * album name, opens the media player when tapped, and has a spinner of actions. A text filter
 * narrows the shown rows by dialogue title and keeps the full list for later searches. Most
 * actions start another activity with the row's model. Sharing instead shows a blocking progress
 * dialog, posts an encoded preview link to a share-script endpoint, and passes the link from the
 * reply to the system share chooser.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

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
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.ixronia.song.SetCallerTuneActivity;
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
import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class BannerDetailsAdapter extends RecyclerView.Adapter<BannerDetailsAdapter.ViewHolder> implements Filterable{

	/**
	 * Rows currently shown. getItemCount, onBindViewHolder and the spinner actions all read this
	 * list, and publishResults replaces it with each filter result.
	 */
	ArrayList<TuneDataModel> mData;
	/**
	 * Activity used to load images, read resources, create dialogs and start every activity
	 * launched from this adapter.
	 */
	Activity Context;
	private ProgressDialog iProgressDialog;
	/**
	 * 1 selects the tune option list and tune actions; any other value selects the song option
	 * list and song actions.
	 */
	private int mTabType;
	private Tracker mTracker;
	private LayoutInflater mInflater;
	private DataHandler mDataHandler = null;
	/**
	 * Loaded once in the constructor; its first name is passed to the media player on each row
	 * tap.
	 */
	private UserModel mUserModel = null;
	/**
	 * Full list that every filter pass searches. It starts as the same list object as mData, so an
	 * empty query brings back the complete list.
	 */
	private ArrayList<TuneDataModel> mFilterData ;
	/**
	 * Created on the first getFilter call and reused after that.
	 */
	private ValueFilter valueFilter;


	public BannerDetailsAdapter(Activity activity, ArrayList<TuneDataModel> data, int tabtype) {
		Context = activity;
		mData = data;
		mFilterData = mData;
		mTabType = tabtype;
		mTracker = ((AnalyticsApplication) activity.getApplication()).getDefaultTracker();
        mDataHandler = new DataHandler(Context);
        mUserModel = mDataHandler.getUserDetails();
		mInflater = LayoutInflater.from(activity);

	}


	@Override
	public Filter getFilter() {
		if (valueFilter == null) {
			valueFilter = new ValueFilter();
		}

		return valueFilter;
	}

	private class ValueFilter extends Filter {

		/**
		 * Matching is a case-insensitive substring test on the dialogue title: for example, the
		 * query "love" matches the title "Lovely Day". Each match is copied field by field into a
		 * new TuneDataModel, so only the fields set here carry over to filtered rows.
		 */
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			if (constraint != null && constraint.length() > 0) {
				ArrayList<TuneDataModel> filterList = new ArrayList<TuneDataModel>();
				for (int i = 0; i < mFilterData.size(); i++) {
					if ((mFilterData.get(i).getDialogueTitle().toUpperCase())
							.contains(constraint.toString().toUpperCase())) {
						TuneDataModel item = new TuneDataModel();
						item.setTuneName(mFilterData.get(i).getTuneName());
						item.setTuneId(mFilterData.get(i).getTuneId());
						item.setLanguage(mFilterData.get(i).getLanguage());
						item.setPreviewURL(mFilterData.get(i).getPreviewURL());
						item.setDialogueTitle(mFilterData.get(i).getDialogueTitle());
						item.setAlbumName(mFilterData.get(i).getAlbumName());
						item.setCelebId(mFilterData.get(i).getCelebId());
						item.setMoodId(mFilterData.get(i).getMoodId());
						item.setVCode(mFilterData.get(i).getVCode());
						item.setPromoCode(mFilterData.get(i).getPromoCode());
						item.setLanguageId(mFilterData.get(i).getLanguageId());
						item.setThumbnailPath(mFilterData.get(i).getThumbnailPath());
						item.setSinger(mFilterData.get(i).getSinger());
						item.setMusic(mFilterData.get(i).getMusic());
						item.setLyricist(mFilterData.get(i).getLyricist());
						item.setPrice(mFilterData.get(i).getPrice());
						item.seteventid(mFilterData.get(i).geteventid());
						filterList.add(item);
					}
				}
				results.count = filterList.size();
				results.values = filterList;
			} else {
				results.count = mFilterData.size();
				results.values = mFilterData;
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// After this, positions used by row clicks and spinner actions index into the filtered
			// list.
			mData = (ArrayList<TuneDataModel>) results.values;
			notifyDataSetChanged();
		}

	}

	/**
	 * Reformats a "yyyy-MM-dd HH:mm:ss" timestamp as day, full month name, two-digit year, then
	 * 12-hour time with an AM/PM marker.
	 */
	private String convertDate (String inputDate){

		DateFormat inputFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		Date date = null;

		try {
			date = inputFormat.parse(inputDate);
		} catch (Exception e) {

		}

		DateFormat outputFormat = new SimpleDateFormat(
				"dd MMMM yy, hh:mm a");

		String outputDate = outputFormat.format(date);
		return outputDate;

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		// The row is inflated with attachToRoot false because the RecyclerView attaches it itself.
		View convertView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.single_result_category_item_view, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(convertView);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(final BannerDetailsAdapter.ViewHolder viewHolder, final int i) {
		final TuneDataModel tuneDataModel = mData.get(i);

		String thumbnailPath = tuneDataModel.getThumbnailPath();

		// Picasso loads the image asynchronously and shows the default icon until then. It scales
		// the image to 200x200 and applies RounderCornerImage with 10 before setting it on the
		// thumbnail.
		if(!TextUtils.isEmpty(thumbnailPath)) {
			try {
				Picasso.with(Context).load(thumbnailPath)
						.placeholder(R.drawable.icon_default)
						.resize(200,200)
						.transform(new RounderCornerImage(10))
						.into(viewHolder.imageview);
			} catch (
					Exception e
					)

			{
				e.printStackTrace();
			}
		}

		// Ranks are 1-based and padded to two digits: position 0 shows "01", position 8 shows "09"
		// and position 9 shows "10".
		if (i < 9) {
			viewHolder.ItemPosition.setText("0" + String.valueOf(i + 1));
		} else {
			viewHolder.ItemPosition.setText(String.valueOf(i + 1));
		}

		viewHolder.SongName.setText(tuneDataModel.getDialogueTitle());
		viewHolder.MovieName.setText(tuneDataModel.getAlbumName());
		// The thumbnail and the text block open the same player screen with this row's model.
		viewHolder.imageview.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				launchDetailView(tuneDataModel, mUserModel.getFirstName());
			}
		});

		viewHolder.DetailsLyt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchDetailView(tuneDataModel,mUserModel.getFirstName());
			}
		});

		// Tab 1 uses the tune options, with the first entry replaced by a title from
		// CommonUtility. Other tabs use the song options. The row position is passed to the
		// options adapter so its actions can find this row's model in mData.
		int options = 0;
		if (mTabType == 1) {
			options = R.array.tune_options;
		} else {
			options = R.array.song_options;
		}
		if (options > 0) {
			String[] optionsArray = Context.getResources().getStringArray(options);
			if (mTabType == 1) {
				optionsArray[0] = CommonUtility.getSetCallerTuneTitle(Context);
			}
			viewHolder.mOptionsView.setAdapter(new MyOptionsAdapter(Context,
					android.R.layout.simple_spinner_dropdown_item,
					optionsArray, viewHolder.mOptionsView, i));
		}

	}

	@Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

	@Override
	public int getItemCount() {
		return mData.size();
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imageview,menuimage;
		private TextView ItemPosition,SongName,MovieName, GroupName;
		private LinearLayout DetailsLyt;
		private Spinner mOptionsView;

		/**
		 * Looks up every row view once, so binding does not repeat findViewById.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			
			imageview = (ImageView) itemView.findViewById(R.id.song_image);
			menuimage = (ImageView) itemView.findViewById(R.id.menuimage);
			ItemPosition = (TextView) itemView.findViewById(R.id.item_poisiton);
			SongName = (TextView) itemView.findViewById(R.id.song_name);
			MovieName = (TextView) itemView.findViewById(R.id.movie_name);
			GroupName = (TextView) itemView.findViewById(R.id.group_name);
			DetailsLyt = (LinearLayout) itemView.findViewById(R.id.detail_lyt);
			mOptionsView = (Spinner) itemView.findViewById(R.id.spinner);
		}
	}

	/**
	 * Starts the circular-seekbar player with the model, the tab type, the given user name and a
	 * download_payment extra of the string "0".
	 */
	private void launchDetailView(TuneDataModel tmodel,String UserName) {
		Intent tuneInfoIntent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
		tuneInfoIntent.putExtra("tune_model", tmodel);
		tuneInfoIntent.putExtra("tab_model", mTabType);
		tuneInfoIntent.putExtra("user_name", UserName);
		tuneInfoIntent.putExtra("download_payment", "0");
		Context.startActivity(tuneInfoIntent);
	}

    // Prefixes the value with a random number before Base64-encoding it
    public String base64String(String value)  {
        String encodedString = "";
        String string = "";
        // n lies in 10000..29999, so the prefix is always five digits. For example, n = 12345 and
        // value "42" give "1234542", which is then Base64-encoded on a single line.
        int n = 10000+new Random(System.currentTimeMillis()).nextInt(20000);
        string = string + n;
        string = string + value;
        try {
            encodedString = Base64.encodeToString(string.getBytes("UTF-8"), Base64.NO_WRAP);
        }catch (UnsupportedEncodingException e){
            // If UTF-8 encoding fails, the empty string set above is returned.
            e.printStackTrace();
        }
        return  encodedString;
    }

	/**
	 * Spinner adapter for one row's actions. The closed spinner shows a blank row, and each
	 * dropdown entry gets its own click listener that runs the action for that entry's index.
	 * mSongTunePosition is the row's index in mData when the row was bound.
	 */
	private class MyOptionsAdapter extends ArrayAdapter<String> {

		private String[] mObjects;
		private Spinner mOptionsView;
		private int mSongTunePosition;

		public MyOptionsAdapter(Context context, int textViewResourceId,
								String[] objects, Spinner optionsView,
								int songTunePosition) {
			super(context, textViewResourceId, objects);
			mObjects = objects;
			mOptionsView = optionsView;
			mSongTunePosition = songTunePosition;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Blanking the text means the collapsed spinner never shows an option name, only the
			// row layout.
			View myView = mInflater.inflate(R.layout.row_songs_tunes_options, null);
			TextView textView = (TextView) myView.findViewById(R.id.option_text);
			textView.setText("");
			return myView;
		}

		public View getCustomView(final int position, View convertView, ViewGroup parent) {
			View myView = mInflater.inflate(R.layout.row_option_menu, null);
			final TextView text = (TextView) myView.findViewById(R.id.tv_option_text);
			// Entries 1 and 2 are set to black; other entries keep the layout's text color.
			switch (position) {
			case 1:
			case 2: {
				if (mTabType == 1) {
					text.setTextColor(Color.BLACK);
				} else {
					text.setTextColor(Color.BLACK);
				}
				break;
			}
			default: {
				break;
			}
			}
			text.setText(mObjects[position]);
			myView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// These listeners run the actions in place of normal spinner selection. Each
					// entry sends an analytics event, closes the dropdown, and then either builds
					// an intent or starts sharing. Unknown indexes return without starting
					// anything.
					Intent intent;
					if (mTabType == 1) {// Tune
						switch (position) {
							case 0: { // Set Caller Tune

                                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Set_Caller_Tune");
								text.setTextColor(Color.BLACK);
								// Closes the spinner's dropdown via its hidden onDetachedFromWindow
								if (mOptionsView != null) {
									try {
										Method method = Spinner.class
												.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								intent = new Intent(Context, SetCallerTuneActivity.class);
								intent.putExtra("tune_model", mData.get(mSongTunePosition));
								break;
							}
							case 1: { // Share to

                                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Share");
								text.setTextColor(Color.BLACK);
								if (mOptionsView != null) {
									try {
										Method method = Spinner.class
												.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// The tune id is encoded with a random five-digit prefix and sent
								// as the id query value. The method returns early because the
								// share chooser opens later, from the network callback.
								getSongStatus( "http://tunes.example/tune/preview.php?id="+base64String(String.valueOf(mData.get(mSongTunePosition).getTuneId())), "Listen to this tune "+mData.get(mSongTunePosition).getAlbumName());
								return;
							}
							case 2: { // Tune Info
                                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_CustomTune_Info");
								text.setTextColor(Color.BLACK);
								if (mOptionsView != null) {
									try {
										Method method = Spinner.class
												.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								intent = new Intent(Context, SongTuneInfoActivity.class);
								intent.putExtra("tune_model", mData.get(mSongTunePosition));
								break;
							}
							default: {
								return;
							}
						}
					} else { // Song
						// Song entries mirror the tune entries, except that entry 0 downloads the
						// song instead of setting a caller tune.
						switch (position) {
							case 0: { // Download

                                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Download");
								text.setTextColor(Color.BLACK);
								if (mOptionsView != null) {
									try {
										Method method = Spinner.class
												.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								intent = new Intent(Context, DownloadSongActivity.class);
								intent.putExtra("tune_model",
										mData.get(mSongTunePosition));
								// This boolean extra goes to DownloadSongActivity along with the
								// model.
								intent.putExtra("download_from_menu", true);
								break;
							}
							case 1: { // Share
								CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Share");
								text.setTextColor(Color.BLACK);
								if (mOptionsView != null) {
									try {
										Method method = Spinner.class
												.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// As in the tune case, sharing returns here and finishes
								// asynchronously in getSongStatus.
								getSongStatus( "http://tunes.example/tune/preview.php?id="+base64String(String.valueOf(mData.get(mSongTunePosition).getTuneId())), "Listen to this song "+mData.get(mSongTunePosition).getAlbumName());
								return;
							}
							case 2: {
								if (mOptionsView != null) {
									try {
										Method method = Spinner.class
												.getDeclaredMethod("onDetachedFromWindow");
										method.setAccessible(true);
										method.invoke(mOptionsView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								// This entry sends its analytics event after closing the dropdown,
								// while the other entries send theirs first.
								CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_CustomSong_Info");
								intent = new Intent(Context, SongTuneInfoActivity.class);
								intent.putExtra("tune_model", mData.get(mSongTunePosition));
								break;
							}
							default: {
								return;
							}
						}
					}
					// Reached only from the cases that end in break, and each of those has
					// assigned intent.
					Context.startActivity(intent);
				}
			});
			return myView;
		}
	}

	/**
	 * Creates a new loader dialog on every call and replaces the reference in iProgressDialog. The
	 * dialog is not cancelable, so only dismissProgressDialog closes it.
	 */
	private void showProgressDialog() {
		iProgressDialog = LoaderProgressDialog.ctor(Context);
		Window window = iProgressDialog.getWindow();
		window.setBackgroundDrawableResource(R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

    /**
     * The null check covers calls made before any dialog has been shown.
     */
    private void dismissProgressDialog() {
		if (iProgressDialog != null) {
			iProgressDialog.dismiss();
		}
	}

    /**
     * Posts the preview link as the form field "url" to the share-script endpoint through the
     * shared Volley queue. Both the success and error callbacks dismiss the dialog first, so
     * either a reply or an error unblocks the screen. On error nothing is shared.
     */
    private void getSongStatus(final String urltoshrink, final String subject) {
        showProgressDialog();

        // 1 = POST
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.GET_TINYURL_SHARESCRIPT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
				Log.d("@@@@@","@@@@@"+response);
                try {
                    // This parse only logs the message field. A missing field throws, and the
                    // exception is caught here, so the model parse below still runs.
                    JSONObject jsonObject = new JSONObject(response);
                    String massage = jsonObject.getString("massage");
                    jsonObject.getString("tinyurl");
					Log.d("@@@@","@@@@"+massage);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // If the parse yields null or fails, no share sheet opens. The dialog is already
                // dismissed by then.
                ShareScriptResponseModel data = ShareScriptResponseModel.fromJson(response);
                if (data != null && data.getTinyurl() != null){
                    data.getMessage();
                    shareScript(data.getTinyurl(), subject);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends this map as the form-encoded body of the POST.
                Map<String, String> params = new HashMap<>();
                params.put("url",urltoshrink);
                return params;
            }
        };
        JsonWebServiceUtility.getRequestQueue(Context).add(request);
    }



	/**
	 * Builds the share text from the subject, a space, the link and a fixed closing phrase. It
	 * sends the text as plain text through a chooser titled with share_chooser_title, so the user
	 * picks the target app.
	 */
	public void shareScript(String urltoshrink, String subject){

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = subject+" "+urltoshrink+" only on Tuneville.";
		sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
		Log.d("@@@@@","@@@@@@Listen to this tune"+subject+urltoshrink+" only on Tuneville.");

		Context.startActivity(Intent.createChooser(sharingIntent, Context.getString(R.string.share_chooser_title)));
	}


}
