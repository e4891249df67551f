/*
 * Queries the external files collection sorted by _ID in descending order and returns the first
 * row's _ID, or 0 when the query returns null or no rows.
 */
package jp.welrelin.camp.Picasso;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

/**
 * ピカソの関数。
 */
public class Kansu {

    // MediaStore の一番新しい（_ID が最大の）ファイルの _ID。なければ 0
    public static int 最後に撮られた写真のIDを取得(Activity activity) {
        int id = 0;
        Cursor cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns._ID}, null, null, MediaStore.Files.FileColumns._ID + " DESC");
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(0);
        }
        // The cursor is closed on both paths, including an empty result.
        if (cursor != null) cursor.close();
        return id;
    }
}
