package zte.com.cn.gallery3d.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the platform's media provider (content://media/...): the images and video tables
 * with the columns the gallery reads and writes, kept in SQLite. Registered by the runner and the
 * tests under the authority "media".
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String COLUMNS = "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
            + " _display_name TEXT, title TEXT, mime_type TEXT, bucket_id INTEGER,"
            + " bucket_display_name TEXT, width INTEGER, height INTEGER, orientation INTEGER,"
            + " _size INTEGER, date_added INTEGER, date_modified INTEGER, datetaken INTEGER";

    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // A null database name makes SQLite keep the tables in memory, so rows last only as long
        // as this provider instance, unlike the platform, which keeps them in a database file.
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (" + COLUMNS + ")");
                db.execSQL("CREATE TABLE video (" + COLUMNS + ")");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** content://media/external/images/media[/id] or .../video/media[/id]. */
    private static String table(Uri uri) {
        String path = uri.getPath();
        if (path.startsWith("/external/images/media")) {
            return "images";
        }
        if (path.startsWith("/external/video/media")) {
            return "video";
        }
        // Only these two tables are served here, while the platform's provider also serves other
        // media such as audio and files.
        throw new IllegalArgumentException("unknown uri " + uri);
    }

    /** The selection, narrowed to the row of an item URI. */
    private static String where(Uri uri, String selection) {
        String last = uri.getLastPathSegment();
        if (last == null || !last.matches("\\d+")) {
            return selection;
        }
        String byId = "_id=" + Long.parseLong(last);
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Cursor c = mHelper.getReadableDatabase().query(table(uri), projection,
                where(uri, selection), selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        if (data != null && !row.containsKey("bucket_id")) {
            // As the platform does: the bucket is the folder holding the file.
            File parent = new File(data).getParentFile();
            row.put("bucket_id", parent.getAbsolutePath().toLowerCase().hashCode());
            row.put("bucket_display_name", parent.getName());
        }
        long id = mHelper.getWritableDatabase().insert(table(uri), null, row);
        if (id < 0) {
            return null;
        }
        Uri item = ContentUris.withAppendedId(
                Uri.parse("content://media" + uri.getPath().replaceAll("/\\d+$", "")), id);
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().update(table(uri), values, where(uri, selection),
                selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mHelper.getWritableDatabase().delete(table(uri), where(uri, selection),
                selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        Cursor c = query(uri, new String[] { MediaStore.MediaColumns.MIME_TYPE }, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /** Opens the file that the row's _data names. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor c = query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
        try {
            if (!c.moveToFirst() || c.getString(0) == null) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(c.getString(0)),
                    ParcelFileDescriptor.parseMode(mode));
        } finally {
            c.close();
        }
    }
}
