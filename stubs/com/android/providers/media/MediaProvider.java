// Stand-in for the device's media store, which Robolectric lacks: a ContentProvider for the
// authority "media" over SQLite, holding the images table that the app writes and reads.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.MediaStore.Images.ImageColumns;

public class MediaProvider extends ContentProvider {

    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI("media", "external/images/media", IMAGES);
        matcher.addURI("media", "external/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " title TEXT, _display_name TEXT, date_added TEXT, mime_type TEXT,"
                        + " orientation INTEGER, _size INTEGER, bucket_display_name TEXT, datetaken INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (matcher.match(uri) != IMAGES) {
            return null;
        }
        ContentValues row = new ContentValues(values);
        // A device stamps the time of the insert when the picture does not say when it was taken.
        if (!row.containsKey(ImageColumns.DATE_TAKEN)) {
            row.put(ImageColumns.DATE_TAKEN, System.currentTimeMillis());
        }
        long id = helper.getWritableDatabase().insert("images", null, row);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case IMAGES:
                return helper.getReadableDatabase().query("images", projection, selection, selectionArgs, null, null, sortOrder);
            case IMAGE_ID:
                return helper.getReadableDatabase().query("images", projection, ImageColumns._ID + " = ?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            default:
                // Other URIs give null here; a device serves video and audio too.
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null; a device's provider gives image URIs a MIME type.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes no row and reports 0; a device updates the matching rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes no row and reports 0; a device deletes the matching rows.
        return 0;
    }
}
