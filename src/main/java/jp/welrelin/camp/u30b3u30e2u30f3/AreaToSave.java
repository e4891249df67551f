/*
 * Holds a screen point, its latitude and longitude, and tile zoom, y and x; -1 marks each of the
 * seven fields unset, and 初期化 restores that.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

public class AreaToSave {
    //画面座標
    public float py = -1, px = -1;
    //緯度経度
    public double 緯度 = -1, 経度 = -1;
    //タイル座標
    int zoom = -1, y = -1, x = -1;

    //=======================================================
    //	情報初期化
    //=======================================================
    public void 初期化() {
        py = -1;
        px = -1;
        緯度 = -1;
        経度 = -1;
        zoom = -1;
        y = -1;
        x = -1;
    }
}
