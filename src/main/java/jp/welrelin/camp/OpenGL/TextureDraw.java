/*
 * Draws a whole texture by passing the bitmap's own size as the crop size to TextureDrawHaba, so
 * texture coordinates reach 1 on both axes.
 */
package jp.welrelin.camp.OpenGL;

import javax.microedition.khronos.opengles.GL10;

/**
 * テクスチャ全体を画面の(x, y)を左上として幅w、高さhで描く。座標は画面のピクセル、yは下向き。
 */
public class TextureDraw {

    public static void draw(GL10 gl, int textureID, float x, float y, float w, float h, int bmpWidth, int bmpHeight) {
        TextureDrawHaba.draw(gl, textureID, x, y, w, h, bmpWidth, bmpHeight, bmpWidth, bmpHeight);
    }
}
