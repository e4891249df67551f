package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * STAND-IN for the GPU: GLSurfaceView never creates a surface under Robolectric, so a run drives the
 * renderer itself with this plain GL10/GL11 (the renderer casts to GL11). It hands out texture and
 * buffer names, and keeps what it is given: texture uploads (name, size) and draws (bound texture,
 * mode, bounding rectangle of the vertices after the model-view translations and rotations).
 * Every other call is accepted and does nothing, as a GL with no screen.
 */
public class GL10StandIn implements InvocationHandler {

    public static class Upload {
        public int texture, width, height;
    }

    public static class Draw {
        /** 0 when texturing was off (lines). */
        public int texture, mode, count;
        public float left, top, right, bottom;

        @Override
        public String toString() {
            return "tex " + texture + " mode " + mode + " (" + left + "," + top + ")-(" + right + "," + bottom + ")";
        }
    }

    public final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[]{GL11.class}, this);
    public final List<Upload> uploads = new ArrayList<>();
    public final List<Draw> draws = new ArrayList<>();

    private int nextName = 1, bound = 0, matrixMode = GL10.GL_MODELVIEW, vertexSize = 2;
    private boolean texturing = false;
    private FloatBuffer vertices;
    /** model-view as a 2D affine matrix {a, b, c, d, tx, ty}: x' = a x + c y + tx, y' = b x + d y + ty */
    private double[] mv = {1, 0, 0, 1, 0, 0};
    private final Deque<double[]> stack = new ArrayDeque<>();

    @Override
    public synchronized Object invoke(Object proxy, Method m, Object[] a) {
        switch (m.getName()) {
            case "glGenTextures":
            case "glGenBuffers":
                for (int i = 0; i < (int) a[0]; i++) ((int[]) a[1])[(int) a[2] + i] = nextName++;
                break;
            case "glBindTexture":
                bound = (int) a[1];
                break;
            case "glEnable":
            case "glDisable":
                if ((int) a[0] == GL10.GL_TEXTURE_2D) texturing = m.getName().equals("glEnable");
                break;
            case "glTexImage2D":
                Upload u = new Upload();
                u.texture = bound;
                u.width = (int) a[3];
                u.height = (int) a[4];
                uploads.add(u);
                break;
            case "glVertexPointer":
                vertexSize = (int) a[0];
                vertices = a[3] instanceof FloatBuffer ? (FloatBuffer) a[3] : null;   // an int is a VBO offset
                break;
            case "glDrawArrays":
                draw((int) a[0], (int) a[1], (int) a[2]);
                break;
            case "glMatrixMode":
                matrixMode = (int) a[0];
                break;
            case "glLoadIdentity":
                if (matrixMode == GL10.GL_MODELVIEW) mv = new double[]{1, 0, 0, 1, 0, 0};
                break;
            case "glPushMatrix":
                if (matrixMode == GL10.GL_MODELVIEW) stack.push(mv.clone());
                break;
            case "glPopMatrix":
                if (matrixMode == GL10.GL_MODELVIEW && !stack.isEmpty()) mv = stack.pop();
                break;
            case "glTranslatef":
                if (matrixMode == GL10.GL_MODELVIEW) multiply(new double[]{1, 0, 0, 1, (float) a[0], (float) a[1]});
                break;
            case "glRotatef":
                if (matrixMode == GL10.GL_MODELVIEW) {
                    double t = Math.toRadians((float) a[0]), c = Math.cos(t), s = Math.sin(t);
                    multiply(new double[]{c, s, -s, c, 0, 0});
                }
                break;
        }
        Class<?> r = m.getReturnType();
        if (r == boolean.class) return false;
        if (r == int.class) return 0;
        if (r == String.class) return "";
        return null;
    }

    private void multiply(double[] n) {
        double[] o = mv;
        mv = new double[]{o[0] * n[0] + o[2] * n[1], o[1] * n[0] + o[3] * n[1],
                o[0] * n[2] + o[2] * n[3], o[1] * n[2] + o[3] * n[3],
                o[0] * n[4] + o[2] * n[5] + o[4], o[1] * n[4] + o[3] * n[5] + o[5]};
    }

    private void draw(int mode, int first, int count) {
        Draw d = new Draw();
        d.texture = texturing ? bound : 0;
        d.mode = mode;
        d.count = count;
        d.left = d.top = Float.MAX_VALUE;
        d.right = d.bottom = -Float.MAX_VALUE;
        for (int i = first; vertices != null && i < first + count; i++) {
            float x = vertices.get(i * vertexSize), y = vertices.get(i * vertexSize + 1);
            float px = (float) (mv[0] * x + mv[2] * y + mv[4]), py = (float) (mv[1] * x + mv[3] * y + mv[5]);
            d.left = Math.min(d.left, px);
            d.top = Math.min(d.top, py);
            d.right = Math.max(d.right, px);
            d.bottom = Math.max(d.bottom, py);
        }
        draws.add(d);
    }

    /** Draws of one texture. */
    public List<Draw> drawsOf(int texture) {
        List<Draw> l = new ArrayList<>();
        for (Draw d : draws) if (d.texture == texture) l.add(d);
        return l;
    }
}
