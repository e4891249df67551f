package jp.welrelin.camp.u30e1u30a4u30f3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one database file. MainActivity, GpsService and GpsLocationCallback each open it
 * through this helper, so they all read and write the same tables.
 */
public class MainSQLiteOpenHelper extends SQLiteOpenHelper {
    static final String DB_NAME = "camp.db";
    static final int DB_VERSION = 1;

    public MainSQLiteOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Database.テーブル作成(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every statement is "if not exists", so the rows already stored are kept.
        Database.テーブル作成(db);
    }
}
