/*
 * Loads campground records from a comma-separated file into the SQLite table eki, then reads them
 * back joined with stamp and favorite into ListEki as Eki objects with screen positions and name
 * bitmaps. 初期化_eki fills the table from the bundled asset only when it is empty, while the update
 * methods drop and rebuild it from the asset or from a user-chosen folder. Every load ends in
 * テーブルからデータ読込み, which clears and refills the list so it mirrors the table. The position updaters
 * read zoom, map origin and size from Hensu and must rerun whenever those change.
 */
package jp.welrelin.camp.EkiPack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;

public class EkiMain {

    //キャンプ場情報の配列
    public ArrayList<Eki> ListEki = new ArrayList<>();
    /**
     * Side length in pixels of the logo box; the position methods centre it horizontally on the
     * anchor and place it above the anchor.
     */
    public float ロゴの表示サイズ = 32;


    //==================================================================================================
    public void 初期化_stamp(Context context) {


        // Created only if missing, so repeated calls keep existing stamps; the eki read query
        // joins on this table, so it has to exist before any load.
        String sql_create =
                "create table if not exists stamp (" +
                        "_id integer primary key autoincrement," +
                        "eki_id integer not null," +
                        "date integer default null," +
                        "memo text default ''" +
                        ")";

        Hensu.DB.execSQL(sql_create);


    }


    //==================================================================================================
    public void キャンプ場データ更新_Asset(Context context) {

        // A full reset: every eki row, including memo and チェック values, is dropped and replaced by
        // the bundled file.
        キャンプ場データ_完全初期化_Asset(context);


    }

    //==================================================================================================
    public void キャンプ場データ更新_File(Context context) {

        // Same reset but from the user folder; nothing changes when the file is absent there.
        キャンプ場データ_完全初期化_File(context);


    }
    //==================================================================================================
    public void 初期化_eki(Context context) {


        // Creating the table first keeps the count query from failing on a fresh database.
        テーブル作成();
        //region キャンプ場データ。
        //キャンプ場情報がテーブルに何件あるかチェック
        String sql = "select _id from eki limit 10";
        Cursor coreCursor = Hensu.DB.rawQuery(sql, null);
        int mcount = coreCursor.getCount();
        coreCursor.close();
        if (mcount > 0) {
            //キャンプ場の数だけリストに読み込み
            テーブルからデータ読込み();
        } else {
            //CSVファイルからテーブルにデータ読み込み
            CSVからテーブルに読込_Asset(context);
            //キャンプ場の数だけリストに読み込む
            テーブルからデータ読込み();
        }
        //endregion
    }
    //==================================================================================================
    //==================================================================================================
    //キャンプ場のデータを全て削除し、リストに読み込み直す
    private void キャンプ場データ_完全初期化_Asset(Context context) {


        //テーブルを削除
        テーブル削除();

        //テーブルを作成
        テーブル作成();

        //CSVファイルからテーブルにデータ読み込み
        CSVからテーブルに読込_Asset(context);

        //テーブルからデータを読み込み、ビットマップを生成
        テーブルからデータ読込み();

    }
    //==================================================================================================
    //キャンプ場のデータを全て削除し、リストに読み込み直す
    private void キャンプ場データ_完全初期化_File(Context context) {

        //ファイルが無ければテーブルを残したまま何もしない
        if (DocumentFile.fromTreeUri(context, Hensu.Welrelin_Uri).findFile("campground.txt") == null) {
            // Returning before the drop is what keeps the current table and ListEki intact when
            // the folder has no campground.txt.
            return;
        }

        //テーブルを削除
        テーブル削除();

        //テーブルを作成
        テーブル作成();

        //CSVファイルからテーブルにデータ読み込み
        CSVからテーブルに読込_File(context);

        //テーブルからデータを読み込み、ビットマップを生成
        テーブルからデータ読込み();

    }

    //==================================================================================================
    //-------------------------------------------------------------------------------------------------
    //キャンプ場のテーブルを削除
    public void テーブル削除() {
        // Only campground rows go; stamp and favorite rows stay and reattach to the rebuilt rows
        // through matching _id values in the read query's joins.
        Hensu.DB.execSQL("drop table if exists eki");
    }

    //-------------------------------------------------------------------------------------------------
    //キャンプ場のテーブルを作成
    public void テーブル作成() {
        // eki テーブルが無ければ作る
        String sql_create = "create table if not exists eki" +
                "(_id integer primary key, " +
                "spot text default '', " +               //スポット名_種別

                "name text default '', " +
                "nickname text default '', " +               //ニックネーム
                "lat real, " +                      //緯度
                "lon real, " +                      //経度

                "hyoko text default '', " +            //標高

                "fuken text default '', " +            //都道府県
                "jusho text default '', " +            //住所


                "市区町村 text default '', " +            //市区町村
                "電話番号 text default '', " +  //電話番号
                "url text default '', " +  //ホームページのURL

                "favorite integer default 0, " +  //お気に入り
                "recomend integer default 0, " +  //オススメ



                "muryo integer default 0, " +  //無料
                "auto integer default 0, " +  //自動車
                "glamping integer default 0, " +  //グランピング
                "cottage integer default 0, " +  //コテージ
                "beach integer default 0, " +  //海辺

                "icon text default 'red.png', " +  //アイコン画像ファイル名


                "memo text default '', " +            //メモ
                "チェック integer default 0" +


                ")";
        // Column order matches the 22 CSV fields, because both readers map field index n to a
        // fixed column name; a new column needs a change in both readers as well.
        Hensu.DB.execSQL(sql_create);
    }

    //-------------------------------------------------------------------------------------------------
    //CSVファイルを読み込んでキャンプ場データのテーブルに追加
    private void CSVからテーブルに読込_Asset(Context context) {

        //キャンプ場csvファイルを開く
        InputStream is;
        InputStreamReader isr;
        BufferedReader br;
        String line;
        try {
            is = context.getResources().getAssets().open("campground.txt");
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            // One ContentValues is reused for every line and cleared before each fill so no value
            // carries over from the previous row.
            ContentValues cv = new ContentValues();
            String[] split;
            while ((line = br.readLine()) != null) {
                //1行ずつカンマで分割して配列に保存
                split = line.split(",", -1);  // -1 は、後ろが,だけの場合は、カラムの数がずれるので必要
                Log.d("ContentValues", "" + split[1]);
                //テーブルに追加
                cv.clear();
                // Every field is put as a string; SQLite column affinity turns numeric text into
                // numbers in the integer and real columns. For example, field 0 becomes _id,
                // fields 4 and 5 become lat and lon, and field 21 becomes チェック.
                cv.put("_id", split[0]);                    //ID
                cv.put("spot", split[1]);               //スポット名_種別
                cv.put("name", split[2]);                         //名前
                cv.put("nickname", split[3]);               //ニックネーム
                cv.put("lat", split[4]);                       //緯度
                cv.put("lon", split[5]);                      //経度
                cv.put("hyoko", split[6]);                     //標高

                cv.put("fuken", split[7]);                     //都道府県
                cv.put("jusho", split[8]);                     //住所

                cv.put("市区町村", split[9]);                     //市区町村
                cv.put("電話番号", split[10]);                     //電話番号
                cv.put("url", split[11]);                     //ホームページのURL

                cv.put("favorite", split[12]);                      //お気に入り
                cv.put("recomend", split[13]);                     //オススメ

                cv.put("muryo", split[14]);                     //無料
                cv.put("auto", split[15]);                     //自動車
                cv.put("glamping", split[16]);                     //グランピング
                cv.put("cottage", split[17]);                     //コテージ
                cv.put("beach", split[18]);                     //海辺
                cv.put("icon", split[19]);                      //アイコン画像ファイル名

                cv.put("memo", split[20]);                     //メモ
                cv.put("チェック", split[21]);




                // insert returns -1 on failure, for example on a duplicate _id; that row is only
                // logged and the loop continues with the next line.
                long r = Hensu.DB.insert("eki", null, cv);
                if (r < 0) {
                    Log.d("ContentValues", "データベースに追加に失敗");
                }
            }
            br.close();
        } catch (IOException e) {
            // An I/O error ends the import at that point; rows already inserted stay, and the
            // caller still loads them into the list.
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("SQLエラー", e.toString());
        }
    }

    //-------------------------------------------------------------------------------------------------
    //CSVファイルを読み込んでキャンプ場データのテーブルに追加
    private void CSVからテーブルに読込_File(Context context) {

        //キャンプ場csvファイルを開く
        InputStream is;
        InputStreamReader isr;
        BufferedReader br;
        String line;
        try {
            // Reads the same 22-field layout as the asset reader, but from a document tree the
            // user granted; the stream comes from the content resolver because a tree document is
            // addressed by Uri rather than a file path.
            DocumentFile mru_folder = DocumentFile.fromTreeUri(context, Hensu.Welrelin_Uri);//Uriのフォルダ
            // campground.txt must exist in the folder at Hensu.Welrelin_Uri before this runs.
            DocumentFile df = mru_folder.findFile("campground.txt");//なかったらnullを返す
            is = context.getContentResolver().openInputStream(df.getUri());
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            ContentValues cv = new ContentValues();
            String[] split;
            while ((line = br.readLine()) != null) {
                //1行ずつカンマで分割して配列に保存
                split = line.split(",", -1);  // -1 は、後ろが,だけの場合は、カラムの数がずれるので必要
                if (split.length < 22) continue;  // 空行など項目の足りない行は読み飛ばす
                Log.d("ContentValues", "" + split[1]);
                //テーブルに追加
                cv.clear();
                cv.put("_id", split[0]);                    //ID
                cv.put("spot", split[1]);               //スポット名_種別
                cv.put("name", split[2]);                         //名前
                cv.put("nickname", split[3]);               //ニックネーム
                cv.put("lat", split[4]);                       //緯度
                cv.put("lon", split[5]);                      //経度
                cv.put("hyoko", split[6]);                     //標高

                cv.put("fuken", split[7]);                     //都道府県
                cv.put("jusho", split[8]);                     //住所

                cv.put("市区町村", split[9]);                     //市区町村
                cv.put("電話番号", split[10]);                     //電話番号
                cv.put("url", split[11]);                     //ホームページのURL

                cv.put("favorite", split[12]);                      //お気に入り
                cv.put("recomend", split[13]);                     //オススメ

                cv.put("muryo", split[14]);                     //無料
                cv.put("auto", split[15]);                     //自動車
                cv.put("glamping", split[16]);                     //グランピング
                cv.put("cottage", split[17]);                     //コテージ
                cv.put("beach", split[18]);                     //海辺
                cv.put("icon", split[19]);                      //アイコン画像ファイル名

                cv.put("memo", split[20]);                     //メモ
                cv.put("チェック", split[21]);




                // Same failure handling as the asset import: a rejected row is logged and skipped.
                long r = Hensu.DB.insert("eki", null, cv);
                if (r < 0) {
                    Log.d("ContentValues", "データベースに追加に失敗");
                }
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (SQLException e) {
            e.printStackTrace();
            Log.d("SQLエラー", e.toString());
        }
    }

    //==================================================================================================
    //-------------------------------------------------------------------------------------------------
    //キャンプ場のデータをテーブルから読み込む
    public void テーブルからデータ読込み() {

        // Counts loaded rows only for the final log line.
        int no = 0;

        // Clearing first makes this a full reload, so calling it twice never duplicates entries.
        ListEki.clear();

        //キャンプ場データの読み込み
        String sql = "select eki._id as _id,name,nickname,lat,lon,hyoko,fuken,auto,muryo,count(*) as count,stamp.eki_id,favorite.id_eki FROM eki " +
                "left JOIN stamp ON eki._id = stamp.eki_id " +
                "LEFT JOIN favorite ON eki._id = favorite.id_eki " +
                "where eki.lat is not null and eki.lon is not null " +
                "group by eki._id order by eki._id asc";

        // Rows without coordinates are filtered out, so ListEki can hold fewer entries than the
        // table; group by eki._id collapses the joined stamp rows into one row per campground,
        // ordered by id.
        Cursor coreCursor = Hensu.DB.rawQuery(sql, null);
        Log.d("テーブルからデータ読込み", "" + coreCursor.getCount());
        while (coreCursor.moveToNext()) {
            int 一時id = coreCursor.getInt(0);
            String 一時名前 = coreCursor.getString(1);
            String 一時ニックネーム = coreCursor.getString(2);
            double 一時緯度 = coreCursor.getDouble(3);
            double 一時経度 = coreCursor.getDouble(4);
            double 一時標高 = coreCursor.getInt(5);
            String 一時都道府県 = coreCursor.getString(6);
            int 一時自動車 = coreCursor.getInt(7);
            int 一時無料 = coreCursor.getInt(8);
            int 一時訪問回数 = coreCursor.getInt(9);
            // Example: a campground with two stamps gives count 2 and a non-null eki_id, kept as
            // is; one with no stamp gives count 1 and a null eki_id, read here as 0, so the count
            // becomes 0.
            if (coreCursor.getInt(10)==0) {
                一時訪問回数=一時訪問回数 -1;//stampが無くてもcount(*)は1になるので1引く
            }
            // favorite.id_eki equals the campground id when a favorite row exists and is null
            // otherwise, so お気に入り holds that id or 0.
            int 一時お気に入り = coreCursor.getInt(11);

            final Eki mEki = new Eki(一時id, 一時名前, 一時ニックネーム, 一時緯度, 一時経度, 一時標高, 一時都道府県, 一時自動車, 一時無料, 一時訪問回数, 一時お気に入り);

            // Both builders compute the same crop and display sizes from the same nickname, so the
            // white call after add leaves those values unchanged.
            画像作成_キャンプ場_blue(mEki);
            mEki.set表示(true);
            ListEki.add(mEki);

            画像作成_キャンプ場_white(mEki);


            no++;
        }
        coreCursor.close();
        Log.d("テーブルからデータ読込み", "キャンプ場読込み no=" + no);
    }

    //==================================================================================================

    //-------------------------------------------------------------------------------------------------
    //緯度、経度から画面上の位置を設定する
    public void 位置を更新() {
        // Each Eki keeps its computed screen position, so this must rerun after zoom, origin or
        // size changes in Hensu.
        for (int i = 0; i < ListEki.size(); i++) {
            緯度と経度から画面上の位置(ListEki.get(i));
        }
    }

    //-------------------------------------------------------------------------------------------------
    public void 位置を更新_Head_Up() {
        // Variant for a map that turns with the device; each spot's point also passes through the
        // rotation correction.
        for (int i = 0; i < ListEki.size(); i++) {
            緯度と経度から画面上の位置_Head_Up(ListEki.get(i));
        }
    }

    //-------------------------------------------------------------------------------------------------
    public void 緯度と経度から画面上の位置(Eki mEki) {
        // Zoom-level coordinates are scaled by 今のサイズ/256.0 and then shifted by the map origin.
        // Example: with 今のサイズ 512 and map_0_0 at (1000, 600), a point (700, 400) becomes
        // (1400-1000, 800-600) = (400, 200).
        ClassPxPy pxpy = Keisan.fromLatLngToPoint(mEki.緯度, mEki.経度, Hensu.ズームレベル);

        mEki.px = (float) (pxpy.px * (Hensu.今のサイズ / 256.0) - Hensu.map_0_0.px);
        mEki.py = (float) (pxpy.py * (Hensu.今のサイズ / 256.0) - Hensu.map_0_0.py);

        // The logo box is anchored at its bottom centre: with size 32 and anchor (400, 200) it
        // spans x 384 to 416 and y 168 to 200.
        mEki.top_rogo_x = mEki.px - ロゴの表示サイズ / 2;        // 画面座標左上
        mEki.top_rogo_y = mEki.py - ロゴの表示サイズ;        // 画面座標左上
        mEki.bottom_rogo_x = mEki.px + ロゴの表示サイズ / 2;        // 画面座標右下
        mEki.bottom_rogo_y = mEki.py;        // 画面座標右下

    }

    //-------------------------------------------------------------------------------------------------
    public void 緯度と経度から画面上の位置_Head_Up(Eki mEki) {
        ClassPxPy pxpy = Keisan.fromLatLngToPoint(mEki.緯度, mEki.経度, Hensu.ズームレベル);

        double px, py;
        // Kept in double until after the rotation correction, then narrowed to float when stored.
        px = pxpy.px * (Hensu.今のサイズ / 256.0) - Hensu.map_0_0.px;
        py = pxpy.py * (Hensu.今のサイズ / 256.0) - Hensu.map_0_0.py;

        //端末の回転による位置補正
        ClassPxPy pxpy2 = Keisan.端末回転による位置補正_角度マイナス(px, py);

        mEki.px = (float) pxpy2.px;
        mEki.py = (float) pxpy2.py;

        // Same bottom-centre logo box, built around the rotated point.
        mEki.top_rogo_x = mEki.px - ロゴの表示サイズ / 2;        // 画面座標左上
        mEki.top_rogo_y = mEki.py - ロゴの表示サイズ;        // 画面座標左上
        mEki.bottom_rogo_x = mEki.px + ロゴの表示サイズ / 2;        // 画面座標右下
        mEki.bottom_rogo_y = mEki.py;        // 画面座標右下

    }

    //-------------------------------------------------------------------------------------------------
    //名前のビットマップを生成する
    public void 画像作成_キャンプ場_blue(final Eki mEki) {
        Log.d("テーブルからデータ読込み", mEki.名前);

        // Text size is set before measuring so the measured width matches the drawn text; the
        // colour set here is replaced before drawing.
        Paint pnt = new Paint();
        pnt.setARGB(255, 255, 255, 255);
        pnt.setTextSize(24);

        //キャンプ場の名前がビットマップの幅に収まるか？
        float 文字列の最大横幅;
        String 表示文字列;

        int 生成横幅 = 32, 生成縦幅 = 32;

        表示文字列 = mEki.ニックネーム;

        //ビットマップの幅は文字列幅以上の2のべき乗にする
        文字列の最大横幅 = 24 + pnt.measureText(表示文字列);
        // Example: a nickname measuring 100 px gives 124 after the 24 px padding, which takes the
        // >= 64 branch and a 128 px wide bitmap; widths of 2048 or more all get 4096, and widths
        // under 16 reach the last branch and get 256.
        if (文字列の最大横幅 >= 2048) {
            生成横幅 = 4096;
        } else if (文字列の最大横幅 >= 1024) {
            生成横幅 = 2048;
        } else if (文字列の最大横幅 >= 512) {
            生成横幅 = 1024;
        } else if (文字列の最大横幅 >= 256) {
            生成横幅 = 512;
        } else if (文字列の最大横幅 >= 128) {
            生成横幅 = 256;
        } else if (文字列の最大横幅 >= 64) {
            生成横幅 = 128;
        } else if (文字列の最大横幅 >= 32) {
            生成横幅 = 64;
        } else if (文字列の最大横幅 >= 16) {
            生成横幅 = 32;
        } else {
            生成横幅 = 256;
        }


        // ARGB_4444 keeps an alpha channel at two bytes per pixel; the height is fixed at 32, with
        // the text baseline drawn at y 24.
        Bitmap bitmap = Bitmap.createBitmap(生成横幅, 生成縦幅, Bitmap.Config.ARGB_4444);


        //bitmap生成
        Canvas canvas = new Canvas(bitmap);
        // A fully transparent fill, so only the glyphs show in the bitmap.
        canvas.drawColor(Color.argb(0, 255, 255, 255));
        pnt.setColor(Color.rgb(0, 0, 255));
        pnt.setTypeface(Typeface.DEFAULT_BOLD);
        // Text starts at x 12, half of the 24 px padding added to the measured width, leaving 12
        // px on each side.
        canvas.drawText(表示文字列, 12, 24, pnt);


        mEki.bitmap_name_blue = bitmap;
        // Crop width is the padded text width rather than the bitmap width, e.g. 124 against a 128
        // px bitmap; the display sizes scale that width and the height of 32 by dpi倍率.
        mEki.切取幅 = (int) 文字列の最大横幅;
        mEki.切取高 = 32;
        mEki.表示サイズ横 = 1f * Hensu.dpi倍率 * 文字列の最大横幅;
        mEki.表示サイズ縦 = 1f * Hensu.dpi倍率 * 32;


    }

    //-------------------------------------------------------------------------------------------------
    //名前のビットマップを生成する
    public void 画像作成_キャンプ場_white(final Eki mEki) {

        // Same sizing steps as the blue builder with only the text colour changed, so both bitmaps
        // share one crop and display size.
        Paint pnt = new Paint();
        pnt.setARGB(255, 255, 255, 255);
        pnt.setTextSize(24);

        //キャンプ場の名前がビットマップの幅に収まるか？
        float 文字列の最大横幅;
        String 表示文字列;

        int 生成横幅 = 32, 生成縦幅 = 32;

        表示文字列 = mEki.ニックネーム;

        //ビットマップの幅は文字列幅以上の2のべき乗にする
        文字列の最大横幅 = 24 + pnt.measureText(表示文字列);
        if (文字列の最大横幅 >= 2048) {
            生成横幅 = 4096;
        } else if (文字列の最大横幅 >= 1024) {
            生成横幅 = 2048;
        } else if (文字列の最大横幅 >= 512) {
            生成横幅 = 1024;
        } else if (文字列の最大横幅 >= 256) {
            生成横幅 = 512;
        } else if (文字列の最大横幅 >= 128) {
            生成横幅 = 256;
        } else if (文字列の最大横幅 >= 64) {
            生成横幅 = 128;
        } else if (文字列の最大横幅 >= 32) {
            生成横幅 = 64;
        } else if (文字列の最大横幅 >= 16) {
            生成横幅 = 32;
        } else {
            生成横幅 = 256;
        }


        Bitmap bitmap = Bitmap.createBitmap(生成横幅, 生成縦幅, Bitmap.Config.ARGB_4444);

        //bitmap生成
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.argb(0, 255, 255, 255));
        // White glyphs on the same transparent background as the blue label.
        pnt.setColor(Color.rgb(255, 255, 255));
        pnt.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(表示文字列, 12, 24, pnt);

        mEki.bitmap_name_white = bitmap;
        mEki.切取幅 = (int) 文字列の最大横幅;
        mEki.切取高 = 32;
        mEki.表示サイズ横 = 1f * Hensu.dpi倍率 * 文字列の最大横幅;
        mEki.表示サイズ縦 = 1f * Hensu.dpi倍率 * 32;


    }




    //-------------------------------------------------------------------------------------------------

}
