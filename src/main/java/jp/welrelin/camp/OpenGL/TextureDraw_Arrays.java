/*
 * Draws textured rectangles from two reusable direct float buffers, one for the four corners and
 * one for their texture coordinates. setTexture must run first to enable and bind the texture.
 * drawQuad then refills both buffers, sets an orthographic projection in screen pixels, draws a
 * four-vertex triangle strip, and resets the projection.
 */
package jp.welrelin.camp.OpenGL;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

/**
 * 頂点配列で四角形にテクスチャを貼る。座標は画面のピクセル、yは下向き。
 * 線の描画が頂点ポインタと行列を変えるので、描く度にGLの状態を設定し直す。
 * 射影行列は描画の間だけ画面のピクセルに合わせ、単位行列に戻す。モデルビュー行列は呼び出し側のもの
 * (ヘッドアップの回転など)をそのまま使う。
 */
public class TextureDraw_Arrays {

    /**
     * Both buffers are shared by every call and rewritten on each draw; eight floats hold four (x,
     * y) or (s, t) pairs.
     */
    private static final FloatBuffer 頂点 = floatBuffer(8);
    private static final FloatBuffer テクスチャ座標 = floatBuffer(8);

    public static void setTexture(GL10 gl, int textureID) {
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
    }

    public static void drawQuad(GL10 gl, float x, float y, float w, float h) {
        // The full texture: s and t are both 1.
        drawQuad(gl, x, y, w, h, 1.0f, 1.0f);
    }

    //s, t はテクスチャの右下の座標(0～1)
    static void drawQuad(GL10 gl, float x, float y, float w, float h, float s, float t) {
        //左上、左下、右上、右下の順(GL_TRIANGLE_STRIP)
        頂点.clear();
        // put moves the position to the end, so it is reset to 0 for GL to read from the first
        // corner.
        頂点.put(new float[]{x, y, x, y + h, x + w, y, x + w, y + h}).position(0);
        テクスチャ座標.clear();
        // t = 0 is the bitmap's top row (as TextureSet uploads it), so the top corners take t = 0
        // and the bottom corners take t.
        テクスチャ座標.put(new float[]{0, 0, 0, t, s, 0, s, t}).position(0);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Passing the display height as bottom and 0 as top flips the y axis, so y grows downward
        // like pixel coordinates.
        gl.glOrthof(0, Hensu.ディスプレーの幅, Hensu.ディスプレーの高さ, 0, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);

        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, 頂点);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, テクスチャ座標);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        // Only the texture coordinate array is turned off here; the vertex array stays enabled.
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // The projection goes back to identity so drawing after this call does not inherit the
        // pixel projection.
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        gl.glMatrixMode(GL10.GL_MODELVIEW);
    }

    private static FloatBuffer floatBuffer(int n) {
        // Four bytes per float, in native byte order, because GL reads these buffers directly.
        ByteBuffer bb = ByteBuffer.allocateDirect(n * 4);
        bb.order(ByteOrder.nativeOrder());
        return bb.asFloatBuffer();
    }
}
