/*
 * Stores the app's local data in SQLite through a DBHelper: celebrity and mood preferences with
 * favorite and new flags, languages, notifications, the operator row, the customer profile, home
 * page data and per-category tune lists. Writers turn model objects into ContentValues or build
 * SQL text, and mostly write with insertWithOnConflict using CONFLICT_REPLACE. Readers walk a
 * Cursor from moveToFirst and copy its columns back into model objects. Most methods call open()
 * to put a writable database into the shared mDatabase field and call close() on the helper before
 * returning. getOperatorCount, deleteOperator, getOperatorName and a few other readers leave the
 * database open, so addOperator, getProfileDetails and getUserDetails can call them partway
 * through and keep using mDatabase or their cursor. Exceptions caught in try blocks are printed
 * and become empty, null or false results.
 */
package com.ixronia.song.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import com.ixronia.song.model.HomePageImageDataModel;
import com.ixronia.song.model.LanguageModel;
import com.ixronia.song.model.NotificationModel;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.PreferenceIdModel;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Each instance wraps its own helper; the only state that instances share is the static
 * mDeleteSongData flag.
 */
public class DataHandler {

	/**
	 * Reassigned by every open() call, so a method that calls another DataHandler method goes on
	 * using whatever database reference the callee fetched.
	 */
	private SQLiteDatabase mDatabase;
	private DBHelper mDbHelper;
	/**
	 * Static, so it is shared by every DataHandler in the process: it starts true, the first
	 * addTuneData1 call clears TuneData and sets it false, and later addTuneData1 calls from any
	 * instance append instead of clearing.
	 */
	private static boolean mDeleteSongData = true;
	Context mContext;
	public DataHandler(Context context) {

		// open() and close() both go through this helper.
		mDbHelper = new DBHelper(context);
		mContext = context;
	}


	/**
	 * Load the Users Celeb list
	 * 
	 * @param list
	 */
	public void addCelebs(ArrayList<PreferenceModel> list) {

		// Applies a list of changes to Celebrity: status 2 deletes the row with that id, and any
		// other status inserts or replaces it. The list must be non-null, and nothing in this
		// method catches exceptions, so a failing element propagates to the caller.
		open();

		ContentValues contentValues;
		Iterator<PreferenceModel> it = list.iterator();
		while (it.hasNext()) {

			PreferenceModel preferenceModel = it.next();

			// Status 2 marks a removal; for example prefId 14 with status 2 deletes where
			// celeb_id=14, and continue skips the insert for that element.
			if (preferenceModel.getStatus() == 2) {
				mDatabase.delete("Celebrity",
						"celeb_id=" + preferenceModel.getPrefId(), null);
				continue;
			}

			// A fresh ContentValues for each element keeps values from the previous element out of
			// this row.
			contentValues = new ContentValues();

			contentValues.put( "celeb_id", preferenceModel.getPrefId());
			contentValues.put("celeb_name", preferenceModel.getCelebName());
			contentValues.put( "celeb_display_name", preferenceModel.getPrefDisplayName());
			contentValues.put( "celeb_image1_url", preferenceModel.getPrefImage1Url());
			contentValues.put( "celeb_image2_url", preferenceModel.getPrefImage2Url());
			contentValues.put( "celeb_image3_url", preferenceModel.getPrefImage3Url());
			contentValues.put( "celeb_ranking", preferenceModel.getRanking());
			contentValues.put( "is_celeb_new", preferenceModel.getIsNewContent());
			contentValues.put( "celeb_updated_on", preferenceModel.getPrefDate());

			// CONFLICT_REPLACE deletes any row that clashes on a unique constraint and inserts
			// this one. is_celeb_fav is not among the values, so a replaced row takes that
			// column's default instead of keeping its old favorite flag.
			mDatabase.insertWithOnConflict( "Celebrity", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
		}

		close();
	}



	/**
	 * Add user favorite celebrity/Moods
	 * 
	 * @param celebList 
	 * @param moodList
	 * @return success/fail
	 */
	public boolean addFavPreferences(ArrayList<PreferenceIdModel> celebList,
			ArrayList<PreferenceIdModel> moodList) {

		// Marks the given celebrity and mood ids as favorites with one UPDATE per table. Each
		// UPDATE has its own try, so a failure on the first still lets the second run. A null or
		// empty list skips its table, and the result is true if either UPDATE changed at least one
		// row.
		open();

		int successMood = -1;
		int successCeleb = -1;

		// Update Celebrity as favorite

		if (celebList != null && celebList.size() > 0) {

			// Builds the WHERE clause as ORed terms. Ids 5 and 9 give "(celeb_id=5)  OR
			// (celeb_id=9) ", with a double space because every term ends in a space.
			StringBuilder strIds = new StringBuilder();
			int index = 0;

			for (PreferenceIdModel idObj : celebList) {

				// The separator goes before every term except the first, so the clause never
				// starts or ends with OR.
				if (index > 0) {
					strIds.append(" OR ");
				}

				strIds.append("(");
				strIds.append("celeb_id");
				strIds.append("=");
				strIds.append(idObj.getPreferenceId());
				strIds.append(") ");

				index++;
			}

			try {

				String strSQL = "UPDATE Celebrity SET is_celeb_fav = 1 WHERE "
						+ strIds.toString();
				SQLiteStatement statement = mDatabase.compileStatement(strSQL);

				// executeUpdateDelete returns the number of rows changed, so ids that match no row
				// leave successCeleb at -1.
				if (statement.executeUpdateDelete() > 0) {
					successCeleb = 1;
				}
				statement.close();

			} catch (Exception ex) {

				// Printing the exception leaves successCeleb at -1 and lets the mood update below
				// still run.
				ex.printStackTrace();

			}
		}

		// Update Moods as  favorite
		if (moodList != null && moodList.size() > 0) {

			// Same clause building as for celebrities, over mood_id; a single id 3 gives
			// "(mood_id=3) ".
			StringBuilder strIds = new StringBuilder();

			int index = 0;

			for (PreferenceIdModel idObj : moodList) {

				if (index > 0) {
					strIds.append(" OR ");
				}

				strIds.append("(");
				strIds.append("mood_id");
				strIds.append("=");
				strIds.append(idObj.getPreferenceId());
				strIds.append(") ");

				index++;
			}

			try {

				String strSQL = "UPDATE Mood SET is_mood_fav = 1 WHERE "
						+ strIds.toString();
				SQLiteStatement statement = mDatabase.compileStatement(strSQL);

				if (statement.executeUpdateDelete() > 0) {
					successMood = 1;
				}
				statement.close();

			} catch (Exception ex) {

				ex.printStackTrace();

			}
		}

		close();

		// A change in either table is enough. Two empty lists, or lists that match nothing, return
		// false.
		if (successMood > 0 || successCeleb > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Add Home Page Data object to DB
	 * 
	 * @param imageDataModel
	 */
	public void addHomePageData(HomePageImageDataModel imageDataModel) {

		try {

			open();
			// Clearing the table first leaves at most the one new row for getHomePageImageData to
			// read.
			mDatabase.delete("HomePageData", null, null);

			ContentValues contentValues = new ContentValues();

			// If anything from here on throws, for example when imageDataModel is null, the catch
			// only prints it and HomePageData stays empty after the delete above.
			contentValues.put("content_id", imageDataModel.getContentId());
			contentValues.put("content_reference_id",
					imageDataModel.getContentReferenceId());
			contentValues.put("title", imageDataModel.getTitle());
			contentValues.put("image_url", imageDataModel.getImageUrl());

			mDatabase.insertWithOnConflict("HomePageData", null,
					contentValues, SQLiteDatabase.CONFLICT_REPLACE);

		} catch (Exception ex) {

			ex.printStackTrace();

		} finally {

			close();
		}
	}

	/**
	 * Add Languages to the DB
	 * 
	 * @param languageId
	 * @param languageName
	 * @param isDefault
	 * @param isMyLanguage
	 */
	public void addLanguage(int languageId, String languageName,
			int isDefault, int isMyLanguage) {

		try {

			// A default language is always stored as one of the user's languages. isDefault 1 with
			// isMyLanguage 0 stores IsMyLanguage 1, while isDefault 0 keeps the value passed in.
			int isMyLang = isMyLanguage;
			if (isDefault == 1) {
				isMyLang = 1;
			}

			open();

			ContentValues contentValues = new ContentValues();

			contentValues.put("LanguageId", languageId);
			contentValues.put("LanguageTitle", languageName);
			contentValues.put("IsDefaultLanguage", isDefault);
			contentValues.put("IsMyLanguage", isMyLang);

			// Adding a language that clashes on a unique constraint replaces the old row, so the
			// flags from this call are the ones kept.
			mDatabase.insertWithOnConflict( "Language", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);

		} catch (Exception ex) {

			ex.printStackTrace();

		} finally {

			close();
		}

	}

	/**
	 * Load users mood list
	 * 
	 * @param list
	 */
	public void addMoods(ArrayList<PreferenceModel> list) {

		// Works like addCelebs on the Mood table: status 2 deletes by mood_id, any other status
		// inserts or replaces, and exceptions are not caught here.
		open();

		ContentValues contentValues;
		Iterator<PreferenceModel> it = list.iterator();
		while (it.hasNext()) {

			PreferenceModel preferenceModel = it.next();

			if (preferenceModel.getStatus() == 2) {

				mDatabase.delete("Mood",
						"mood_id=" + preferenceModel.getPrefId(), null);
				continue;
			}

			contentValues = new ContentValues();

			contentValues.put( "mood_id", preferenceModel.getPrefId());
			contentValues.put( "mood_name", preferenceModel.getMoodName());
			contentValues.put("mood_display_name",preferenceModel.getPrefDisplayName());
			contentValues.put("mood_image1_url",preferenceModel.getPrefImage1Url());
			contentValues.put("mood_image2_url",preferenceModel.getPrefImage2Url());
			contentValues.put("mood_image3_url",preferenceModel.getPrefImage3Url());
			contentValues.put("mood_ranking", preferenceModel.getRanking());
			contentValues.put("is_mood_new", preferenceModel.getIsNewContent());
			contentValues.put( "mood_updated_on", preferenceModel.getPrefDate());

			// As in addCelebs, is_mood_fav is not written, so a row replaced on conflict takes
			// that column's default rather than its old favorite flag.
			mDatabase.insertWithOnConflict("Mood", null, contentValues,SQLiteDatabase.CONFLICT_REPLACE );
		}

		close();

	}

	/**
	 * Add New user
	 * 
	 * @param userModel
	 * @return
	 */
	public boolean addNewUser(UserModel userModel) {

		// Stores the customer profile and reports whether the insert produced a row id above 0.
		// insertWithOnConflict returns -1 on error, which gives false.
		open();

		ContentValues cv = new ContentValues();

		cv.put("user_id", userModel.getUserId());
		cv.put("gcm_id", userModel.getGcmId());
		cv.put("mobile_number", userModel.getMobileNumber());
		cv.put("first_name", userModel.getFirstName());
		cv.put("last_name", userModel.getLastName());
		cv.put("circle", userModel.getCircleName());
		cv.put("user_imagepath", userModel.getUserPicURL());

		long success = mDatabase.insertWithOnConflict("Customer", null, cv,
				SQLiteDatabase.CONFLICT_REPLACE);

		close();

		if (success > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Add New Notification
	 * 
	 * @param type
	 * @param title
	 * @param message
	 * @param date
	 * @param imgURL
	 * @param isRead
	 */
	public void addNotification(int type, String title, String message,
			String date, String imgURL, int isRead) {

		try {

			// Stores one notification with the read flag as given. getUnreadNotifications and
			// getUnreadCountNotification later select the rows whose NotificationIsRead is 0.
			open();

			ContentValues contentValues = new ContentValues();

			contentValues.put("NotificationType", type);
			contentValues.put("NotificationTitle", title);
			contentValues.put("NotificationMessage", message);
			contentValues.put("NotificationDate", date);
			contentValues.put("NotificationImageUrl", imgURL);
			contentValues.put("NotificationIsRead", isRead);

			mDatabase.insertWithOnConflict("Notification", null, contentValues,
					SQLiteDatabase.CONFLICT_REPLACE);

			// Logs at error level once the insert call returns, whatever row id it produced.
			Log.e("Inserting Into Db", "True");

		} catch (Exception ex) {

			ex.printStackTrace();

		} finally {

			close();
		}

	}

	/**
	 * Add Operator
	 * 
	 * @param operatorModel
	 * @return
	 */
	public boolean addOperator(OperatorModel operatorModel) {

		// Replaces the stored operator. The values are built first, then any existing Operator
		// rows are deleted, and then the new row is inserted.
		open();

		ContentValues cv = new ContentValues();

		cv.put("operator_id", operatorModel.getOperatorId());
		cv.put("operator_name", operatorModel.getOperatorName());
		cv.put("operator_short_name", operatorModel.getOperatorShortName());
		cv.put("operator_code", operatorModel.getOperatorCode());
		cv.put("operator_isbysms", operatorModel.getOperatorIsBySms());
		cv.put("operator_sms_content", operatorModel.getOperatorSmsContent());
		cv.put("operator_is_integrated", operatorModel.getIsIntegrated());
		cv.put("operator_subscription_price",
				operatorModel.getSubscriptionPrice());
		cv.put("operator_subscription_duration",
				operatorModel.getSubscriptionDuration());
		cv.put("operator_download_price",
				operatorModel.getOperatorDownloadPrice());
		cv.put("operator_download_duration",
				operatorModel.getOperatorDownloadDuration());

		// getOperatorCount and deleteOperator each call open() and neither calls close(), so
		// mDatabase is still open for the insert below. If either of them closed the helper, this
		// insert would run against a closed database.
		if (getOperatorCount() > 0) {
			deleteOperator();
		}

		long success = mDatabase.insertWithOnConflict("Operator", null, cv,
				SQLiteDatabase.CONFLICT_REPLACE);

		close();

		// A row id above 0 means the insert succeeded; the -1 from a failed insert returns false.
		if (success > 0) {
			return true;
		}

		return false;
	}

	/**
	 * Add New Tune related data to the DB
	 * 
	 * @param rbtData
	 * @param categoryId
	 */
	public void addTuneData(ArrayList<TuneDataModel> rbtData, int categoryId) {

		// Replaces the whole TuneData table with rbtData, every row tagged with categoryId. The
		// delete has no WHERE, so tunes of every other category are removed too and only this
		// call's list remains.
		try {

			open();

			mDatabase.delete("TuneData", null, null);

			ContentValues contentValues;
			Iterator<TuneDataModel> it = rbtData.iterator();
			while (it.hasNext()) {
				TuneDataModel tuneDataModelObj = it.next();

				contentValues = new ContentValues();

				// Every row written by this call gets the same categoryId, and getAllTuneModelData
				// filters on it.
				contentValues.put("CategoryId", categoryId);
				contentValues.put("TuneName",
						tuneDataModelObj.getTuneName());
				contentValues.put("TuneId", tuneDataModelObj.getTuneId());
				contentValues
				.put("Language", tuneDataModelObj.getLanguage());
				contentValues.put("PreviewURL",
						tuneDataModelObj.getPreviewURL());
				contentValues.put("DialogueTitle",
						tuneDataModelObj.getDialogueTitle());
				contentValues
				.put("AlbumName", tuneDataModelObj.getAlbumName());
				contentValues.put("CelebId", tuneDataModelObj.getCelebId());
				contentValues.put("MoodId", tuneDataModelObj.getMoodId());
				contentValues.put("VCODE", tuneDataModelObj.getVCode());
				contentValues.put("PromoCode", tuneDataModelObj.getPromoCode());
				contentValues.put("LanguageId",
						tuneDataModelObj.getLanguageId());
				contentValues.put("ThumbnailPath",
						tuneDataModelObj.getThumbnailPath());
				contentValues.put("IsNewContent",
						tuneDataModelObj.getIsNewContent());

				// With CONFLICT_REPLACE, two tunes in the list that clash on a unique constraint
				// leave only the later one.
				mDatabase.insertWithOnConflict("TuneData", null,
						contentValues, SQLiteDatabase.CONFLICT_REPLACE);

			}

		} catch (Exception ex) {

			ex.printStackTrace();

		} finally {

			close();
		}

	}


	/**
	 * Add tune data; the table is cleared only on the first call
	 * 
	 * @param rbtData
	 * @param categoryId
	 */
	public void addTuneData1(ArrayList<TuneDataModel> rbtData, int categoryId) {

	
		try {

			// Unlike addTuneData, this clears TuneData only while the static mDeleteSongData is
			// true. In one process the first call starts from an empty table, and later calls,
			// from any DataHandler, add their categories next to the earlier ones.
			open();

			if (mDeleteSongData) {
				mDatabase.delete("TuneData", null, null);
				// Setting the flag false right after the delete makes the clear happen once;
				// nothing in this class sets it back to true.
				mDeleteSongData = false;
			} 

			ContentValues contentValues;
			Iterator<TuneDataModel> it = rbtData.iterator();
			while (it.hasNext()) {
				TuneDataModel tuneDataModelObj = it.next();

				contentValues = new ContentValues();

				contentValues.put("CategoryId", categoryId);
				contentValues.put("TuneName",
						tuneDataModelObj.getTuneName());
				contentValues.put("TuneId", tuneDataModelObj.getTuneId());
				contentValues
				.put("Language", tuneDataModelObj.getLanguage());
				contentValues.put("PreviewURL",
						tuneDataModelObj.getPreviewURL());
				contentValues.put("DialogueTitle",
						tuneDataModelObj.getDialogueTitle());
				contentValues
				.put("AlbumName", tuneDataModelObj.getAlbumName());
				contentValues.put("CelebId", tuneDataModelObj.getCelebId());
				contentValues.put("MoodId", tuneDataModelObj.getMoodId());
				contentValues.put("VCODE", tuneDataModelObj.getVCode());
				contentValues.put("PromoCode", tuneDataModelObj.getPromoCode());
				contentValues.put("LanguageId",
						tuneDataModelObj.getLanguageId());
				contentValues.put("ThumbnailPath",
						tuneDataModelObj.getThumbnailPath());
				contentValues.put("IsNewContent",
						tuneDataModelObj.getIsNewContent());

				mDatabase.insertWithOnConflict("TuneData", null,
						contentValues, SQLiteDatabase.CONFLICT_REPLACE);

			}

		} catch (Exception ex) {

			ex.printStackTrace();

		} finally {

			close();
		}

	}

	/**
	 * Close the database
	 */
	public void close() {
		// Closes through the helper but does not clear mDatabase, so code must call open() again
		// before using mDatabase.
		mDbHelper.close();
	}

	/**
	 * Delete current operator
	 */
	public void deleteOperator() {

		// Empties the Operator table. It opens but does not close, so addOperator can insert right
		// after calling it.
		open();

		mDatabase.delete("Operator", null, null);
	}

	/**
	 * Get all celebs
	 * 
	 * @return
	 */
	public ArrayList<PreferenceModel> getAllCelebs() {

		ArrayList<PreferenceModel> celebList = new ArrayList<PreferenceModel>();

		// Reads every Celebrity row into a new PreferenceModel, in cursor order. An empty table
		// returns an empty list, and an error mid-loop returns the rows read before it.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Celebrity", null);

			if (c_select != null && c_select.moveToFirst()) {
				do {

					PreferenceModel preferenceModel = new PreferenceModel();

					preferenceModel.setPrefId(c_select.getInt(c_select.getColumnIndex("celeb_id")));
					preferenceModel.setCelebName(c_select.getString(c_select.getColumnIndex("celeb_name")));
					preferenceModel.setPrefDisplayName(c_select.getString(c_select.getColumnIndex("celeb_display_name")));
					preferenceModel.setPrefImage1Url(c_select.getString(c_select.getColumnIndex("celeb_image1_url")));
					preferenceModel.setPrefImage2Url(c_select.getString(c_select.getColumnIndex("celeb_image2_url")));
					preferenceModel.setPrefImage3Url(c_select.getString(c_select.getColumnIndex("celeb_image3_url")));
					preferenceModel.setRanking(c_select.getInt(c_select.getColumnIndex("celeb_ranking")));
					preferenceModel.setIsNewContent(c_select.getInt(c_select.getColumnIndex("is_celeb_new")));
					// Only the stored value 1 counts as a favorite; 0 or any other number gives
					// false.
					preferenceModel.setIsFavorite((c_select.getInt(c_select.getColumnIndex("is_celeb_fav")) == 1 ? true : false));

					celebList.add(preferenceModel);

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			// The cursor is closed in the finally before close() runs on the helper, so it is
			// released even when the loop throws.
			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return celebList;
	}

	/**
	 * Get All favorite Preferences
	 * 
	 * @return
	 */
	public ArrayList<PreferenceModel> getAllFavPreferences() {

		ArrayList<PreferenceModel> favList = new ArrayList<PreferenceModel>();

		// Returns favorite celebrities and favorite moods together in one list, celebrities first
		// as the UNION ALL lists them.
		open();

		Cursor c_select = null;
		try {

			// Each half of the UNION ALL pads the other table's columns with placeholders: the
			// celebrity half sets mood_id 0 and 'Unknown' texts, and the mood half does the
			// reverse. Both halves therefore share one column layout that a single cursor can
			// read.
			c_select = mDatabase
					.rawQuery(
							"SELECT celeb_id,"
									+ "celeb_name,"
									+ "celeb_display_name,"
									+ "celeb_image1_url,"
									+ "celeb_image2_url,"
									+ "celeb_image3_url,"
									+ "celeb_ranking,"
									+ "is_celeb_fav,"
									+ "is_celeb_new,"
									+ "0 AS mood_id,"
									+ "'Unknown' AS mood_name,"
									+ "'Unknown' AS mood_display_name,"
									+ "'Unknown' AS mood_image1_url,"
									+ "'Unknown' AS mood_image2_url,"
									+ "'Unknown' AS mood_image3_url,"
									+ "0 AS mood_ranking,"
									+ "0 AS is_mood_fav,"
									+ "0 AS is_mood_new"
									+ " FROM Celebrity WHERE is_celeb_fav = 1 "
									+ "UNION ALL "
									+ "SELECT 0 AS celeb_id,'Unknown' AS celeb_name,"
									+ "'Unknown' AS celeb_display_name,"
									+ "'Unknown' AS celeb_image1_url,"
									+ "'Unknown' AS celeb_image2_url,"
									+ "'Unknown' AS celeb_image3_url,"
									+ "0 AS celeb_ranking,"
									+ "0 AS is_celeb_fav,"
									+ "0 AS is_celeb_new,"
									+ "mood_id,"
									+ "mood_name,"
									+ "mood_display_name,"
									+ "mood_image1_url,"
									+ "mood_image2_url,"
									+ "mood_image3_url,"
									+ "mood_ranking,"
									+ "is_mood_fav,"
									+ "is_mood_new"
									+ " FROM Mood WHERE is_mood_fav = 1", null);

			if (c_select != null && c_select.moveToFirst()) {
				do {

					// A new PreferenceModel for each row keeps list entries from sharing state.
					PreferenceModel pref = new PreferenceModel();
					int mood_id = c_select.getInt(c_select
							.getColumnIndex("mood_id"));
					int celeb_id = c_select.getInt(c_select
							.getColumnIndex("celeb_id"));

					// The row kind is chosen by which id is above zero: a mood row has mood_id
					// above 0 and celeb_id 0, so mood 4 fills the mood fields. A row whose real id
					// is 0 or below matches neither branch and is still added as an unfilled
					// PreferenceModel.
					if (mood_id > 0) {
						pref.setPrefId(c_select.getInt(c_select
								.getColumnIndex("mood_id")));
						pref.setMoodName(c_select.getString(c_select
								.getColumnIndex("mood_name")));
						pref.setPrefImage1Url(c_select.getString(c_select
								.getColumnIndex("mood_image1_url")));
						pref.setPrefImage2Url(c_select.getString(c_select
								.getColumnIndex("mood_image2_url")));
						pref.setPrefImage3Url(c_select.getString(c_select
								.getColumnIndex("mood_image3_url")));
						pref.setRanking(c_select.getInt(c_select
								.getColumnIndex("mood_ranking")));
						pref.setIsFavorite(c_select.getInt(c_select
								.getColumnIndex("is_mood_fav")) == 1 ? true
										: false);
						pref.setIsNewContent(c_select.getInt(c_select
								.getColumnIndex("is_mood_new")));
					} else if (celeb_id > 0) {
						pref.setPrefId(c_select.getInt(c_select
								.getColumnIndex("celeb_id")));
						pref.setCelebName(c_select.getString(c_select
								.getColumnIndex("celeb_name")));
						pref.setPrefImage1Url(c_select.getString(c_select
								.getColumnIndex("celeb_image1_url")));
						pref.setPrefImage2Url(c_select.getString(c_select
								.getColumnIndex("celeb_image2_url")));
						pref.setPrefImage3Url(c_select.getString(c_select
								.getColumnIndex("celeb_image3_url")));
						pref.setRanking(c_select.getInt(c_select
								.getColumnIndex("celeb_ranking")));
						pref.setIsFavorite(c_select.getInt(c_select
								.getColumnIndex("is_celeb_fav")) == 1 ? true
										: false);
						pref.setIsNewContent(c_select.getInt(c_select
								.getColumnIndex("is_celeb_new")));
					}

					favList.add(pref);

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return favList;
	}

	/**
	 * Get all moods
	 * 
	 * @return
	 */
	public ArrayList<PreferenceModel> getAllMoods() {

		ArrayList<PreferenceModel> moodList = new ArrayList<PreferenceModel>();

		// Same mapping as getAllCelebs over the Mood columns, including the display name and a
		// favorite flag that is true only for 1.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Mood", null);

			if (c_select != null && c_select.moveToFirst()) {
				do {

					PreferenceModel preferenceModel = new PreferenceModel();

					preferenceModel.setPrefId(c_select.getInt(c_select
							.getColumnIndex("mood_id")));
					preferenceModel.setMoodName(c_select.getString(c_select
							.getColumnIndex("mood_name")));
					preferenceModel.setPrefDisplayName(c_select.getString(c_select
							.getColumnIndex("mood_display_name")));
					preferenceModel.setPrefImage1Url(c_select.getString(c_select
							.getColumnIndex("mood_image1_url")));
					preferenceModel.setPrefImage2Url(c_select.getString(c_select
							.getColumnIndex("mood_image2_url")));
					preferenceModel.setPrefImage3Url(c_select.getString(c_select
							.getColumnIndex("mood_image3_url")));
					preferenceModel.setRanking(c_select.getInt(c_select
							.getColumnIndex("mood_ranking")));
					preferenceModel.setIsNewContent(c_select.getInt(c_select
							.getColumnIndex("is_mood_new")));
					preferenceModel.setIsFavorite(c_select.getInt(c_select
							.getColumnIndex("is_mood_fav")) == 1 ? true : false);

					moodList.add(preferenceModel);

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return moodList;
	}

	/**
	 * Get all tune data of that category
	 * 
	 * @param categoryId
	 * @return
	 */
	public ArrayList<TuneDataModel> getAllTuneModelData(int categoryId) {

		ArrayList<TuneDataModel> rbtDataList = new ArrayList<TuneDataModel>();

		open();

		Cursor c_select = null;
		try {

			// categoryId is an int concatenated into the SQL, so 7 gives "SELECT * FROM TuneData
			// WHERE CategoryId = 7" and returns only the rows stored with that category.
			c_select = mDatabase.rawQuery(
					"SELECT * FROM TuneData WHERE CategoryId = " + categoryId,
					null);

			if (c_select != null && c_select.moveToFirst()) {
				do {

					TuneDataModel tuneDataModel = new TuneDataModel();

					tuneDataModel.setCategoryId(c_select.getInt(c_select
							.getColumnIndex("CategoryId")));
					tuneDataModel.setTuneName(c_select.getString(c_select
							.getColumnIndex("TuneName")));
					tuneDataModel.setTuneId(c_select.getInt(c_select
							.getColumnIndex("TuneId")));
					tuneDataModel.setLanguage(c_select.getString(c_select
							.getColumnIndex("Language")));
					tuneDataModel.setPreviewURL(c_select.getString(c_select
							.getColumnIndex("PreviewURL")));
					tuneDataModel.setDialogueTitle(c_select.getString(c_select
							.getColumnIndex("DialogueTitle")));
					tuneDataModel.setAlbumName(c_select.getString(c_select
							.getColumnIndex("AlbumName")));
					tuneDataModel.setCelebId(c_select.getInt(c_select
							.getColumnIndex("CelebId")));
					tuneDataModel.setMoodId(c_select.getInt(c_select
							.getColumnIndex("MoodId")));
					tuneDataModel.setVCode(c_select.getString(c_select
							.getColumnIndex("VCODE")));
					tuneDataModel.setPromoCode(c_select.getString(c_select
							.getColumnIndex("PromoCode")));
					tuneDataModel.setLanguageId(c_select.getInt(c_select
							.getColumnIndex("LanguageId")));
					tuneDataModel.setThumbnailPath(c_select.getString(c_select
							.getColumnIndex("ThumbnailPath")));
					tuneDataModel.setIsNewContent(c_select.getInt(c_select
							.getColumnIndex("IsNewContent")));

					rbtDataList.add(tuneDataModel);

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

		}

		return rbtDataList;
	}

	/**
	 * Get celeb from DB using id
	 * 
	 * @param id
	 * @return
	 */
	public PreferenceModel getCelebById(int id) {

		PreferenceModel preferenceModel = new PreferenceModel();

		// Always returns a PreferenceModel. When no row has this id it is the freshly constructed,
		// unfilled object, so a null check cannot detect a miss.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery(
					"SELECT * FROM Celebrity WHERE celeb_id = " + id, null);

			if (c_select != null && c_select.moveToFirst()) {

				preferenceModel.setPrefId(c_select.getInt(c_select
						.getColumnIndex("celeb_id")));
				preferenceModel.setCelebName(c_select.getString(c_select
						.getColumnIndex("celeb_name")));
				preferenceModel.setPrefDisplayName(c_select.getString(c_select
						.getColumnIndex("celeb_display_name")));
				preferenceModel.setPrefImage1Url(c_select.getString(c_select
						.getColumnIndex("celeb_image1_url")));
				preferenceModel.setPrefImage2Url(c_select.getString(c_select
						.getColumnIndex("celeb_image2_url")));
				preferenceModel.setPrefImage3Url(c_select.getString(c_select
						.getColumnIndex("celeb_image3_url")));
				preferenceModel.setRanking(c_select.getInt(c_select
						.getColumnIndex("celeb_ranking")));
				preferenceModel.setIsFavorite((c_select.getInt(c_select
						.getColumnIndex("is_celeb_fav")) == 1 ? true : false));
				preferenceModel.setIsNewContent(c_select.getInt(c_select
						.getColumnIndex("is_celeb_new")));

			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return preferenceModel;
	}

	/**
	 * Get Current operators detail
	 * 
	 * @return
	 */
	public OperatorModel getCurrentOperator() {

		OperatorModel operatorModel = new OperatorModel();

		// Fills only the id and the name. The loop visits every Operator row and the last one
		// wins, and an empty table returns an unfilled OperatorModel rather than null.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Operator", null);

			if (c_select != null && c_select.moveToFirst()) {

				do {

					operatorModel.setOperatorId(c_select.getInt(c_select
							.getColumnIndex("operator_id")));
					operatorModel.setOperatorName(c_select.getString(c_select
							.getColumnIndex("operator_name")));

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {
				c_select.close();
			}
		}

		return operatorModel;

	}

	/**
	 * Get Home Page image data
	 * 
	 * @return
	 */
	public HomePageImageDataModel getHomePageImageData() {

		HomePageImageDataModel imageDataModel = null;

		// Returns null when HomePageData has no row, otherwise the first row; addHomePageData
		// keeps at most one.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM HomePageData", null);

			if (c_select != null && c_select.moveToFirst()) {

				imageDataModel = new HomePageImageDataModel();

				imageDataModel.setContentId(c_select.getInt(c_select
						.getColumnIndex("content_id")));
				imageDataModel
				.setContentReferenceId(c_select.getInt(c_select
						.getColumnIndex("content_reference_id")));
				imageDataModel.setTitle(c_select.getString(c_select
						.getColumnIndex("title")));
				imageDataModel.setImageUrl(c_select.getString(c_select
						.getColumnIndex("image_url")));

			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}
		}

		return imageDataModel;
	}

	/**
	 * Get Preference Image Url
	 * 
	 * @param type 1 for celebrity, otherwise mood
	 * @param id
	 * @return
	 */
	public String getImageUrl(int type, int id) {

		String imgURL = "";

		// Returns the third image URL of one celebrity (type 1) or mood (any other type). Type 1
		// with id 7 builds "SELECT celeb_image3_url FROM Celebrity WHERE celeb_id=7". When no row
		// matches, the initial empty string is returned.
		open();

		Cursor c_select = null;
		try {

			StringBuilder strSQL = new StringBuilder();
			strSQL.append("SELECT ");
			// The same type test picks the column, the table and the key, so all three always
			// refer to the same table.
			strSQL.append(type == 1 ? "celeb_image3_url"
					: "mood_image3_url");
			strSQL.append(" FROM ");
			strSQL.append(type == 1 ? "Celebrity"
					: "Mood");
			strSQL.append(" WHERE ");
			strSQL.append(type == 1 ? "celeb_id"
					: "mood_id");
			strSQL.append("=");
			strSQL.append(id);

			c_select = mDatabase.rawQuery(strSQL.toString(), null);

			if (c_select != null && c_select.moveToFirst()) {
				imgURL = c_select
						.getString(c_select
								.getColumnIndex(type == 1 ? "celeb_image3_url"
										: "mood_image3_url"));
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return imgURL;
	}

	/**
	 * Get Language List
	 * 
	 * @param isMyLanguage
	 * @return
	 */
	public ArrayList<LanguageModel> getLanguage(int isMyLanguage) {

		ArrayList<LanguageModel> list = new ArrayList<LanguageModel>();

		// Lists the languages whose IsMyLanguage equals the argument. Passing 1 gives the user's
		// languages, which include every default added through addLanguage; passing 0 gives the
		// rest.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase
					.rawQuery(
							"SELECT * FROM Language WHERE IsMyLanguage = "
									+ isMyLanguage, null);

			if (c_select != null && c_select.moveToFirst()) {

				do {

					LanguageModel languageListObj = new LanguageModel();

					languageListObj.setLanguage_id(c_select.getInt(c_select
							.getColumnIndex("LanguageId")));
					languageListObj
							.setLanguage_name(c_select.getString(c_select
									.getColumnIndex("LanguageTitle")));
					languageListObj.setIsDefault(c_select.getInt(c_select
							.getColumnIndex("IsDefaultLanguage")));
					languageListObj.setIsMyLanguage((c_select.getInt(c_select
							.getColumnIndex("IsMyLanguage"))));

					list.add(languageListObj);

				} while (c_select.moveToNext());

			}
		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();

		}

		return list;
	}

	/**
	 * Get User MSISDN
	 * 
	 * @return
	 */
	public String getMSISDN() {

		String MSISDN = "";

		// Returns mobile_number from the first Customer row, or the initial empty string when the
		// table is empty or the query fails.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Customer", null);

			if (c_select != null && c_select.moveToFirst()) {

				int firstNameIndex = c_select
						.getColumnIndex("mobile_number");

				MSISDN = c_select.getString(firstNameIndex);

			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return MSISDN;
	}

	/**
	 * Get mood from DB using id
	 * 
	 * @param id
	 * @return
	 */
	public PreferenceModel getMoodById(int id) {

		PreferenceModel preferenceModel = new PreferenceModel();

		// Works like getCelebById on Mood. The loop overwrites the same object for each row, so
		// with several rows for one id the last wins, and a miss returns an unfilled model.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery(
					"SELECT * FROM Mood WHERE mood_id = " + id, null);

			if (c_select != null && c_select.moveToFirst()) {

				do {

					preferenceModel.setPrefId(c_select.getInt(c_select
							.getColumnIndex("mood_id")));
					preferenceModel.setMoodName(c_select.getString(c_select
							.getColumnIndex("mood_name")));
					preferenceModel.setPrefDisplayName(c_select.getString(c_select
							.getColumnIndex("mood_display_name")));
					preferenceModel.setPrefImage1Url(c_select.getString(c_select
							.getColumnIndex("mood_image1_url")));
					preferenceModel.setPrefImage2Url(c_select.getString(c_select
							.getColumnIndex("mood_image2_url")));
					preferenceModel.setPrefImage3Url(c_select.getString(c_select
							.getColumnIndex("mood_image3_url")));
					preferenceModel.setRanking(c_select.getInt(c_select
							.getColumnIndex("mood_ranking")));
					preferenceModel.setIsFavorite((c_select.getInt(c_select
							.getColumnIndex("is_mood_fav")) == 1 ? true : false));
					preferenceModel.setIsNewContent(c_select.getInt(c_select
							.getColumnIndex("is_mood_new")));

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return preferenceModel;
	}

	/**
	 * Get Notifications from DB
	 * 
	 * @param type
	 * @return
	 */
	public ArrayList<NotificationModel> getNotifications(int type) {

		ArrayList<NotificationModel> notificationList = new ArrayList<NotificationModel>();

		// Returns every notification of one type with the highest NotificationId first. Type 2
		// builds "... WHERE NotificationType = 2 ORDER BY NotificationId DESC".
		open();

		Cursor c_select = null;

		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Notification WHERE "
					+ "NotificationType" + " = " + type + " ORDER BY "
					+ "NotificationId" + " DESC", null);

			if (c_select != null && c_select.moveToFirst()) {
				do {
					NotificationModel notificationModel = new NotificationModel();
					notificationModel
							.setId(c_select.getInt(c_select
									.getColumnIndex("NotificationId")));
					notificationModel.setType(c_select.getInt(c_select
							.getColumnIndex("NotificationType")));
					notificationModel.setTitle(c_select.getString(c_select
							.getColumnIndex("NotificationTitle")));
					notificationModel
							.setMessage(c_select.getString(c_select
									.getColumnIndex("NotificationMessage")));
					notificationModel.setDate(c_select.getString(c_select
							.getColumnIndex("NotificationDate")));
					notificationModel.setIsRead(c_select.getInt(c_select
							.getColumnIndex("NotificationIsRead")));
					notificationModel
							.setImgURL(c_select.getString(c_select
									.getColumnIndex("NotificationImageUrl")));

					notificationList.add(notificationModel);
				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return notificationList;
	}

	/**
	 * Get Operator Count
	 * 
	 * @return
	 */
	public int getOperatorCount() {

		int count = 0;

		// Counts Operator rows by loading them and reading getCount. It does not close the helper,
		// which addOperator relies on before its insert.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Operator", null);

			if (c_select != null && c_select.moveToFirst()) {
				// getCount is read only after moveToFirst succeeds, so an empty table leaves count
				// at 0.
				count = c_select.getCount();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {
				c_select.close();
			}

		}

		return count;

	}

	/**
	 * Get detail of operator
	 * 
	 * @return
	 */
	public OperatorModel getOperatorDetails() {

		OperatorModel operatorModel = null;

		// Returns null when no operator is stored; otherwise it copies every operator column from
		// the first row. The database is left open.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Operator", null);

			if (c_select != null && c_select.moveToFirst()) {

				operatorModel = new OperatorModel();

				operatorModel.setOperatorId(c_select.getInt(c_select
						.getColumnIndex("operator_id")));
				operatorModel.setOperatorName(c_select.getString(c_select
						.getColumnIndex("operator_name")));
				operatorModel.setOperatorCode(c_select.getString(c_select
						.getColumnIndex("operator_code")));
				operatorModel.setOperatorIsBySms(c_select.getString(c_select
						.getColumnIndex("operator_isbysms")));
				operatorModel.setOperatorSmsContent(c_select.getString(c_select
						.getColumnIndex("operator_sms_content")));
				operatorModel.setIsIntegrated(c_select.getString(c_select
						.getColumnIndex("operator_is_integrated")));
				operatorModel.setSubscriptionPrice(c_select.getString(c_select
						.getColumnIndex("operator_subscription_price")));
				operatorModel
				.setSubscriptionDuration(c_select.getString(c_select
						.getColumnIndex("operator_subscription_duration")));
				operatorModel.setOperatorDownloadPrice(c_select
						.getString(c_select
								.getColumnIndex("operator_download_price")));
				operatorModel.setOperatorDownloadDuration(c_select
						.getString(c_select
								.getColumnIndex("operator_download_duration")));
				operatorModel.setOperatorShortName(c_select.getString(c_select
						.getColumnIndex("operator_short_name")));
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

		}

		return operatorModel;

	}

	/**
	 * Get Operator Id
	 * 
	 * @return
	 */
	public int getOperatorId() {

		int operatorId = 0;

		// Returns operator_id from the last Operator row visited, or 0 when the table is empty.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery(
					"SELECT operator_id FROM Operator", null);

			if (c_select != null && c_select.moveToFirst()) {
				do {

					operatorId = c_select.getInt(c_select
							.getColumnIndex("operator_id"));

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

		}

		return operatorId;

	}

	/**
	 * Get Operator Name
	 * 
	 * @return
	 */
	public String getOperatorName() {

		String operatorName = null;

		// Returns operator_name from the last row, or null when there is none. It leaves the
		// database open, so getProfileDetails and getUserDetails can call it while their Customer
		// cursor is still being read.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery(
					"SELECT operator_name FROM Operator", null);

			if (c_select != null && c_select.moveToFirst()) {
				do {

					operatorName = c_select.getString(c_select
							.getColumnIndex("operator_name"));

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

		}

		return operatorName;

	}

	/**
	 * Get latest update date of the user preferences
	 * 
	 * @return
	 */
	public String getPreferenceLatestDate() {

		String date = "";
		// Returns the greatest updated-on value across Celebrity and Mood. Each subquery takes its
		// own table's max, and the outer max picks the larger of the two using SQLite's ordering,
		// which compares text values character by character. With both tables empty, both maxes
		// are NULL, and the query yields NULL in place of a date.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase
					.rawQuery(
							"SELECT max(latest_date) FROM ( SELECT max(celeb_updated_on) AS latest_date FROM Celebrity UNION  SELECT max(mood_updated_on) AS latest_date FROM Mood) AS latest_date",
							null);

			if (c_select != null && c_select.moveToFirst()) {
				// The only column is read by index 0 because the outer max has no alias.
				date = c_select.getString(0);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
				close();
			}
			
			close();
		}

		return date;

	}

	/**
	 * Get Profile Details
	 * 
	 * @return
	 */
	public UserModel getProfileDetails() {

		UserModel userModel = new UserModel();

		// Always returns a UserModel, empty when there is no customer. Every Customer row is
		// copied into the same object, so the last row wins. Unlike getUserDetails, it does not
		// set gcm_id.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Customer", null);

			if (c_select != null && c_select.moveToFirst()) {

				do {

					userModel.setFirstName(c_select.getString(c_select
							.getColumnIndex("first_name")));
					userModel.setLastName(c_select.getString(c_select
							.getColumnIndex("last_name")));
					// getOperatorName opens the database again without closing it, so this cursor
					// stays readable for the columns after this call. The call runs once for each
					// Customer row.
					userModel.setOperatorName(getOperatorName());
					userModel.setMobileNumber(c_select.getString(c_select
							.getColumnIndex("mobile_number")));
					userModel.setUserId(c_select.getInt(c_select
							.getColumnIndex("user_id")));
					userModel.setCircleName(c_select.getString(c_select
							.getColumnIndex("circle")));
					userModel.setUserPicURL(c_select.getString(c_select
							.getColumnIndex("user_imagepath")));

				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

		}

		return userModel;
	}

	/**
	 * Get Tune data count
	 * 
	 * @return
	 */
	public int getTuneDataCount() {

		int repeatCount = 0;

		// Counts TuneData rows across all categories. count(*) always returns one row, so 0 means
		// an empty table or a failed query.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT count(*) FROM TuneData",
					null);

			if (c_select != null && c_select.moveToFirst()) {
				repeatCount = c_select.getInt(0);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return repeatCount;
	}

	/**
	 * Get count of unread notifications of a type
	 * 
	 * @param type
	 * @return
	 */
	public int getUnreadCountNotification(int type) {

		int count = 0;

		// Counts notifications of the given type whose read flag is 0. Rows marked by
		// updateNotificationReadFlag hold 1 and are not counted.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery(
					"SELECT count(*) FROM Notification WHERE "
							+ "NotificationType" + " = " + type
							+ " AND " + "NotificationIsRead"
							+ " = 0 ", null);

			if (c_select != null && c_select.moveToFirst()) {
				count = c_select.getInt(0);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return count;
	}

	/**
	 * Get Unread notifications
	 * 
	 * @param type
	 * @return
	 */
	public ArrayList<NotificationModel> getUnreadNotifications(int type) {

		ArrayList<NotificationModel> notificationList = new ArrayList<NotificationModel>();

		// Same mapping as getNotifications but limited to unread rows, and with no ORDER BY, so
		// the rows come in whatever order SQLite returns them.
		open();

		Cursor c_select = null;

		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Notification WHERE "
					+ "NotificationType" + " = " + type + " AND "
					+ "NotificationIsRead" + " = 0 ", null);

			if (c_select != null && c_select.moveToFirst()) {
				do {
					NotificationModel notificationModel = new NotificationModel();
					notificationModel
							.setId(c_select.getInt(c_select
									.getColumnIndex("NotificationId")));
					notificationModel.setType(c_select.getInt(c_select
							.getColumnIndex("NotificationType")));
					notificationModel.setTitle(c_select.getString(c_select
							.getColumnIndex("NotificationTitle")));
					notificationModel
							.setMessage(c_select.getString(c_select
									.getColumnIndex("NotificationMessage")));
					notificationModel.setDate(c_select.getString(c_select
							.getColumnIndex("NotificationDate")));
					notificationModel.setIsRead(c_select.getInt(c_select
							.getColumnIndex("NotificationIsRead")));
					notificationModel
							.setImgURL(c_select.getString(c_select
									.getColumnIndex("NotificationImageUrl")));

					notificationList.add(notificationModel);
				} while (c_select.moveToNext());
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return notificationList;
	}

	/**
	 * Get User Details
	 * 
	 * @return
	 */
	public UserModel getUserDetails() {

		UserModel userModel = null;

		// Returns null when no customer is stored; otherwise it returns the first Customer row,
		// including gcm_id and the current operator name.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT * FROM Customer", null);

			if (c_select != null && c_select.moveToFirst()) {

				userModel = new UserModel();

				userModel.setUserId(c_select.getInt(c_select
						.getColumnIndex("user_id")));
				userModel.setGcmId(c_select.getString(c_select
						.getColumnIndex("gcm_id")));
				userModel.setMobileNumber(c_select.getString(c_select
						.getColumnIndex("mobile_number")));
				userModel.setFirstName(c_select.getString(c_select
						.getColumnIndex("first_name")));
				userModel.setLastName(c_select.getString(c_select
						.getColumnIndex("last_name")));
				// Called while the cursor is open. getOperatorName does not close the helper, so
				// the circle and image path can still be read after this call.
				userModel.setOperatorName(getOperatorName());
				userModel.setCircleName(c_select.getString(c_select
						.getColumnIndex("circle")));
				userModel.setUserPicURL(c_select.getString(c_select
						.getColumnIndex("user_imagepath")));
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();

		}

		return userModel;
	}

	/**
	 * Is any preference new
	 * 
	 * @return boolean isNewAvailable
	 */
	public boolean isAnyPreferenceNew() {

		int celebNew = 0;
		int moodNew = 0;

		// Both counts come from scalar subqueries in one SELECT with no FROM, so the cursor always
		// has exactly one row. For example, 0 new celebrities and 2 new moods return true.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase
					.rawQuery(
							"SELECT (SELECT count(*) FROM Celebrity "
									+ "WHERE is_celeb_new = 1) as celeb_count, "
									+ "(select count(*) FROM Mood "
									+ "WHERE is_mood_new = 1) as mood_count",

									null);

			if (c_select != null && c_select.moveToFirst()) {
				celebNew = c_select.getInt(c_select
						.getColumnIndex("celeb_count"));
				moodNew = c_select.getInt(c_select
						.getColumnIndex("mood_count"));
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();
		}

		return (celebNew > 0 || moodNew > 0);
	}

	/**
	 * Is customer available on phone
	 * 
	 * @return isUserAvailable
	 */
	public boolean isCustomerAvailable() {

		int repeatCount = 0;

		// True when Customer holds at least one row. count(*) yields one row even for an empty
		// table, and its 0 gives false.
		open();

		Cursor c_select = null;
		try {

			c_select = mDatabase.rawQuery("SELECT count(*) FROM Customer",
					null);

			if (c_select != null && c_select.moveToFirst()) {
				repeatCount = c_select.getInt(0);
			}

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {

			if (c_select != null && !c_select.isClosed()) {

				c_select.close();
			}

			close();

		}

		return repeatCount > 0 ? true : false;
	}

	/**
	 * Open the database
	 */
	public void open() {
		// Fetches the writable database from the helper on every call and stores it in mDatabase;
		// every method calls this before touching mDatabase.
		mDatabase = mDbHelper.getWritableDatabase();
	}

	/**
	 * Reset User favorite preferences to 0
	 * 
	 * @return true if the last successful update changed any row
	 */
	public boolean resetAllPreferences() {

		// Clears is_celeb_fav and is_mood_fav on every row of both tables, since each update has a
		// null WHERE.
		open();

		int success = -1;

		// Each table's update has its own try, so a failure on Celebrity still lets the Mood reset
		// run.
		try {
			ContentValues contentValues = new ContentValues();

			contentValues.put("is_celeb_fav", 0);

			success = mDatabase.update("Celebrity", contentValues, null,
					null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {

			ContentValues contentValues = new ContentValues();

			contentValues.put("is_mood_fav", 0);

			// This assignment overwrites the Celebrity count. For example, 3 celebrity rows and 0
			// mood rows return false; if this update throws, the Celebrity count decides the
			// result.
			success = mDatabase.update("Mood", contentValues, null,
					null);
		} catch (Exception ex) {

			ex.printStackTrace();
		}

		close();

		if (success > 0) {
			return true;
		} else {
			return false;
		}
	}


	/**
	 * Set or clear the favorite flag of a preference
	 * 
	 * @param type 0 for celebrity, otherwise mood
	 * @param id
	 * @param isFav
	 * @return
	 */
	public boolean updateFavoriteUnFavoriteForPreference(int type, int id,
			boolean isFav) {

		open();

		// One type test picks the column, the table and the key together, so they always match.
		// Type 0, id 12, isFav true sets is_celeb_fav = 1 where celeb_id=12, and type 5, id 3,
		// isFav false sets is_mood_fav = 0 where mood_id=3.
		ContentValues contentValues = new ContentValues();

		contentValues.put(type == 0 ? "is_celeb_fav"
				: "is_mood_fav", isFav ? 1 : 0);

		// Returns true only if a row with that id exists. This call is not in a try, so an SQL
		// failure propagates to the caller.
		int success = mDatabase.update(type == 0 ? "Celebrity"
				: "Mood", contentValues, (type == 0 ? "celeb_id"
						: "mood_id") + "=" + id, null);

		close();

		return success > 0 ? true : false;
	}

	
	/**
	 * Update Language use flag
	 * 
	 * @param languageObj
	 * @return
	 */
	public boolean updateLanguageUsePreferenceFlag(
			LanguageModel languageObj) {

		open();

		// Only ever sets IsMyLanguage to 1 for the language's id; nothing here clears the flag.
		// Returns false when no row has that id or the statement fails.
		int success = -1;
		try {
			String strSQL = "UPDATE Language SET IsMyLanguage = 1 WHERE LanguageId = "
					+ languageObj.getLanguage_id();
			SQLiteStatement statement = mDatabase.compileStatement(strSQL);

			// executeUpdateDelete returns the number of rows changed; 0 keeps success at -1, and
			// the method returns false.
			if (statement.executeUpdateDelete() > 0) {
				success = 1;
			}
			statement.close();
		} catch (Exception ex) {
			ex.printStackTrace();

		}

		close();

		return success > 0 ? true : false;

	}

	/**
	 * Update is Read flag for notification
	 * 
	 * @param notificationModel
	 * @return
	 */
	public boolean updateNotificationReadFlag(NotificationModel notificationModel) {

		open();

		// Marks one notification as read by its id, and the unread queries then leave it out.
		// Returns false if no row has that id.
		int success = -1;

		try {
			String strSQL = "UPDATE Notification SET NotificationIsRead = 1 WHERE NotificationId = "
					+ notificationModel.getId();
			SQLiteStatement statement = mDatabase.compileStatement(strSQL);

			if (statement.executeUpdateDelete() > 0) {
				success = 1;
			}
			statement.close();
		} catch (Exception ex) {

			ex.printStackTrace();

		}

		close();

		return success > 0 ? true : false;
	}

	/**
	 * Update Operator details
	 * 
	 * @param operatorModel
	 * @return
	 */
	public boolean updateOperator(OperatorModel operatorModel) {

		open();

		// Writes only the operator fields that are non-empty, to the row whose operator_id
		// matches. Each field is a "?" placeholder whose value is added to args at the same step.
		int success = -1;
		StringBuilder strSet = new StringBuilder();
		// Values are bound as arguments instead of being pasted into the SQL
		ArrayList<String> args = new ArrayList<String>();
		if (!TextUtils.isEmpty(operatorModel.getOperatorCode())) {
			strSet.append("operator_code = ? , ");
			args.add(operatorModel.getOperatorCode());
		}
		if (!TextUtils.isEmpty(operatorModel.getOperatorIsBySms())) {
			strSet.append("operator_isbysms = ? , ");
			args.add(operatorModel.getOperatorIsBySms());
		}
		if (!TextUtils.isEmpty(operatorModel.getOperatorSmsContent())) {
			strSet.append("operator_sms_content = ? , ");
			args.add(operatorModel.getOperatorSmsContent());
		}
		if (!TextUtils.isEmpty(operatorModel.getIsIntegrated())) {
			strSet.append("operator_is_integrated =  ? , ");
			args.add(operatorModel.getIsIntegrated());
		}
		if (!TextUtils.isEmpty(operatorModel.getSubscriptionPrice())) {
			strSet.append("operator_subscription_price = ? , ");
			args.add(operatorModel.getSubscriptionPrice());
		}
		if (!TextUtils.isEmpty(operatorModel.getSubscriptionDuration())) {
			strSet.append("operator_subscription_duration = ? , ");
			// The duration is bound with a single space on each side, so the stored value is the
			// model's value wrapped in those spaces.
			args.add(" " + operatorModel.getSubscriptionDuration() + " ");
		}
		if (!TextUtils.isEmpty(operatorModel.getOperatorDownloadPrice())) {
			strSet.append("operator_download_price = ?  , ");
			args.add(operatorModel.getOperatorDownloadPrice());
		}
		if (!TextUtils.isEmpty(operatorModel.getOperatorDownloadDuration())) {
			strSet.append("operator_download_duration = ? , ");
			args.add(operatorModel.getOperatorDownloadDuration());
		}
		if (!TextUtils.isEmpty(operatorModel.getOperatorShortName())) {
			// Only the last field has no trailing comma. When it is absent, the list ends in ", ",
			// which the trim and endsWith check below remove.
			strSet.append("operator_short_name = ? ");
			args.add(operatorModel.getOperatorShortName());
		}

		StringBuilder strCondition = new StringBuilder();
		strCondition.append(" WHERE ");
		strCondition.append("operator_id = " + operatorModel.getOperatorId());

		try {
			// Example: with only the code and the subscription price set, the list "operator_code
			// = ? , operator_subscription_price = ? , " trims to end in ",", is cut to
			// "operator_code = ? , operator_subscription_price = ? ", and then " WHERE operator_id
			// = 3" is appended.
			String strSetList = strSet.toString().trim();
			if (strSetList.endsWith(",")) {
				strSetList = strSetList.substring(0, strSetList.length() - 1);
			}
			String strSQL = "UPDATE Operator SET " + strSetList
					+ strCondition.toString();
			// With no non-empty field there is nothing to SET, so no statement is compiled and the
			// method returns false.
			if (!args.isEmpty()) {
				SQLiteStatement statement = mDatabase.compileStatement(strSQL);
				// bindAllArgsAsStrings binds args to placeholders 1 to n in list order, which
				// matches the order in which the SET terms were appended.
				statement.bindAllArgsAsStrings(args.toArray(new String[args.size()]));

				if (statement.executeUpdateDelete() > 0) {
					success = 1;
				}
				statement.close();
			}
		} catch (Exception ex) {

			ex.printStackTrace();
		}
		close();
		return success > 0 ? true : false;
	}



	/**
	 * Update the stored user details
	 * 
	 * @param userModel
	 */
	public void updateUser(UserModel userModel) {

		open();

		// Updates every Customer row with only the name, number and image fields that are
		// non-empty.
		ContentValues contentValues = new ContentValues();
		String firstName = userModel.getFirstName();
		String lastName = userModel.getLastName();
		String MSISDN = userModel.getMobileNumber();
		String imgURL = userModel.getUserPicURL();

		if (firstName != null && !TextUtils.isEmpty(firstName)) {
			contentValues.put("first_name", firstName);
		}
		if (lastName != null && !TextUtils.isEmpty(lastName)) {
			contentValues.put("last_name", lastName);
		}
		if (MSISDN != null && !TextUtils.isEmpty(MSISDN)) {
			contentValues.put("mobile_number", MSISDN);
		}
		if (imgURL != null && !TextUtils.isEmpty(imgURL)) {

			// Skip image paths that end with "/" (no file name)
			String imgStatus = imgURL.substring(imgURL.length() - 1);

			// Example: "pics/me.jpg" ends in "g" and is stored, while "pics/" ends in "/" and
			// leaves user_imagepath unchanged.
			if (imgURL != null && imgStatus != null
					&& !TextUtils.isEmpty(imgStatus) && !imgStatus.equals("/")) {
				contentValues.put("user_imagepath", imgURL);
			}
		}

		// user_id is always written, so the ContentValues is never empty and the stored id becomes
		// the model's id even when every other field is skipped.
		contentValues.put("user_id", userModel.getUserId());

		// With a null WHERE, every Customer row receives these values.
		mDatabase.update("Customer", contentValues, null, null);

		close();
	}
	
	/**
	 * Update the stored user id, mobile number and image path
	 * 
	 * @param userId
	 * @param mobileNumber
	 * @param userImagePath
	 * @return
	 */
	public boolean updateUser(int userId, String mobileNumber, String userImagePath) {

		open();

		// Writes all three values whether or not they are empty, unlike the UserModel overload.
		ContentValues contentValues = new ContentValues();
		
		contentValues.put("user_id", userId);
		contentValues.put("mobile_number", mobileNumber);
		contentValues.put("user_imagepath", userImagePath);

		// update returns the number of rows changed, so an empty Customer table gives 0 and false.
		int success = mDatabase.update("Customer", contentValues, null, null);

		close();

		return success > 0 ? true : false;
	}

}
