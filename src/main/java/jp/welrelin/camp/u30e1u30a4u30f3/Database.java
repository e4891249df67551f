package jp.welrelin.camp.u30e1u30a4u30f3;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the tables that the code reads. eki is created by EkiMain, whose LEFT JOIN needs
 * favorite and stamp to exist first. Every statement is "if not exists" and the help rows are
 * inserted only when missing, so calling this on each start keeps what is stored.
 */
public class Database {

    //==================================================================================================
    public static void データベース初期化() {
        テーブル作成(Hensu.DB);
    }

    //==================================================================================================
    static void テーブル作成(SQLiteDatabase db) {
        //訪問記録 date はミリ秒
        db.execSQL("create table if not exists stamp (_id integer primary key autoincrement,eki_id integer not null,date integer default null,memo text default '')");
        //お気に入り date はミリ秒
        db.execSQL("create table if not exists favorite (_id integer primary key autoincrement,id_eki integer not null,date integer default null)");
        //登録地
        db.execSQL("create table if not exists torokupoints(_id integer primary key autoincrement, "
                + "name text, lat real not null, lng real not null, fuken text, jusho text, icon text default 'red.png', memo text default '')");
        //歩行記録 記録中は name_id が null
        db.execSQL("create table if not exists tracklog (_id integer primary key autoincrement,name_id integer default null,date integer,lat real,lng real,ele real)");
        //歩行記録の名前
        db.execSQL("create table if not exists name (_id integer primary key autoincrement,name text)");
        //説明 hyoji=0 で今後表示しない
        db.execSQL("create table if not exists help (_id integer primary key,title text,setumei text,hyoji integer default 1)");
        //保存した地図
        db.execSQL("create table if not exists maps (date text,zoom integer,x integer,y integer,size integer,count integer)");

        ヘルプの追加(db, 1, "地図の保存", "表示中の範囲の地図を端末に保存します。保存した地図は通信できない場所でも表示されます。");
        ヘルプの追加(db, 7, "キャンプ場の非表示", "地図からキャンプ場を消します。もう一度テントのアイコンを押すと表示されます。");
        ヘルプの追加(db, 9, "写真の撮影", "カメラで撮った写真は登録地のフォルダに保存され、メモの画面に表示されます。");
    }

    //-------------------------------------------------------------------------------------------------
    //説明の行が無い時だけ追加する（hyoji の変更を残すため）
    private static void ヘルプの追加(SQLiteDatabase db, int id, String title, String setumei) {
        ContentValues cv = new ContentValues();
        cv.put("_id", id);
        cv.put("title", title);
        cv.put("setumei", setumei);
        cv.put("hyoji", 1);
        db.insertWithOnConflict("help", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
    }
}
