/*
 * Draws the north-up map, the current-location mark and the top-right compass using GL10 matrix
 * calls. The two package-level helpers are also called by MainRenderer_HeadUp, which passes its
 * own position and angle.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import javax.microedition.khronos.opengles.GL10;

import jp.welrelin.camp.OpenGL.TextureDraw;

/**
 * ノースアップ(北が上)の描画。地図は回さず、現在地の矢印と方位コンパスを端末の向きに回す。
 */
public class MainRenderer_NorthUp {

    public static void 地図の表示(GL10 gl, MainRenderer r) {
        r.地図の表示(gl);
    }

    public static void 現在地の表示(GL10 gl, MainRenderer r) {
        if (Double.isNaN(Hensu.現在地.緯度) || Double.isNaN(Hensu.現在地.経度)) {
            return;
        }
        // Hensu.現在地 itself is passed in here, and its px and py are read on the next line.
        Keisan.緯度と経度から画面上の位置(Hensu.現在地);
        現在地のマーク(gl, r, Hensu.現在地.px, Hensu.現在地.py, (float) Hensu.端末の回転角度);
    }

    public static void 方位コンパスの表示_右上位置固定(GL10 gl, MainRenderer r) {
        コンパス(gl, r, (float) Hensu.端末の回転角度);
    }

    //(px, py)を中心に、矢印は角度だけ回して、円はそのまま描く
    static void 現在地のマーク(GL10 gl, MainRenderer r, float px, float py, float 角度) {
        // Sizes scale with MainRenderer.密度; for example, 幅 is 48 when 密度 is 2. Push and pop
        // confine the translation and rotation to this mark.
        float 幅 = 24 * MainRenderer.密度;
        gl.glPushMatrix();
        gl.glTranslatef(px, py, 0);
        // Only the arrow is rotated; the circle ignores 角度.
        if (Hensu.flag_現在地のマーク矢印) {
            gl.glRotatef(角度, 0, 0, 1);
            TextureDraw.draw(gl, r.id_genzaichi_needle, -幅 / 2, -幅, 幅, 幅 * 2, r.genzaichi_needle_png.getWidth(), r.genzaichi_needle_png.getHeight());
        } else {
            TextureDraw.draw(gl, r.id_genzaichi_circle, -幅 / 2, -幅 / 2, 幅, 幅, r.genzaichi_circle_png.getWidth(), r.genzaichi_circle_png.getHeight());
        }
        gl.glPopMatrix();
    }

    //画面の右上に針を角度だけ回して描く
    static void コンパス(GL10 gl, MainRenderer r, float 角度) {
        float 幅 = 48 * MainRenderer.密度;
        float 余白 = 8 * MainRenderer.密度;
        gl.glPushMatrix();
        // Moves to the compass centre, 余白 plus half its width in from the right and top edges.
        // With 密度 1 and a 1080 px wide display, the centre is (1080 − 8 − 24, 8 + 24) = (1048,
        // 32).
        gl.glTranslatef(Hensu.ディスプレーの幅 - 余白 - 幅 / 2, 余白 + 幅 / 2, 0);
        gl.glRotatef(角度, 0, 0, 1);
        TextureDraw.draw(gl, r.id_needlePNG, -幅 / 2, -幅 / 2, 幅, 幅, r.needlePNG.getWidth(), r.needlePNG.getHeight());
        gl.glPopMatrix();
    }
}
