/*
 * Starts the app through AppHost and reads its state back from the activity and the static Hensu
 * fields to print a text summary: window state, visible controls, map type and zoom, loaded
 * campgrounds, database tables and the data folder. The map renderer is then driven by hand for
 * one frame on a GL10StandIn, and each tile that drew is listed with its first draw. Last, the
 * decor view is rendered into a bitmap, so the printed text and the picture describe the same
 * started screen.
 */
package jp.welrelin.camp;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;
import jp.welrelin.camp.u30e1u30a4u30f3.Map;
import standin.GL10StandIn;

/**
 * The start command (README): {@code mvn -q test -Dtest=Launch}. Starts MainActivity under
 * Robolectric through AppHost (the host's part only), prints what the main screen shows and writes
 * a screenshot to target/launch.png. Not a test: it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        MainActivity a = AppHost.start();
        View decor = a.getWindow().getDecorView();

        System.out.println("== キャンプ場マップ: MainActivity started (" + a.getLifecycle().getCurrentState() + ")");
        System.out.println("action bar: " + (a.getSupportActionBar() != null && a.getSupportActionBar().isShowing() ? "shown" : "hidden"));
        System.out.println("visible buttons and texts:");
        print(decor);
        System.out.println("map type: " + Hensu.表示中の地図 + " (" + a.TextView表示中の地図.getText() + "), zoom " + Hensu.ズームレベル);
        System.out.println("campgrounds loaded: " + Hensu.Classキャンプ場.ListEki.size());
        for (int i = 0; i < Hensu.Classキャンプ場.ListEki.size(); i++) {
            System.out.println("  " + Hensu.Classキャンプ場.ListEki.get(i).名前 + " (" + Hensu.Classキャンプ場.ListEki.get(i).都道府県 + ")");
        }
        System.out.print("database tables:");
        // Only the app's own tables are listed, because names starting with android or sqlite are
        // excluded; try-with-resources closes the cursor even if printing fails.
        try (Cursor c = Hensu.DB.rawQuery("select name from sqlite_master where type='table' and name not like 'android%' and name not like 'sqlite%' order by name", null)) {
            while (c.moveToNext()) System.out.print(" " + c.getString(0));
        }
        System.out.println();
        System.out.println("data folder: " + Hensu.Welrelin_Uri + " -> " + AppHost.storage);

        // The map: GLSurfaceView gets no surface here, so the renderer is driven as the GL thread
        // would, with the GL stand-in, after the tiles came from the tile-server stand-in.
        GL10StandIn gl = new GL10StandIn();
        MainView.mainRenderer.onSurfaceCreated(gl.gl, null);
        // The size comes from the decor view, so the renderer works at the size of the screenshot
        // below; created must come before changed, as on a real GL thread.
        MainView.mainRenderer.onSurfaceChanged(gl.gl, decor.getWidth(), decor.getHeight());
        MapTest.frame(gl);
        System.out.println("map drawn (one frame, " + gl.draws.size() + " textured quads and lines):");
        for (Map m : Hensu.maps) {
            // A tile is listed only when it is in use, has a texture and was drawn this frame. GL
            // never hands out texture name 0, so 0 means no texture yet.
            if (m.使用中 && m.textureID != 0 && !gl.drawsOf(m.textureID).isEmpty()) {
                System.out.println("  tile " + m.z + "/" + m.x + "/" + m.y + " at " + gl.drawsOf(m.textureID).get(0));
            }
        }

        // createBitmap throws for a zero width or height, so this relies on the decor view having
        // been laid out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/launch.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }

    /**
     * Walks the view tree depth first; a view that is not shown returns at once, so its whole
     * subtree is skipped.
     */
    static void print(View v) {
        if (!v.isShown()) return;
        // Button extends TextView, so it must be tested before the TextView branch or buttons
        // would print as quoted text. Empty TextViews print nothing, but their children are still
        // visited.
        if (v instanceof ImageButton) {
            System.out.println("  [" + v.getContentDescription() + "] (image button)");
        } else if (v instanceof Button) {
            System.out.println("  [" + ((Button) v).getText() + "]");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  \"" + ((TextView) v).getText() + "\"");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
