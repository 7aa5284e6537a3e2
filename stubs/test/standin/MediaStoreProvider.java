/*
 * The phone's media store, for the tests and the start runner: Robolectric has none. It keeps a row for each
 * file registered, read back by the ringtone manager.
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();

    @Override public boolean onCreate() { return true; }
    @Override public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        return ContentUris.withAppendedId(uri, rows.size());
    }
    /**
     * Delete and update change no row and query gives null in this stub, unlike the phone's media
     * store, which removes, changes and returns rows.
     */
    @Override public int delete(Uri uri, String where, String[] args) { return 0; }
    @Override public String getType(Uri uri) { return row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE); }
    @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(new File(row(uri).getAsString(MediaStore.MediaColumns.DATA)), ParcelFileDescriptor.MODE_READ_ONLY);
    }
    @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
    @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    private ContentValues row(Uri uri) { return rows.get((int) ContentUris.parseId(uri) - 1); }
}
