/*
 * Holds the app's shared state as static fields: display flags, map view and tile geometry, touch
 * positions, current and searched locations, walking-log data, storage paths and URIs, the
 * database handle, and single instances of helper objects. Other classes read and write these
 * fields directly; Kansu_File, for example, fills in the folder paths and the storage list and
 * uses DB for GPX export. 初期化 rebuilds the walking-log holders and fills the fixed-size ThreadMap
 * and Map pools. Until it runs, those pool arrays contain only nulls.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.welrelin.camp.EkiPack.EkiMain;
import jp.welrelin.camp.Navi.NaviMain;
import jp.welrelin.camp.Rating.AppData;
import jp.welrelin.camp.Torokuchi.PlaceMain;
import jp.welrelin.camp.coco.CocoIchi;
import jp.welrelin.camp.coco.ThreadGetAddress;
import jp.welrelin.camp.coco.ThreadGetElevation;
import jp.welrelin.camp.log.LogData;
import jp.welrelin.camp.log.StrageParent;
import jp.welrelin.camp.u30b3u30e2u30f3.AreaToSave;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30b3u30e2u30f3.Ichi;
import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;

public class Hensu {

    public static float Density密度 = 1.0f;
    public static Uri Documents_Welrelin_Uri;
    public static Uri Welrelin_Uri;
    //共通
    public static boolean flag_キャンプ場の名前を表示 = true;
    /**
     * Fields declared here without an initializer start as false, the Java default for static
     * booleans.
     */
    public static boolean flag_登録地の表示, flag_台風, flag_GPS利用可能, flag_スタンプ写真更新, flag_過去の歩行記録の表示, flag_現在の歩行記録の開始, flag_オートキャンプ場のみ表示;
    public static boolean flag_GPS衛星の表示, flag_お気に入りのキャンプ場のみ表示, flag_無料のキャンプ場のみ表示, flag_全国, flag_現在, flag_雨雲, flag_衛星, flag_天気図, flag_警報, flag_河川;
    public static boolean flag_現在地の天気表示中;

    public static boolean flag_登録地の移動 = false;
    /**
     * Starts at -1 rather than 0, so the starting value cannot be confused with a real entry
     * number 0. 選択中のキャンプ場のNO uses the same starting value.
     */
    public static int 登録地の移動_選択中_NO = -1;

    public static double マウス位置の緯度 = 0.0d, マウス位置の経度 = 0.0d;
    public static float 文字サイズ = 24f;
    public static float dpi倍率 = 1.0f;
    public static float マウスの位置_px = 0f, マウスの位置_py = 0f, マウスをプレスした位置_px = 0f, マウスをプレスした位置_py = 0f;
    public static float マウスの移動距離_px = 0f, マウスの移動距離_py = 0f;

    public static Uri 写真の保存先_Uri;
    public static String 登録地の写真の保存先 = "";
    public static String 表示中の写真のフルファイル名 = "";
    public static Uri 表示中の写真の_Uri;

    public static double 端末の回転角度 = 0.0d;

    public static ClassPxPy 画面の中心 = new ClassPxPy();
    public static int 表示中の地図 = 201;
    public static int 最小ズームレベル = 5;
    public static int 最大ズームレベル = 20;
    public static float ディスプレーの幅 = 0f;
    public static float ディスプレーの高さ = 0f;

    public static String Provider_Status = "";
    public static int 地図の最大座標数 = 0;


    public static boolean flag_マウスムーブ = false;
    public static boolean flag_ピンチ = false;
    public static int 選択中のキャンプ場のNO = -1;
    public static String 選択中の都道府県 = "未選択";
    public static boolean flag_検索ダイアログを表示 = false;
    public static Ichi 現在地 = new Ichi(), 検索地 = new Ichi();
    public static CocoIchi ここの位置 = new CocoIchi();

    /**
     * Stays null until it is assigned outside this class. Kansu_File's GPX export calls rawQuery
     * and execSQL on it without a null check, so it must be opened before an export runs.
     */
    public static SQLiteDatabase DB = null;

    public static EkiMain Classキャンプ場 = new EkiMain();

    public static ThreadGetAddress Thread住所取得 = new ThreadGetAddress();
    public static ThreadGetElevation Thread標高取得 = new ThreadGetElevation();

    public static int 最小X = 0, 最大X = 0, 最小Y = 0, 最大Y = 0, ズームレベル = 0;
    public static int 左上角_y = 0, 左上角_x = 0;
    public static ClassPxPy map_0_0 = new ClassPxPy();

    public static int threadMaps_count = 200, threadMaps_no = 0;
    /**
     * The array length is fixed from threadMaps_count when the class loads. Changing
     * threadMaps_count later does not resize the array, and each slot stays null until 初期化 fills
     * it.
     */
    public static ThreadMap[] threadMaps = new ThreadMap[threadMaps_count];

    public static int maps_count = 100, maps_no = 0;
    /**
     * Sized once from maps_count (100 slots) in the same way as threadMaps, and also left full of
     * nulls until 初期化 runs.
     */
    public static Map[] maps = new Map[maps_count];

    /**
     * The current size starts equal to the minimum of 512, while the maximum is 1024.
     */
    public static float 今のサイズ = 512f, 最小サイズ = 512f, 最大サイズ = 1024f;
    public static int タイル総枚数よこ = 2, タイル総枚数たて = 3;

    /**
     * The string forms of the centre coordinates share their starting values with the double
     * fields 画面の中心の緯度 and 画面の中心の経度. Nothing in this class keeps the two forms in step.
     */
    public static String 文字列_画面の中心の緯度 = "35.0";
    public static String 文字列_画面の中心の経度 = "135.0";

    public static boolean flag_はじめにを表示 = true;

    public static boolean flag_訪問済みの駅を青 = true;

    public static boolean flag_終了時 = false;
    public static boolean flag_縮小拡大ボタンの表示 = true;
    public static boolean flag_検索地の青マーク = true;
    public static boolean flag_訪問記録について = true;

    public static String 過去の歩行記録_name_id = "";
    public static String 過去の歩行記録_name = "";

    public static boolean flag_ログをファイルに書出 = false;
    public static boolean flag_標高グラフの登録 = false;
    public static boolean flag_標高グラフの表示 = false;

    public static String 検索文字 = "";
    public static String 検索キー = "";
    public static String 検索結果 = "";

    public static double 標高_国土地理院 = 0;


    public static ClassPxPy 現在地の元の位置 = new ClassPxPy();
    public static ClassPxPy 現在地の移動距離 = new ClassPxPy();
    public static ClassPxPy Tile_0_0_元の位置 = new ClassPxPy();
    public static ClassPxPy Tile_0_0_移動距離 = new ClassPxPy();

    public static double 画面の中心の緯度 = 35.0d, 画面の中心の経度 = 135.0d;

    public static boolean flag_ログの説明の表示 = true;

    /**
     * Remains null here. 初期化 creates the current-log list and both LogData objects, but it does
     * not touch this array.
     */
    public static LogIchi[] 過去ログの位置 = null;
    public static LogData 過去ログデータ = null;

    public static List<LogIchi> 現在ログの位置 = null;
    public static LogData 現在ログデータ = null;

    public static String アプリケーションフォルダ = "";
    public static String Gacoolフォルダ = "";
    public static String 地図の保存先_既定値 = "";
    public static String 地図の保存先 = "";
    public static String 地図の保存先_外部or内部 = "内部";

    public static AreaToSave 保存する位置の左上 = new AreaToSave();
    public static AreaToSave 保存する位置の右下 = new AreaToSave();
    public static boolean flag_地図を保存 = false;
    public static boolean flag_地図をファイルから読込む = true;


    public static boolean flag_表示中の地図を保存 = false;
    public static String Photoの呼び出し元 = "file";

    public static String 写真の保存先 = "";
    public static boolean flag_削除項目の選択 = false;
    public static float 画面の幅 = 0.0f, 画面の高さ = 0.0f;

    public static int 表示中の写真の番号 = -1;
    public static int 測位間隔秒 = 10;
    public static boolean flag_追従 = false;
    public static float aspect = 0.0f;

    public static int picture_width = 0, picture_height = 0, preview_width = 0, preview_height = 0;
    public static String フラッシュ = "auto";
    public static int 最後に撮られた写真のID;

    public static Date 最後に撮られた写真の日付;
    public static String ピカソ共通写真の保存先 = "";
    public static String コピー先 = "";

    public static boolean 外部SD = false;
    public static Uri sd_card_uri = null;
    public static DocumentFile sd_documentFile = null;
    public static String sd_card_name = "";
    /**
     * The list is shared and reused: ストレージリストの作成_内部と外部 clears it and refills it on each call.
     */
    public static List<StrageParent> ストレージリスト = new ArrayList<StrageParent>();
    public static String 外部ストレージのディレクトリ = "";
    public static boolean flag_外部ストレージの有無 = false;
    public static boolean flag_外部ストレージへのアクセス許可 = false;

    public static PlaceMain Class登録地 = new PlaceMain();
    public static boolean flag_登録地のアイコン追加 = false;

    public static NaviMain Classナビ = new NaviMain();

    public static boolean flag_ナビ = false;

    public static boolean flag_写真の保存先の移行完了 = false;

    public static boolean flag_ヘッドアップ = false;
    public static boolean flag_タップで標高の表示 = true;
    public static boolean flag_ロングタップでナビの起動 = true;
    public static boolean flag_現在地ボタンで標高の表示 = true;

    public static boolean flag_画面よこ = false;//falseはたて画面
    public static boolean flag_現在地のマーク矢印 = false;//falseはmark

    public static String 表示する都道府県 = "";
    public static List<AppData> アプリのデータ = new ArrayList<AppData>();

    /**
     * Wraps the four values in a new AppData and appends it. Duplicates are not checked, so adding
     * the same package twice gives two entries.
     */
    public static void アプリデータの追加(String app_name, String app_packageName, String app_folder, Drawable app_icon) {
        AppData appData = new AppData(app_name, app_packageName, app_folder, app_icon);
        アプリのデータ.add(appData);
    }

    /**
     * Must run before the threadMaps and maps pools are used, because their slots are null until
     * then. Calling it again throws away every pool object and all current-log data and resets
     * both pool indexes to 0.
     */
    public static void 初期化() {
        //GPS衛星状態の表示
        flag_GPS衛星の表示 = false;
        //歩行ログ
        現在ログの位置 = new ArrayList<>();
        // Past-log and current-log data both get fresh LogData objects, so any loaded or recorded
        // log data is dropped.
        過去ログデータ = new LogData();
        現在ログデータ = new LogData();
        //終了処理
        flag_終了時 = false;
        // Replaces the map origin point with a new ClassPxPy rather than editing the old one, so
        // any reference kept to the old object no longer follows this field.
        map_0_0 = new ClassPxPy();
        // Every slot gets its own ThreadMap, so code that indexes the pool through threadMaps_no
        // never hits a null.
        for (int i = 0; i < threadMaps.length; i++) {
            threadMaps[i] = new ThreadMap();
        }
        // The index goes back to the first slot because every object in the pool has just been
        // replaced.
        threadMaps_no = 0;
        for (int i = 0; i < maps.length; i++) {
            maps[i] = new Map();
        }
        maps_no = 0;
    }
}
