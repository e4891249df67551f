/*
 * Passes every argument unchanged to TextureDrawHaba, so it draws the same top-left region of the
 * bitmap.
 */
package jp.welrelin.camp.OpenGL;

import javax.microedition.khronos.opengles.GL10;

/**
 * 「ここ」の吹出しの中の画像(住所・標高)を描く。ビットマップの左上の切取幅×切取高の部分を使う。
 */
public class TextureDrawCoco {

    public static void draw(GL10 gl, int textureID, float x, float y, float w, float h, int bmpWidth, int bmpHeight, int 切取幅, int 切取高) {
        TextureDrawHaba.draw(gl, textureID, x, y, w, h, bmpWidth, bmpHeight, 切取幅, 切取高);
    }
}
