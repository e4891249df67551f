package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * STAND-IN (not app code): Android's media provider (authority "media"), which the camera app
 * fills and MediaStore queries read. It keeps one SQLite table "files" with the MediaStore columns
 * the app uses (_id, _data, _display_name, mime_type, datetaken, date_added, title, media_type) and
 * answers query, insert, update and delete on the Files, Images and Video content URIs with the
 * caller's own selection, arguments and sort order. Images and Video URIs see only their media
 * type. {@link #撮影} plays the camera's part: it records a file already written on this machine.
 * The host registers it under {@link #AUTHORITY}.
 */
public class MediaStandIn extends ContentProvider {
    public static final String AUTHORITY = MediaStore.AUTHORITY;

    static SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("create table files (_id integer primary key autoincrement, _data text, _display_name text,"
                + " mime_type text, datetaken integer, date_added integer, title text, media_type integer)");
        return true;
    }

    /** The camera's part: registers a photo or video file it has written, taken at dateTaken (ms). */
    public static Uri 撮影(File file, String mimeType, long dateTaken) {
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        v.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        v.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
        v.put(MediaStore.MediaColumns.DATE_ADDED, dateTaken / 1000);
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), 登録(v));
    }

    // A row's media type follows its MIME type, as the media scanner sets it.
    static long 登録(ContentValues values) {
        String mime = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
        if (mime != null && !values.containsKey(MediaStore.Files.FileColumns.MEDIA_TYPE)) {
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mime.startsWith("image/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                    : mime.startsWith("video/") ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : MediaStore.Files.FileColumns.MEDIA_TYPE_NONE);
        }
        return db.insert("files", null, values);
    }

    // Images and Video URIs add their media type to the caller's selection.
    static String where(Uri uri, String selection) {
        String type = uri.getPath().contains("/images/") ? "" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                : uri.getPath().contains("/video/") ? "" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : null;
        if (type == null) return selection;
        return "media_type=" + type + (selection == null ? "" : " and (" + selection + ")");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, 登録(values));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("files", values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
