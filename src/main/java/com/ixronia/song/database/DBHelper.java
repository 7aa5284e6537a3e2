/*
 * Defines the schema of the app's local SQLite database. String constants name eight tables and
 * their columns, and the CREATE statements are built from those same constants, so any query that
 * uses a constant matches the schema. SQLiteOpenHelper calls onCreate to run all eight statements
 * when the file does not exist yet, and calls onUpgrade when the stored version is below
 * DB_VERSION.
 */
package com.ixronia.song.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper opens the database lazily, on the first getReadableDatabase or
 * getWritableDatabase call, not in the constructor.
 */
public class DBHelper extends SQLiteOpenHelper {

	/**
	 * These strings are used verbatim as SQL identifiers. Renaming one changes new databases, and
	 * upgraded ones only for the two tables onUpgrade recreates; other existing tables keep their
	 * old name.
	 */
	public static final String TABLE_CUSTOMER = "Customer";
	public static final String TABLE_OPERATOR = "Operator";
	public static final String TABLE_CELEBRITY = "Celebrity";
    public static final String TABLE_MOOD = "Mood";
	public static final String TABLE_TUNEDATA = "TuneData";
    public static final String TABLE_HOME_PAGE_DATA = "HomePageData";
    public static final String TABLE_NOTIFICATION = "Notification";
    public static final String TABLE_LANGUAGE = "Language";

	/**
	 * The Customer table built from these columns has no primary key or unique constraint, so
	 * every insert adds a row and several customer rows can coexist.
	 */
	public static final String COL_GCM_ID = "gcm_id";
    public static final String COL_CIRCLE = "circle";
	public static final String COL_MOBILE_NUMBER = "mobile_number";
	public static final String COL_USER_ID = "user_id";
	public static final String COL_FIRST_NAME = "first_name";
	public static final String COL_LAST_NAME = "last_name";
	public static final String COL_USER_IMAGE_URL = "user_imagepath";


    public static final String COL_OPERATOR_NUMBER = "operator_id";
    public static final String COL_OPERATOR_NAME = "operator_name";
    public static final String COL_OPERATOR_SHORT_NAME = "operator_short_name";
    public static final String COL_OPERATOR_CODE = "operator_code";
    public static final String COL_IS_BY_SMS = "operator_isbysms";
    public static final String COL_SMS_CONTENT = "operator_sms_content";
    public static final String COL_IS_INTEGRATED = "operator_is_integrated";
    public static final String COL_SUBSCRIPTION_PRICE = "operator_subscription_price";
    public static final String COL_SUBSCRIPTION_DURATION = "operator_subscription_duration";
    public static final String COL_DOWNLOAD_PRICE = "operator_download_price";
    public static final String COL_DOWNLOAD_DURATION = "operator_download_duration";

    public static final String COL_CELEB_ID = "celeb_id";
    public static final String COL_CELEB_NAME = "celeb_name";
    public static final String COL_CELEB_DISPLAY_NAME= "celeb_display_name";
    public static final String COL_CELEB_IMAGE1_URL = "celeb_image1_url";
    public static final String COL_CELEB_IMAGE2_URL = "celeb_image2_url";
    public static final String COL_CELEB_IMAGE3_URL = "celeb_image3_url";
    public static final String COL_CELEB_UPDATED_DATE = "celeb_updated_on";
    public static final String COL_CELEB_RANKING = "celeb_ranking";
    public static final String COL_IS_CELEB_NEW = "is_celeb_new";
    public static final String COL_IS_CELEB_FAV = "is_celeb_fav";

    public static final String COL_MOOD_ID = "mood_id";
    public static final String COL_MOOD_NAME = "mood_name";
    public static final String COL_MOOD_DISPLAY_NAME= "mood_display_name";
    public static final String COL_MOOD_IMAGE1_URL = "mood_image1_url";
    public static final String COL_MOOD_IMAGE2_URL = "mood_image2_url";
    public static final String COL_MOOD_IMAGE3_URL = "mood_image3_url";
    public static final String COL_MOOD_UPDATED_DATE = "mood_updated_on";
    /**
     * The value is "mood_ranking", the same pattern as celeb_ranking, so queries must use this
     * constant rather than a column called priority.
     */
    public static final String COL_MOOD_PRIORITY = "mood_ranking";
    public static final String COL_IS_MOOD_NEW = "is_mood_new";
    public static final String COL_IS_MOOD_FAV = "is_mood_fav";

    public static final String COL_TUNEDATA_CATEGORY_ID = "CategoryId";
    public static final String COL_TUNEDATA_TUNE_NAME = "TuneName";
    public static final String COL_TUNEDATA_TUNE_ID = "TuneId";
    public static final String COL_TUNEDATA_LANGUAGE = "Language";
    public static final String COL_TUNEDATA_PREVIEW_URL = "PreviewURL";
    public static final String COL_TUNEDATA_DIALOGUE_TITLE = "DialogueTitle";
    public static final String COL_TUNEDATA_ALBUM_NAME = "AlbumName";
    public static final String COL_TUNEDATA_CELEB_ID = "CelebId";
    public static final String COL_TUNEDATA_MOOD_ID = "MoodId";
    public static final String COL_TUNEDATA_VCODE = "VCODE";
    public static final String COL_TUNEDATA_PROMO_CODE = "PromoCode";
    /**
     * Holds the same string "LanguageId" as COL_LANGUAGE_ID. A join between TuneData and Language
     * therefore needs table-qualified names, or SQLite reports an ambiguous column.
     */
    public static final String COL_TUNEDATA_LANGUAGE_ID = "LanguageId";
    public static final String COL_TUNEDATA_THUMBNAIL_PATH = "ThumbnailPath";
    public static final String COL_TUNEDATA_IS_NEW_CONTENT = "IsNewContent";

    public static final String COL_HOME_PAGE_DATA_CONTENT_ID = "content_id";
    public static final String COL_HOME_PAGE_DATA_CONTENT_REFERENCE_ID = "content_reference_id";
    public static final String COL_HOME_PAGE_DATA_TITLE = "title";
    public static final String COL_HOME_PAGE_DATA_IMAGE_URL = "image_url";

    public static final String COL_NOTIFICATION_ID = "NotificationId";
    public static final String COL_NOTIFICATION_TYPE = "NotificationType";
    public static final String COL_NOTIFICATION_TITLE = "NotificationTitle";
    public static final String COL_NOTIFICATION_MESSAGE = "NotificationMessage";
    public static final String COL_NOTIFICATION_DATE = "NotificationDate";
    public static final String COL_NOTIFICATION_IMAGE_URL = "NotificationImageUrl";
    public static final String COL_NOTIFICATION_IS_READ = "NotificationIsRead";

    public static final String COL_LANGUAGE_ID = "LanguageId";
    public static final String COL_LANGUAGE_TITLE = "LanguageTitle";
    public static final String COL_IS_DEFAULT_LANGUAGE = "IsDefaultLanguage";
    public static final String COL_IS_MY_LANGUAGE = "IsMyLanguage";
	// Table Create Statements
	private static final String CREATE_CUSTOMER_TABLE = "create table "
			+ TABLE_CUSTOMER + "(" + COL_GCM_ID + " INTEGER, "+COL_USER_ID+" INTEGER, "+COL_MOBILE_NUMBER+" TEXT, "+COL_CIRCLE+" TEXT, "+COL_FIRST_NAME
            +" TEXT, "+COL_LAST_NAME+" TEXT, "+COL_USER_IMAGE_URL +" TEXT); ";


    /**
     * operator_id is INTEGER PRIMARY KEY, which SQLite treats as the rowid alias. A plain insert
     * with an existing id fails with a constraint error, so refreshing rows needs replace, update
     * or a prior delete.
     */
    private static final String CREATE_OPERATOR_TABLE = "create table "
            + TABLE_OPERATOR + "("+COL_OPERATOR_NUMBER+" INTEGER PRIMARY KEY, "+COL_OPERATOR_NAME+" text, "+COL_OPERATOR_SHORT_NAME+" text, "+COL_OPERATOR_CODE+" INTEGER,"+
            " "+COL_IS_BY_SMS+" INTEGER, "+COL_SMS_CONTENT+" text, "+COL_IS_INTEGRATED+" text, "+COL_SUBSCRIPTION_PRICE+" text,"+
            " "+COL_SUBSCRIPTION_DURATION+" text, "+COL_DOWNLOAD_PRICE+" text, "+COL_DOWNLOAD_DURATION+" INTEGER ); ";

    /**
     * celeb_id is the rowid alias here too. The new and favourite flags default to 0 when an
     * insert omits them, so an insert-or-replace that leaves them out turns a favourite back to 0.
     */
    private static final String CREATE_CELEBRITY_TABLE = "create table "
            + TABLE_CELEBRITY+ "("+COL_CELEB_ID+" INTEGER PRIMARY KEY, "+COL_CELEB_NAME+" text, "+COL_CELEB_DISPLAY_NAME+" text,"+
                    " "+COL_CELEB_IMAGE1_URL+" text, "+COL_CELEB_IMAGE2_URL+" text, "+ COL_CELEB_IMAGE3_URL+" text, "+
                    ""+COL_CELEB_UPDATED_DATE+" text, "+COL_CELEB_RANKING+" INTEGER, "+ COL_IS_CELEB_NEW +" INTEGER DEFAULT 0, "+ COL_IS_CELEB_FAV +" INTEGER DEFAULT 0); ";

    private static final String CREATE_MOOD_TABLE = "create table "
            + TABLE_MOOD+ "("+COL_MOOD_ID+" INTEGER PRIMARY KEY, "+COL_MOOD_NAME+" text, "+COL_MOOD_DISPLAY_NAME+" text,"+
            " "+COL_MOOD_IMAGE1_URL+" text, "+COL_MOOD_IMAGE2_URL+" text, "+ COL_MOOD_IMAGE3_URL+" text, "+
            ""+COL_MOOD_UPDATED_DATE+" text, "+COL_MOOD_PRIORITY+" INTEGER, "+ COL_IS_MOOD_NEW +" INTEGER DEFAULT 0, "+ COL_IS_MOOD_FAV +" INTEGER DEFAULT 0); ";

    /**
     * This table has no key, so loading the same content twice keeps both copies unless the table
     * is cleared first.
     */
    private static final String CREATE_HOMEPAGEDATA_TABLE = "create table "
            + TABLE_HOME_PAGE_DATA+ "("+COL_HOME_PAGE_DATA_CONTENT_ID+" INTEGER, "+COL_HOME_PAGE_DATA_CONTENT_REFERENCE_ID+" INTEGER,"+
            " "+COL_HOME_PAGE_DATA_TITLE+" TEXT, "+COL_HOME_PAGE_DATA_IMAGE_URL+" TEXT); ";

    /**
     * TuneId is a plain INTEGER with no constraint, so the same tune can sit in several rows, each
     * with its own CategoryId, CelebId or MoodId.
     */
    private static final String CREATE_TUNEDATA_TABLE = "create table "
            + TABLE_TUNEDATA+ "("+COL_TUNEDATA_CATEGORY_ID+" INTEGER, "+COL_TUNEDATA_TUNE_NAME+" TEXT, "+COL_TUNEDATA_TUNE_ID+" INTEGER,"+
            " "+COL_TUNEDATA_LANGUAGE+" TEXT, "+COL_TUNEDATA_PREVIEW_URL+" TEXT, "+COL_TUNEDATA_DIALOGUE_TITLE+" TEXT, "+
            COL_TUNEDATA_ALBUM_NAME+" TEXT, " +COL_TUNEDATA_CELEB_ID+" INTEGER, "+COL_TUNEDATA_MOOD_ID+" INTEGER, "+
            COL_TUNEDATA_VCODE+" TEXT, "+COL_TUNEDATA_PROMO_CODE+" TEXT, "+COL_TUNEDATA_LANGUAGE_ID+" INTEGER,"+
            " "+COL_TUNEDATA_THUMBNAIL_PATH+" TEXT, "+COL_TUNEDATA_IS_NEW_CONTENT+" INTEGER); ";

    /**
     * An insert that omits NotificationId gets the next rowid from SQLite; NotificationIsRead
     * starts at 0.
     */
    private static final String CREATE_NOTIFICATION_TABLE = "create table "
            + TABLE_NOTIFICATION+ "("+COL_NOTIFICATION_ID+" INTEGER PRIMARY KEY, "+COL_NOTIFICATION_TYPE+" INTEGER,"+
            " "+COL_NOTIFICATION_TITLE+" TEXT, "+COL_NOTIFICATION_MESSAGE+" TEXT, "+COL_NOTIFICATION_DATE+" TEXT, "+
            COL_NOTIFICATION_IMAGE_URL+" TEXT, " +COL_NOTIFICATION_IS_READ+" INTEGER DEFAULT 0); ";

    /**
     * LanguageId carries no key constraint, so duplicate ids are possible; both flags start at 0
     * when not supplied.
     */
    private static final String CREATE_LANGUAGE_TABLE = "create table "
            + TABLE_LANGUAGE+ "("+COL_LANGUAGE_ID+" INTEGER , "+COL_LANGUAGE_TITLE+" TEXT, "+
            COL_IS_DEFAULT_LANGUAGE+" INTEGER DEFAULT 0, "+COL_IS_MY_LANGUAGE +" INTEGER DEFAULT 0); ";

    private Context mContext;
	static final String DB_NAME = "Muzibo.DB";
	/**
	 * This value is stored in the database when it is created. Raising it makes the next open call
	 * onUpgrade with the old and new values, for example 6 and 7. Lowering it makes
	 * SQLiteOpenHelper's default onDowngrade throw, because this class does not override it.
	 */
	static final int DB_VERSION = 7;
	public DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
	}

	/**
	 * Runs inside a transaction opened by SQLiteOpenHelper, so a failing statement rolls back all
	 * the tables and the next open tries again. Plain "create table" is fine here because the file
	 * is new.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CUSTOMER_TABLE);
        db.execSQL(CREATE_OPERATOR_TABLE);
        db.execSQL(CREATE_CELEBRITY_TABLE);
        db.execSQL(CREATE_MOOD_TABLE);
        db.execSQL(CREATE_HOMEPAGEDATA_TABLE);
        db.execSQL(CREATE_TUNEDATA_TABLE);
        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_LANGUAGE_TABLE);
	}

	/**
	 * The same steps run for every jump, because oldVersion and newVersion are not read: going
	 * from 3 to 7 and from 6 to 7 both rebuild only these two tables. Columns added to the other
	 * CREATE statements reach new installs but not upgraded ones.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the Language and Notification tables are rebuilt; the others keep their data
		db.execSQL("DROP TABLE IF EXISTS "+TABLE_LANGUAGE);
        // Both drops come before the creates because the CREATE statements lack IF NOT EXISTS and
        // would fail on an existing table. IF EXISTS keeps a drop from failing when the table is
        // absent. All notification rows, with their read flags, are lost.
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NOTIFICATION);

        db.execSQL(CREATE_NOTIFICATION_TABLE);
        db.execSQL(CREATE_LANGUAGE_TABLE);
	}


}
