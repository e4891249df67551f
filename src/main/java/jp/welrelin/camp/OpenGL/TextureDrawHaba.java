/*
 * Binds the texture, then draws one quad whose texture coordinates stop at the crop's fraction of
 * the bitmap.
 */
package jp.welrelin.camp.OpenGL;

import javax.microedition.khronos.opengles.GL10;

/**
 * ビットマップの左上から切取幅×切取高の部分だけを、画面の(x, y)を左上として幅w、高さhで描く。
 * 名前の文字画像のように、ビットマップの一部にだけ絵がある時に使う。
 */
public class TextureDrawHaba {

    public static void draw(GL10 gl, int textureID, float x, float y, float w, float h, int bmpWidth, int bmpHeight, int 切取幅, int 切取高) {
        TextureDraw_Arrays.setTexture(gl, textureID);
        // Example: a 256-wide bitmap with 切取幅 100 gives s = 100/256 ≈ 0.39, so only the left 39%
        // of the bitmap is stretched across w.
        TextureDraw_Arrays.drawQuad(gl, x, y, w, h, 切取幅 / (float) bmpWidth, 切取高 / (float) bmpHeight);
    }
}
