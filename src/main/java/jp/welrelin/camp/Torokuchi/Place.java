/*
 * Holds one registered place: its database id, name, prefecture and coordinates. It also holds the
 * screen position, drawing bounds, name bitmaps and texture ids that are filled in later by the
 * drawing code. PlaceMain builds instances from table rows and sets the name images, crop sizes
 * and logo bounds. set_name_位置 and the texture setters update the rest.
 */
package jp.welrelin.camp.Torokuchi;

import android.graphics.Bitmap;

public class Place
{

    public int _id;
    public String 名前;
    public String 都道府県;
    public double 緯度;
    public double 経度;
    public int 訪問回数;
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean 移動対象 = false;

    public String icon;         // アイコン
    public float px;            // マーカーの座標
    public float py;

    public float top_name_x = 0f;
    public float top_name_y = 0f;
    public float bottom_name_x = 0f;
    public float bottom_name_y = 0f;

    public float top_rogo_x;
    public float top_rogo_y;
    public float bottom_rogo_x;
    public float bottom_rogo_y;

    public Bitmap bitmap_name_blue = null;
    public Bitmap bitmap_name_white = null;
    public int TextureID_name_blue = 0;
    public int TextureID_name_white = 0;
    public boolean TextureID_登録 = false;

    public int TextureID_Icon = 0;          // マーカーのテクスチャID

    /**
     * These are defaults until PlaceMain's image builders overwrite them with the measured text
     * width and height times Hensu.dpi倍率.
     */
    public float 表示サイズ横 = 64f;
    public float 表示サイズ縦 = 64f;
    public int 切取幅 = 0;
    public int 切取高 = 64;

    public Place(int id, String s, String f, double la, double lo, int visits, String i)
    {
        _id = id;
        名前 = s;
        都道府県 = f;
        緯度 = la;
        経度 = lo;
        icon = i;

        // 画面上の位置はまだ計算していないのでマイナスで初期化する。
        px = -1f;
        py = -1f;
        top_rogo_x = 0f;
        top_rogo_y = 0f;
        bottom_rogo_x = 0f;
        bottom_rogo_y = 0f;

        TextureID_登録 = false;
        TextureID_Icon = 0;

        訪問回数 = visits;

    }

    /**
     * Stores (xx, yy) as the marker point and as the top-left corner of the name rectangle; the
     * bottom-right corner is offset by width and height, so (10, 20) with 100 by 32 gives (110,
     * 52).
     */
    public void set_name_位置(float xx, float yy, float width, float height)
    {
        px = xx;
        py = yy;

        top_name_x = px;
        top_name_y = py;
        bottom_name_x = px + width;
        bottom_name_y = py + height;
    }

    /**
     * Either name setter sets TextureID_登録 to true, so the flag only shows that at least one name
     * texture was set.
     */
    public void setTextureID_name_blue(int textureID)
    {
        TextureID_name_blue = textureID;
        TextureID_登録 = true;
    }
    public void setTextureID_name_white(int textureID)
    {
        TextureID_name_white = textureID;
        TextureID_登録 = true;
    }

    public void setTextureID_icon(int textureID)
    {
        TextureID_Icon = textureID;
    }

}
