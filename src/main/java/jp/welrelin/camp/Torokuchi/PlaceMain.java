/*
 * Keeps the in-memory list of registered places in step with the torokupoints table in Hensu.DB,
 * and prepares each place for drawing. Loading, adding and deleting change the table and ListPlace
 * together, and every new Place gets blue and white name bitmaps built from its name. The position
 * methods turn latitude and longitude into screen coordinates using the zoom level, size and map
 * origin held in Hensu. The Head_Up variant also passes the result through Keisan's rotation
 * correction. Hensu.DB must be open before any table method is called.
 */
package jp.welrelin.camp.Torokuchi;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import java.util.ArrayList;

import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;

//-------------------------------------------------------------------------------------------------
public class PlaceMain
{
    /**
     * After a load the order matches the query's _id order; places added later go at the end.
     */
    public ArrayList<Place> ListPlace = new ArrayList<Place>();

    /**
     * Side length of the square logo box placed above each marker point.
     */
    public float ロゴの表示サイズ = 32;

    public PlaceMain()
    {

    }

    //---------------------------------------------------------------------
    //   テーブルのデータを読みこむ
    //---------------------------------------------------------------------
    public boolean テーブルからデータ読込み()
    {
        int id;
        String name;
        String prefecture;
        double lat,lng;
        String icon;

        // The list is emptied first, so a failed query leaves it empty rather than holding old
        // rows.
        ListPlace.clear();
        boolean 結果 = false;

        try
        {
            String SQL = "select "
                    + "_id"
                    + ",name"
                    + ",lat"
                    + ",lng"
                    + ",fuken"
                    + ",icon"
                    + " from torokupoints"
                    + " order by _id"
                    ;

            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            int レコード数 = cursor.getCount();

            if (レコード数 > 0)
            {
                // 読み取った1行ごとの処理
                while (cursor.moveToNext() )
                {
                    // Column indexes follow the select list, where lat and lng come before fuken;
                    // the Place constructor takes the prefecture before the coordinates, so the
                    // arguments are reordered below.
                    id = cursor.getInt(0);
                    name = cursor.getString(1);
                    lat = cursor.getDouble(2);
                    lng = cursor.getDouble(3);
                    prefecture = cursor.getString(4);
                    icon = cursor.getString(5);

                    // The visit count is not read from the table, so every loaded place starts at
                    // 0.
                    int 訪問回数 = 0;

                    Place place = new Place(id, name, prefecture, lat, lng, 訪問回数, icon);

                    //----------------------------------------
                    // 名前の文字イメージを作る
                    画像作成_blue(place);

                    ListPlace.add(place);

                    画像作成_white(place);

                }
            }
            cursor.close();
            // True means the query ran without an SQLException, even when the table has no rows.
            結果 = true;
        }
        catch (SQLException e)
        {
        }
        return  結果;
    }
    //---------------------------------------------------------------------
    //   位置を更新
    //---------------------------------------------------------------------
    public void 位置を更新()
    {
        for(int i = 0; i < ListPlace.size(); i ++)
        {
            緯度と経度から画面上の位置(ListPlace.get(i));
        }
    }
    //---------------------------------------------------------------------
    public void 位置を更新_Head_Up()
    {
        for(int i = 0; i < ListPlace.size(); i ++)
        {
            緯度と経度から画面上の位置_Head_Up(ListPlace.get(i));
        }
    }
    //---------------------------------------------------------------------
    //   登録地をテーブルに追加と表示
    //---------------------------------------------------------------------
    public long 登録地をテーブルに追加と表示(String name, double lat, double lng, String prefecture, String jusho, String icon)
    {

        long Result = 0;

        //------------------------------------------
        // テーブルに登録(追加)
        ContentValues objData = new ContentValues();
        objData.clear();
        objData.put("name", name);
        objData.put("lat", lat);
        objData.put("lng", lng);
        objData.put("fuken", prefecture);
        objData.put("jusho", jusho);
        objData.put("icon", icon);

        // insert returns the new row id, or -1 when the row could not be inserted; that value
        // becomes the Place id and is also returned.
        Result = Hensu.DB.insert("torokupoints", null, objData);

        //------------------------------------------
        // 内部のリストを設定
        int id = (int)Result;
        Place place = new Place(id, name, prefecture, lat, lng, 0, icon);

        //--------------------------------------------------
        // 名前の文字イメージを作る(青)
        画像作成_blue(place);

        // 名前の文字イメージを作る(白)
        画像作成_white(place);
        ListPlace.add(place);
        // This flag tells the drawing side to rebuild the marker textures so the new place is
        // included.
        Hensu.flag_登録地のアイコン追加 = true;     // マーカーテクスチャ再作成

        Log.d(" 登録地を追加と表示", " 登録地を追加と表示");

        return Result;
    }
    //---------------------------------------------------------------------
    //   登録地をテーブルから削除表示中
    //---------------------------------------------------------------------
    public long 登録地をテーブルから削除表示中(int id)
    {
        long Result = 0;

        // テーブルから削除

        //	データ削除
        String where = "_id=" + id ; // 削除するデータの _id　を指定
        // The where clause is built from an int, so it holds only digits and an optional minus
        // sign; delete returns the number of removed rows, which is only logged here.
        Result = Hensu.DB.delete("torokupoints", where, null);
        Log.d("テーブルtorokupoints", "データベースから削除　" + Result);

        // Removes the first list entry with this id and returns 1; -1 means the id was not in the
        // list, whatever the table delete did.
        for (int i = 0; i < ListPlace.size(); i ++)
        {
            if (ListPlace.get(i)._id == id)
            {
                ListPlace.remove(i);
                return  1;
            }
        }

        return  -1;
    }

    //---------------------------------------------------------------------
    //   画像の変更
    //---------------------------------------------------------------------
    public void 画像の変更(Place place)
    {
        // 名前の文字イメージを作る(青)
        画像作成_blue(place);

        // 名前の文字イメージを作る(白)
        画像作成_white(place);
    }
    //---------------------------------------------------------------------
    //   緯度と経度から画面上の位置
    //---------------------------------------------------------------------
    public void 緯度と経度から画面上の位置(Place place)
    {
        float px,py;
        ClassPxPy SetPxPy;
        // Keisan converts the coordinates at Hensu.ズームレベル; the result is scaled by 今のサイズ/256 and
        // then shifted by map_0_0. For example, an x of 1000 with 今のサイズ 512 becomes 2000, and a
        // map_0_0.px of 1800 leaves px at 200.
        SetPxPy = Keisan.fromLatLngToPoint(place.緯度, place.経度, Hensu.ズームレベル);
        px = (float)(SetPxPy.px * (Hensu.今のサイズ/ (double)256) -  Hensu.map_0_0.px);	// map_0_0からの距離
        py = (float)(SetPxPy.py * (Hensu.今のサイズ/ (double)256) -  Hensu.map_0_0.py);

        place.px = px;
        place.py = py;

        // The logo box is centred horizontally on the marker and sits just above it: with size 32
        // and the marker at (200, 300) it spans (184, 268) to (216, 300).
        place.top_rogo_x = px - ロゴの表示サイズ / 2f;           //  マーカー設置位置と画像を合わせる。
        place.top_rogo_y = place.py - ロゴの表示サイズ;

        place.bottom_rogo_x = px + ロゴの表示サイズ / 2f;
        place.bottom_rogo_y = place.py;
    }

    //---------------------------------------------------------------------
    //   緯度と経度から画面上の位置（端末の回転を補正）
    //---------------------------------------------------------------------
    public void 緯度と経度から画面上の位置_Head_Up(Place place)
    {
        float px,py;
        double dx,dy;
        ClassPxPy SetPxPy;
        SetPxPy = Keisan.fromLatLngToPoint(place.緯度, place.経度, Hensu.ズームレベル);
        // These stay double so the rotation correction receives the unrounded offset from map_0_0.
        dx = SetPxPy.px * (Hensu.今のサイズ/ (double)256) -  Hensu.map_0_0.px;	// map_0_0からの距離
        dy = SetPxPy.py * (Hensu.今のサイズ/ (double)256) -  Hensu.map_0_0.py;

        // Only the rotated point is stored; the logo box below is built around it with the same
        // axis-aligned layout as the unrotated method.
        ClassPxPy RezultPxPy = Keisan.端末回転による位置補正_角度マイナス(dx,dy);
        px = (float)RezultPxPy.px;
        py = (float)RezultPxPy.py;

        place.px = px;
        place.py = py;

        //	マーカー設置位置と画像を合わせる。
        place.top_rogo_x = px - ロゴの表示サイズ / 2f;
        place.top_rogo_y = place.py - ロゴの表示サイズ;
        place.bottom_rogo_x = px + ロゴの表示サイズ / 2f;
        place.bottom_rogo_y = py ;
    }
    //---------------------------------------------------------------------
    //   登録地の名前の文字イメージを作る
    //---------------------------------------------------------------------
    public void 画像作成_blue(Place place)
    {
        //------------------------------------------
        // 画像フォントの設定
        int 余白 = 24;	// テキストの左右の余白px

        int TextSize = 24;	// テキストの大きさ

        Paint paint = new Paint();
        paint.setARGB(255, 255, 255, 255);		// 白のペン
        paint.setTypeface(Typeface.DEFAULT_BOLD);	// 太字ボールド

        paint.setTextSize(TextSize);	// テキストの大きさ

        // The needed width is the measured text plus a 24 px margin; because the text is drawn at
        // x 12, half of the margin sits on each side.
        float 必要な文字幅 = paint.measureText(place.名前) + 余白;	// 必要な横幅（画像横サイズ）
        int bmp_width;
        float 必要な文字高さ = 32;	// 必要な縦幅（画像縦サイズ）
        // The chain below picks the smallest listed power of two strictly greater than the needed
        // width, so 124 gives 128 and exactly 128 gives 256.
        int bmp_height;

        //------------------------------------------
        // 文字幅に合わせて2のべき乗の画像幅を決める
        if (必要な文字幅 >= 2048)
        {
            bmp_width = 4096;
        }
        else if (必要な文字幅 >= 1024)
        {
            bmp_width = 2048;
        }
        else if (必要な文字幅 >= 512)
        {
            bmp_width = 1024;
        }
        else if (必要な文字幅 >= 256)
        {
            bmp_width = 512;
        }
        else if (必要な文字幅 >= 128)
        {
            bmp_width = 256;
        }
        else if (必要な文字幅 >= 64)
        {
            bmp_width = 128;
        }
        else if (必要な文字幅 >= 32)
        {
            bmp_width = 64;
        }
        else if (必要な文字幅 >= 16)
        {
            bmp_width = 32;
        }
        else
        {
            bmp_width = 256;
        }

        // 必要な文字高さ is fixed at 32, so this always takes the 32 branch.
        if (必要な文字高さ >= 32)
        {
            bmp_height = 32;
        }
        else
        {
            bmp_height = 16;
        }

        // ARGB_4444 keeps an alpha channel, so the cleared background stays transparent.
        Bitmap bitmap = Bitmap.createBitmap(bmp_width, bmp_height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);									// 生成した画像にペンで文字を描く
        canvas.drawColor(Color.argb(0, 255, 255, 255));	// 背景は透明
        paint.setColor(Color.rgb(0,0,255));
        paint.setTypeface(Typeface.DEFAULT_BOLD);	// 太字ボールド

        // With text size 24, a baseline at y 24 in a 32 px high bitmap leaves 8 px below it.
        canvas.drawText(place.名前, 12, 24, paint); // 文字の書き込み位置 base line を決める。

        place.bitmap_name_blue = bitmap;
        // The crop size records the used part of the bitmap, not its power-of-two size; the
        // display size scales that by Hensu.dpi倍率, so 124 by 32 at 1.5 gives 186 by 48.
        place.切取幅 = (int)必要な文字幅;			// 実際は切り取る。
        place.切取高 = (int)必要な文字高さ;
        place.表示サイズ横 = 必要な文字幅 * Hensu.dpi倍率 * 1.0f;
        place.表示サイズ縦 = place.切取高 * Hensu.dpi倍率 * 1.0f;

    }
    //---------------------------------------------------------------------
    //   登録地の名前の文字イメージを作る
    //---------------------------------------------------------------------
    public void 画像作成_white(Place place)
    {
        //------------------------------------------
        // 画像フォントの設定
        int 余白 = 24;	// テキストの左右の余白px

        int TextSize = 24;	// テキストの大きさ

        Paint paint = new Paint();
        paint.setARGB(255, 255, 255, 255);		// ペイントの色
        paint.setTypeface(Typeface.DEFAULT_BOLD);	// 太字ボールド

        paint.setTextSize(TextSize);	// テキストの大きさ

        // The sizing is the same as in 画像作成_blue, so whichever of the two runs last leaves the
        // same crop and display sizes on the place.
        float 必要な文字幅 = paint.measureText(place.名前) + 余白;	// 必要な横幅（画像横サイズ）
        int bmp_width;
        float 必要な文字高さ = 32;	// 必要な縦幅（画像縦サイズ）
        int bmp_height;

        //------------------------------------------
        // 文字幅に合わせて2のべき乗の画像幅を決める
        if (必要な文字幅 >= 2048)
        {
            bmp_width = 4096;
        }
        else if (必要な文字幅 >= 1024)
        {
            bmp_width = 2048;
        }
        else if (必要な文字幅 >= 512)
        {
            bmp_width = 1024;
        }
        else if (必要な文字幅 >= 256)
        {
            bmp_width = 512;
        }
        else if (必要な文字幅 >= 128)
        {
            bmp_width = 256;
        }
        else if (必要な文字幅 >= 64)
        {
            bmp_width = 128;
        }
        else if (必要な文字幅 >= 32)
        {
            bmp_width = 64;
        }
        else if (必要な文字幅 >= 16)
        {
            bmp_width = 32;
        }
        else
        {
            bmp_width = 256;
        }

        if (必要な文字高さ >= 32)
        {
            bmp_height = 32;
        }
        else
        {
            bmp_height = 16;
        }

        Bitmap bitmap = Bitmap.createBitmap(bmp_width, bmp_height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);									// 生成した画像にペンで文字を描く
        canvas.drawColor(Color.argb(0, 255, 255, 255));	// 背景は透明
        // Only the pen colour differs from the blue image: here the text is white on a transparent
        // background.
        paint.setColor(Color.rgb(255,255,255));
        paint.setTypeface(Typeface.DEFAULT_BOLD);	// 太字ボールド

        canvas.drawText(place.名前, 12, 24, paint); // 文字の書き込み位置 base line を決める。

        place.bitmap_name_white = bitmap;
        place.切取幅 = (int)必要な文字幅;			// 実際は切り取る。
        place.切取高 = (int)必要な文字高さ;
        place.表示サイズ横 = 必要な文字幅 * Hensu.dpi倍率 * 1.0f;
        place.表示サイズ縦 = place.切取高 * Hensu.dpi倍率 * 1.0f;

    }

    //---------------------------------------------------------------------
    //   登録地のレコード数の取得
    //---------------------------------------------------------------------
    public int 登録地数の取得()
    {

        // Stays 0 when the query fails, which looks the same as an empty table.
        int 登録地数 = 0;

        try
        {
            String SQL = "select "
                    + "_id"
                    + " from torokupoints"
                    ;

            // The count comes from the cursor over all rows of the table; the in-memory list is
            // not consulted.
            Cursor cursor = Hensu.DB.rawQuery(SQL, null);
            登録地数 = cursor.getCount();
            cursor.close();

        }
        catch (SQLException e)
        {
        }
        return  登録地数;
    }
}
