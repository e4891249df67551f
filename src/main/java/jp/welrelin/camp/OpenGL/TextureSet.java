/*
 * Uploads a bitmap as a new GL texture with linear filtering and edge clamping, and returns the
 * generated ID, or 0 when the bitmap is null. A bitmap in any other config is first copied to
 * ARGB_8888 so its bytes match GL_RGBA with unsigned bytes.
 */
package jp.welrelin.camp.OpenGL;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * ビットマップをテクスチャとして登録し、そのIDを返す。ビットマップがnullなら0。
 */
public class TextureSet {

    public static int set(GL10 gl, Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        int[] textures = new int[1];
        // The texture is bound before the parameter calls, because those calls apply to whichever
        // texture is bound.
        gl.glGenTextures(1, textures, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        //ARGB_8888のピクセルはメモリ上でR,G,B,Aの順に並ぶ。1行目がテクスチャのt=0になる
        Bitmap bmp = bitmap.getConfig() == Bitmap.Config.ARGB_8888 ? bitmap : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        // Four bytes per pixel; a 100×50 bitmap needs 20,000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(bmp.getWidth() * bmp.getHeight() * 4);
        pixels.order(ByteOrder.nativeOrder());
        bmp.copyPixelsToBuffer(pixels);
        // copyPixelsToBuffer advances the position, so it is rewound before glTexImage2D reads the
        // buffer.
        pixels.position(0);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, bmp.getWidth(), bmp.getHeight(), 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        return textures[0];
    }
}
