/*
 * Holds one campground row as loaded by the list loader: the database values passed to the
 * constructor, plus screen state that other code fills in later. That state is the anchor point
 * px/py, a name-label box, a logo box, two name bitmaps with their texture IDs, and the crop and
 * draw sizes of the label.
 */
package jp.welrelin.camp.EkiPack;

import android.graphics.Bitmap;

public class Eki {

    public boolean 表示=true;

    public int _id;               // キャンプ場ID
    public String 名前;            // キャンプ場名
    public String ニックネーム;    // キャンプ場のニックネーム
    public double 緯度;           // 緯度
    public double 経度;           // 経度
    public double 標高;           // 標高m
    public String 都道府県;
    public int 自動車;            // 自動車
    public int 無料;
    public int 訪問回数;        // チェックインの数
    public int お気に入り;    // favoriteテーブルのid_eki

    /**
     * Screen anchor of the spot; the constructor sets both to -1 until a position updater or
     * set_name_位置 overwrites them.
     */
    public float px;
    public float py;

    public float top_name_x = 0;        // 画面座標左上
    public float top_name_y = 0;        // 画面座標左上
    public float bottom_name_x = 0;        // 画面座標右下
    public float bottom_name_y = 0;        // 画面座標右下

    public float top_rogo_x;        // 画面座標左上
    public float top_rogo_y;        // 画面座標左上
    public float bottom_rogo_x;        // 画面座標右下
    public float bottom_rogo_y;        // 画面座標右下

    public Bitmap bitmap_name_blue = null; // 青
    public Bitmap bitmap_name_white = null;   // 白
    /**
     * Stays 0 until a texture is assigned through the setters below.
     */
    public int TextureID_name_blue = 0;    // 青
    public int TextureID_name_white = 0;   // 白

    /**
     * Draw size and crop size of the name label; these defaults hold until the bitmap builders
     * replace them with the padded text width and a height of 32.
     */
    public float 表示サイズ横=64,表示サイズ縦=64;
    public int 切取幅=0,切取高=64;



    // コンストラクタ
    public Eki(int _id, String 名前, String ニックネーム, double 緯度, double 経度, double 標高, String 都道府県, int 自動車, int 無料, int 訪問回数, int お気に入り) {
        this._id = _id;
        this.名前 = 名前;
        this.ニックネーム = ニックネーム;
        this.緯度 = 緯度;
        this.経度 = 経度;
        this.標高 = 標高;
        this.都道府県 = 都道府県;
        this.自動車 = 自動車;
        this.無料 = 無料;
        this.訪問回数 = 訪問回数;
        this.お気に入り = お気に入り;

        this.px=-1;
        this.py=-1;

        this.top_rogo_x=0;        // 画面座標左上
        this.top_rogo_y=0;        // 画面座標左上
        this.bottom_rogo_x=0;        // 画面座標右下
        this.bottom_rogo_y=0;        // 画面座標右下

    }




    // name位置指定
    public void set_name_位置(float px, float py,float 横,float 縦) {
        // The anchor moves too, so the name box's top-left corner always coincides with px/py;
        // e.g. (10, 20) with 横 50 and 縦 30 gives a box from (10, 20) to (60, 50).
        this.px = px;
        this.py = py;
        this.top_name_x = px;        // 画面座標左上
        this.top_name_y = py;        // 画面座標左上
        this.bottom_name_x = px+横;        // 画面座標右下
        this.bottom_name_y = py+縦;        // 画面座標右下

    }
    // blueテクスチャ指定
    public void setTextureID_name_blue(int texture) {
        TextureID_name_blue = texture;
    }
    // whiteテクスチャ指定
    public void setTextureID_name_white(int texture) {
        TextureID_name_white = texture;
    }

    public void set表示(boolean 表示フラグ) {
        this.表示 = 表示フラグ;
    }


}
