/*
 * Provides the head-up versions of the three drawing steps that MainRenderer_NorthUp also offers,
 * and reuses that class's marker and compass drawing with rotated positions and angles.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import javax.microedition.khronos.opengles.GL10;

import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;

/**
 * ヘッドアップ(進行方向が上)の描画。地図を画面の中心のまわりに端末の回転角度だけ逆に回す。
 * 重ねる印は Keisan.端末回転による位置補正_角度マイナス と同じ回転で位置を求める。
 */
public class MainRenderer_HeadUp {

    public static void 地図の表示(GL10 gl, MainRenderer r) {
        gl.glPushMatrix();
        gl.glTranslatef((float) Hensu.画面の中心.px, (float) Hensu.画面の中心.py, 0);
        // Translating to the centre, rotating and translating back makes the rotation turn about
        // the screen centre rather than the origin. Push and pop keep the rotation away from
        // anything drawn afterwards.
        gl.glRotatef((float) -Hensu.端末の回転角度, 0, 0, 1);
        gl.glTranslatef((float) -Hensu.画面の中心.px, (float) -Hensu.画面の中心.py, 0);
        r.地図の表示(gl);
        gl.glPopMatrix();
    }

    public static void 現在地の表示(GL10 gl, MainRenderer r) {
        if (Double.isNaN(Hensu.現在地.緯度) || Double.isNaN(Hensu.現在地.経度)) {
            return;
        }
        ClassPxPy pxpy = Keisan.緯度と経度から画面上の位置(Hensu.現在地.緯度, Hensu.現在地.経度);
        // The projected point is rotated the same way as the map, so the mark stays on the rotated
        // map position.
        pxpy = Keisan.端末回転による位置補正_角度マイナス(pxpy.px, pxpy.py);
        //進行方向が上なので矢印は回さない
        MainRenderer_NorthUp.現在地のマーク(gl, r, (float) pxpy.px, (float) pxpy.py, 0);
    }

    public static void 方位コンパスの表示_右上位置固定(GL10 gl, MainRenderer r) {
        //針は回された地図の北を指す
        MainRenderer_NorthUp.コンパス(gl, r, (float) -Hensu.端末の回転角度);
    }
}
