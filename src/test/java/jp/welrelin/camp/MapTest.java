/*
 * Robolectric tests that start MainActivity through AppHost and drive MainView.mainRenderer by
 * hand through the GL object g, which records texture uploads and draws. They check which map
 * tiles are fetched and where they land on screen, then test the position arithmetic in Keisan and
 * Common on its own. The helpers share static state in Hensu and MainView: surface() must run
 * before frame(), and frame() waits for the ThreadMap workers before it draws. The save tests feed
 * the intent from 範囲を選んで保存 into SaveMapActivity, then read the maps table and the tile files it
 * writes.
 */
package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import jp.welrelin.camp.Savemap.SaveMapActivity;
import jp.welrelin.camp.Savemap.SaveMapFinishDialog;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassLatLng;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.Map;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;
import jp.welrelin.camp.u30e1u30a4u30f3.ThreadMap;
import standin.GL10StandIn;
import standin.GsiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")   // a 1080x1920 phone at 480 dpi
public class MapTest {

    /**
     * W and H are handed to onSurfaceChanged, and centreTile uses their halves, (540, 960), as the
     * screen centre.
     */
    static final int W = 1080, H = 1920;

    /** The GL thread's part: surface created and sized, as GLSurfaceView would do. */
    static GL10StandIn surface() {
        GL10StandIn g = new GL10StandIn();
        // The surface is created before it is sized, which is the order GLSurfaceView uses; the
        // EGLConfig argument is passed as null.
        MainView.mainRenderer.onSurfaceCreated(g.gl, null);
        MainView.mainRenderer.onSurfaceChanged(g.gl, W, H);
        return g;
    }

    /** Lets the tile threads finish, then two frames: the first uploads the tiles, the second draws them. */
    static void frame(GL10StandIn g) {
        // Polls for up to 20000 ms until every thread in Hensu.threadMaps has ended. The result is
        // ignored, so on a timeout the frames draw whatever tiles have loaded by then.
        AppHost.idleUntil(() -> {
            for (ThreadMap t : Hensu.threadMaps) if (t.isAlive()) return false;
            return true;
        }, 20000);
        MainView.mainRenderer.onDrawFrame(g.gl);
        // Only the draws are cleared, so drawsOf(...).get(0) sees the second frame. Uploads from
        // both frames stay recorded in g.
        g.draws.clear();
        MainView.mainRenderer.onDrawFrame(g.gl);
    }

    /** The tile of the current zoom under the screen centre. */
    static Map centreTile() {
        for (Map m : Hensu.maps) {
            // The test uses a half-open span, which keeps each centre point inside one tile. With
            // 今のサイズ 256, a tile at px 284 ends exactly at 540 and is skipped, while one at px 540
            // is taken. Only tiles that are 使用中 and at the current zoom count.
            if (m.使用中 && m.z == Hensu.ズームレベル && m.px <= W / 2f && W / 2f < m.px + Hensu.今のサイズ
                    && m.py <= H / 2f && H / 2f < m.py + Hensu.今のサイズ) return m;
        }
        // Returns null when no tile covers the centre, which makes callers fail at assertNotNull.
        return null;
    }

    /** Asserts that the centre tile was fetched (a 256 px texture) and drawn where it lies. */
    static void assertCentreTileDrawn(GL10StandIn g) {
        Map m = centreTile();
        assertNotNull(m);
        assertTrue(m.textureID != 0);
        boolean uploaded = false;
        // Passes if any recorded upload gave this texture ID a 256 by 256 image, in either frame.
        for (GL10StandIn.Upload u : g.uploads) uploaded |= u.texture == m.textureID && u.width == 256 && u.height == 256;
        assertTrue(uploaded);
        // Takes the first draw of the texture in the latest frame. get(0) throws if the tile was
        // not drawn, and that fails the test.
        GL10StandIn.Draw d = g.drawsOf(m.textureID).get(0);
        // The corners are checked only without ヘッドアップ, because a rotated quad's bounds no longer
        // match px and py.
        if (!Hensu.flag_ヘッドアップ) {
            assertEquals(m.px, d.left, 0.5);
            assertEquals(m.py + Hensu.今のサイズ, d.bottom, 0.5);
        }
    }

    /**
     * Sends ACTION_DOWN, then ten evenly spaced moves 100 ms apart, then ACTION_UP at 1100 ms. For
     * example, 600,1000 to 400,700 steps by (-20, -30) each time.
     */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Presses a button of the latest alert; its listener runs from the main looper. */
    static void press(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Runs the tasks queued on the main looper, so the click's effects are in place when press
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static int rendererId(String name) throws Exception {
        // Reads a private int field of the renderer, such as the texture ID stored in id_eki_red.
        Field f = MainView.mainRenderer.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(MainView.mainRenderer);
    }

    static void offline(MainActivity a) {
        // Both the tile server and ConnectivityManager are made to report no network. Tests that
        // call this set the server back online at the end.
        GsiServer.setOnline(false);
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    //---------------------------------------------------------------------------------------------
    @Test
    public void 起動すると保存された中心のタイルを取得して描く() {
        MainActivity a = AppHost.start();
        GL10StandIn g = surface();
        frame(g);
        assertEquals(5, Hensu.ズームレベル);
        // World pixel position of the saved centre at zoom 5. Dividing by 256 gives the tile
        // index, since zoom 5 has 32 tiles on each side.
        ClassPxPy centre = Keisan.fromLatLngToPoint(35.0, 135.0, 5);
        Map m = centreTile();
        assertEquals((int) (centre.px / 256), m.x);
        assertEquals((int) (centre.py / 256), m.y);
        assertCentreTileDrawn(g);
    }

    @Test
    public void 表示中の地図を保存がオンなら取得した地理院タイルをファイルにも書く() {
        MainActivity a = AppHost.start();
        // commit writes the values synchronously, so they are in place before the surface is made
        // and the first frame is drawn.
        a.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE).edit()
                .putInt("表示中の地図", 101).putBoolean("flag_表示中の地図を保存", true).commit();
        GL10StandIn g = surface();
        frame(g);
        Map m = centreTile();
        // Files are laid out as 保存先/z/x/z-x-y.png.
        File f = new File(Hensu.地図の保存先 + "/" + m.z + "/" + m.x + "/" + m.z + "-" + m.x + "-" + m.y + ".png");
        // The file may be written after the texture is drawn, so the test polls its length for up
        // to 10 s.
        assertTrue(AppHost.idleUntil(() -> f.length() > 0, 10000));
    }

    @Test
    public void 拡大縮小ボタンでズームレベルが変わり次のレベルのタイルを描く() {
        MainActivity a = AppHost.start();
        GL10StandIn g = surface();
        frame(g);
        a.Buttonレベルアップ.performClick();
        assertEquals(6, Hensu.ズームレベル);
        // A new frame is needed so the tiles of zoom 6 are fetched and drawn.
        frame(g);
        assertCentreTileDrawn(g);
        a.Buttonレベルダウン.performClick();
        a.Buttonレベルダウン.performClick();
        assertEquals(5, Hensu.ズームレベル);   // 最小ズームレベル: the second click does nothing
    }

    @Test
    public void ダブルタップでその点を中心に1段拡大する() throws Exception {
        MainActivity a = AppHost.start();
        GL10StandIn g = surface();
        frame(g);
        ClassLatLng before = Keisan.画面上の位置から緯度経度(700, 800);
        Thread.sleep(300);   // MainView's own 250 ms tap counter starts afresh
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        // Sends two taps at one point, with events 50 ms apart, so both fall inside MainView's 250
        // ms window.
        for (int i = 0; i < 4; i++) a.mainView.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 700, 800, 0));
        assertEquals(6, Hensu.ズームレベル);
        ClassLatLng after = Keisan.画面上の位置から緯度経度(700, 800);
        // The tapped point keeps its latitude and longitude within 0.01 degrees. This shows the
        // zoom is anchored at the tap, not at the screen centre.
        assertEquals(before.緯度, after.緯度, 0.01);
        assertEquals(before.経度, after.経度, 0.01);
        frame(g);
        assertCentreTileDrawn(g);
    }

    @Test
    public void ドラッグで地図が指について動く() {
        MainActivity a = AppHost.start();
        GL10StandIn g = surface();
        frame(g);
        double x0 = Hensu.map_0_0.px, y0 = Hensu.map_0_0.py;
        drag(a.mainView, 600, 1000, 400, 700);
        // The finger moves by (-200, -300), and map_0_0 shifts by (+200, +300), the opposite sign,
        // within half a pixel.
        assertEquals(x0 + 200, Hensu.map_0_0.px, 0.5);
        assertEquals(y0 + 300, Hensu.map_0_0.py, 0.5);
        frame(g);
        assertCentreTileDrawn(g);
    }

    @Test
    public void 地図切替ボタンで101_201_202を巡り名前を表示する() {
        MainActivity a = AppHost.start();
        surface();
        // With no saved preference the app starts on 201. Each click then steps 201, 202, 101 and
        // back to 201.
        assertEquals(201, Hensu.表示中の地図);
        a.Button地図切替.performClick();
        assertEquals(202, Hensu.表示中の地図);
        a.Button地図切替.performClick();
        assertEquals(101, Hensu.表示中の地図);
        assertEquals("国土地理院", a.TextView表示中の地図.getText().toString());
        a.Button地図切替.performClick();
        assertEquals(201, Hensu.表示中の地図);
        assertEquals("Google", a.TextView表示中の地図.getText().toString());
    }

    @Test
    public void オフラインでは地図切替が地理院地図のままで知らせる() {
        MainActivity a = AppHost.start();
        surface();
        offline(a);
        a.Button地図切替.performClick();
        // Offline, the first click goes to 101 instead of 202. The second click stays on 101 and
        // shows an alert.
        assertEquals(101, Hensu.表示中の地図);
        a.Button地図切替.performClick();
        assertEquals(101, Hensu.表示中の地図);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        GsiServer.setOnline(true);
    }

    @Test
    public void 回転ボタンでヘッドアップになり地図が回って描かれ設定が残る() {
        MainActivity a = AppHost.start();
        GL10StandIn g = surface();
        a.Button地図の回転.performClick();
        // The flag is written to the preferences at once, not only when the activity stops.
        assertTrue(Hensu.flag_ヘッドアップ);
        assertTrue(a.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE).getBoolean("flag_ヘッドアップ", false));
        // The angle is set directly instead of coming from a sensor event. For 今のサイズ 256, the
        // check below expects a draw width of about 362.
        Hensu.端末の回転角度 = 45;
        frame(g);
        Map m = centreTile();
        GL10StandIn.Draw d = g.drawsOf(m.textureID).get(0);
        // a square turned by 45 degrees is wider by sqrt 2
        assertEquals(Hensu.今のサイズ * Math.sqrt(2), d.right - d.left, 1);
        a.Button地図の回転.performClick();
        assertFalse(Hensu.flag_ヘッドアップ);
        assertFalse(a.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE).getBoolean("flag_ヘッドアップ", true));
        Hensu.端末の回転角度 = 0;

        SensorManager sensors = a.getSystemService(SensorManager.class);
        // Robolectric has no accelerometer by default. One is added so that resume can register
        // mainSensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        AppHost.controller.pause().resume();
        assertTrue(shadowOf(sensors).hasListener(a.mainSensor));
        AppHost.controller.pause();   // the compass rests while the map is away
        assertFalse(shadowOf(sensors).hasListener(a.mainSensor));
        // The activity is left resumed.
        AppHost.controller.resume();
    }

    @Test
    public void 名前ボタンとテントのメニューでキャンプ場の名前と印を隠す() throws Exception {
        MainActivity a = AppHost.start();
        GL10StandIn g = surface();
        a.Button名前.performClick();
        // Each click of Button名前 flips flag_キャンプ場の名前を表示.
        assertFalse(Hensu.flag_キャンプ場の名前を表示);
        a.Button名前.performClick();
        assertTrue(Hensu.flag_キャンプ場の名前を表示);

        frame(g);
        // The texture ID of the red campground logo. The frame must draw it before the logos are
        // hidden.
        int red = rendererId("id_eki_red");
        assertFalse(g.drawsOf(red).isEmpty());
        // Options item 2 opens help row 7. Its neutral button both hides the campgrounds and sets
        // that row's hyoji to 0 in the help table.
        shadowOf(a).clickMenuItem(2);
        press(AlertDialog.BUTTON_NEUTRAL);   // help row 7: 今後表示しない
        assertFalse(a.flag_キャンプ場の表示);
        assertEquals(0, DatabaseUtils.longForQuery(Hensu.DB, "select hyoji from help where _id=7", null));
        frame(g);
        // frame clears the earlier draws, so an empty list means the latest frame drew no red
        // logo.
        assertTrue(g.drawsOf(red).isEmpty());
    }

    /** Chooses a range on the map, zoom 7 and 保存; returns the intent that starts SaveMapActivity. */
    static Intent 範囲を選んで保存(MainActivity a, GL10StandIn g) {
        // A frame is drawn first so the map has tiles and screen positions before the range is
        // chosen.
        frame(g);
        a.onButton地図の保存_説明();
        press(AlertDialog.BUTTON_POSITIVE);   // help row 1
        press(AlertDialog.BUTTON_POSITIVE);   // "drag to choose the range"
        assertEquals(View.VISIBLE, a.Button範囲選択を完了.getVisibility());
        // Drags a 200 by 200 px box, from 440,860 to 640,1060, around the screen centre.
        drag(a.mainView, 440, 860, 640, 1060);
        frame(g);   // the renderer draws the range and keeps its screen corners
        assertEquals(440, Hensu.保存する位置の左上.px, 1);
        a.Button範囲選択を完了.performClick();

        Dialog save = ShadowDialog.getLatestDialog();
        View root = save.getWindow().getDecorView();
        root.findViewById(R.id.save_map_dialog_level_button_henko).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);   // zoom 7
        // Keeps only the digits of the file-count label. A label such as "1,234" reads as 1234.
        int count = Integer.parseInt(((android.widget.TextView) root.findViewById(R.id.save_map_dialog_file_value)).getText().toString().replaceAll("[^0-9]", ""));
        assertTrue(count > 0);
        root.findViewById(R.id.save_map_dialog_button_hozon).performClick();
        // Confirms the save, which starts SaveMapActivity.
        press(AlertDialog.BUTTON_POSITIVE);

        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(SaveMapActivity.class.getName(), started.getComponent().getClassName());
        // The FileNumber extra must equal the count the dialog showed.
        assertEquals(count, started.getIntExtra("FileNumber", 0));
        return started;
    }

    @Test
    public void 範囲を選んで保存した地図をオフラインでファイルから描く() {
        MainActivity a = AppHost.start();
        GL10StandIn g = surface();
        Intent started = 範囲を選んで保存(a, g);
        int count = started.getIntExtra("FileNumber", 0);
        // setup runs create, start and resume, so the download begins here.
        SaveMapActivity s = Robolectric.buildActivity(SaveMapActivity.class, started).setup().get();
        // Waits up to 30 s for the finish dialog, matched by its simple class name.
        AppHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass().getSimpleName().equals("SaveMapFinishDialog"), 30000);
        // One row in the maps table for each file that was counted.
        assertEquals(count, DatabaseUtils.queryNumEntries(Hensu.DB, "maps"));
        try (Cursor c = Hensu.DB.rawQuery("select zoom,x,y from maps", null)) {
            while (c.moveToNext()) {
                // Each row has a PNG at the same z/x/z-x-y path.
                assertTrue(new File(Hensu.地図の保存先 + "/" + c.getInt(0) + "/" + c.getInt(1) + "/" + c.getInt(0) + "-" + c.getInt(1) + "-" + c.getInt(2) + ".png").isFile());
            }
        }

        offline(a);
        // Leaves range mode before switching maps.
        a.Button範囲選択をキャンセル.performClick();
        a.Button地図切替.performClick();   // offline: 101, drawn from the saved files
        assertEquals(101, Hensu.表示中の地図);
        frame(g);
        assertCentreTileDrawn(g);
        GsiServer.setOnline(true);
    }

    @Test
    public void 保存中に画面が閉じると取得を止める() throws Exception {
        MainActivity a = AppHost.start();
        Intent started = 範囲を選んで保存(a, surface());
        // The test thread holds this transaction, which blocks the worker's insert.
        Hensu.DB.beginTransaction();   // the first tile's row waits for this transaction
        ActivityController<SaveMapActivity> s = Robolectric.buildActivity(SaveMapActivity.class, started).setup();
        Thread[] worker = new Thread[1];
        // Scans every thread's stack for the frame 画像データのデータベースへの保存 to find the blocked worker,
        // for up to 30 s.
        assertTrue(AppHost.idleUntil(() -> {
            for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement f : e.getValue()) {
                    if (f.getMethodName().equals("画像データのデータベースへの保存")) worker[0] = e.getKey();
                }
            }
            return worker[0] != null;
        }, 30000));
        s.pause().stop().destroy();   // rotated or closed while downloading
        // Releasing the transaction lets the pending row go in.
        Hensu.DB.endTransaction();
        worker[0].join(30000);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the row that was blocked is written, so no later tile is fetched after destroy.
        assertEquals(1, DatabaseUtils.queryNumEntries(Hensu.DB, "maps"));
        // The finish dialog must not appear after the activity is destroyed.
        assertFalse(ShadowDialog.getLatestDialog() instanceof SaveMapFinishDialog);
        a.Button範囲選択をキャンセル.performClick();
    }

    //---------------------------------------------------------------------------------------------
    // the tile and position arithmetic the jobs rest on

    @Test
    public void 緯度経度からタイル番号とピクセル位置() {
        // zoom 1: four tiles, lat/lng 0,0 at the corner of tile (1,1)
        assertEquals(1, Keisan.経度からx座標への変換(0.0, 1));
        // Zoom 1 has two tiles on each side: longitude 0 starts x 1, -179 falls in x 0, and
        // latitude 80 falls in y 0.
        assertEquals(1, Keisan.緯度からy座標への変換(0.0, 1));
        assertEquals(0, Keisan.経度からx座標への変換(-179.0, 1));
        assertEquals(0, Keisan.緯度からy座標への変換(80.0, 1));
        // Zoom 0 is one 256 px tile, so latitude and longitude 0,0 sit at its middle, 128,128.
        ClassPxPy p = Keisan.fromLatLngToPoint(0, 0, 0);
        assertEquals(128, p.px, 0);
        assertEquals(128, p.py, 0);
        // Tokyo station at zoom 15 lies in GSI tile 15/29105/12903
        p = Keisan.fromLatLngToPoint(35.681236, 139.767125, 15);
        // px / 256 must agree with the direct tile-number conversions below.
        assertEquals(29105, (int) (p.px / 256));
        assertEquals(12903, (int) (p.py / 256));
        assertEquals(29105, Keisan.経度からx座標への変換(139.767125, 15));
        assertEquals(12903, Keisan.緯度からy座標への変換(35.681236, 15));
    }

    @Test
    public void ピクセル位置から緯度経度に戻る() {
        ClassPxPy p = Keisan.fromLatLngToPoint(35.681236, 139.767125, 15);
        ClassLatLng ll = Keisan.fromPointToLatLng(p.py, p.px, 15);   // (py, px) order
        assertEquals(35.681236, ll.緯度, 1e-4);
        assertEquals(139.767125, ll.経度, 1e-4);
        // The top edge of tile 0 is the Mercator limit of about 85.0511 degrees.
        assertEquals(85.0511, Keisan.タイルの左上の緯度(0, 0), 1e-4);
        // At zoom 3 there are 8 columns of 45 degrees, so x 0 begins at -180 and x 6 at -180 + 6 *
        // 45 = 90.
        assertEquals(-180.0, Keisan.タイルの左上の経度(0, 3), 0);
        assertEquals(90.0, Keisan.タイルの左上の経度(6, 3), 0);
    }

    @Test
    public void 画面上の位置と緯度経度の往復() {
        // The three Hensu fields changed here are saved now and put back at the end.
        int zoom = Hensu.ズームレベル;
        float size = Hensu.今のサイズ;
        ClassPxPy origin = Hensu.map_0_0;
        Hensu.map_0_0 = new ClassPxPy();
        Hensu.ズームレベル = 12;
        // 今のサイズ 384 is a displayed tile 1.5 times its 256 px size, so the conversion must scale by
        // it.
        Hensu.今のサイズ = 384;
        Hensu.map_0_0.px = 1_000_000;
        Hensu.map_0_0.py = 600_000;
        ClassPxPy s = Keisan.緯度と経度から画面上の位置(35.5, 138.7);
        ClassLatLng ll = Keisan.画面上の位置から緯度経度((float) s.px, (float) s.py);
        assertEquals(35.5, ll.緯度, 1e-3);
        assertEquals(138.7, ll.経度, 1e-3);
        Hensu.ズームレベル = zoom;
        Hensu.今のサイズ = size;
        Hensu.map_0_0 = origin;
    }

    @Test
    public void 端末回転の補正はプラスとマイナスで元に戻る() {
        // The rotation is about the screen centre, 540,960.
        Hensu.画面の中心.px = 540;
        Hensu.画面の中心.py = 960;
        Hensu.端末の回転角度 = 90;
        // A point 100 px right of the centre, turned by 90 degrees, ends 100 px below it.
        ClassPxPy p = Keisan.端末回転による位置補正_角度プラス(640f, 960f);   // floats, as MainView passes them
        assertEquals(540, p.px, 1e-3);
        assertEquals(1060, p.py, 1e-3);   // 90 degrees clockwise on a y-down screen
        // The minus correction undoes the plus one.
        ClassPxPy q = Keisan.端末回転による位置補正_角度マイナス(p.px, p.py);
        assertEquals(640, q.px, 1e-3);
        assertEquals(960, q.py, 1e-3);
        // Resets the angle so later tests see no rotation.
        Hensu.端末の回転角度 = 0;
    }

    @Test
    public void MGRSと緯度経度の往復() {
        String mgrs = Common.mgrsFromLatLon(35.681236, 139.767125);
        // The message argument shows the string if the zone and band check fails.
        assertTrue(mgrs, mgrs.startsWith("54S"));
        double[] ll = Common.latLonFromMgrs(mgrs);
        // The round trip back to degrees keeps 1e-4 degrees of accuracy.
        assertEquals(35.681236, ll[0], 1e-4);
        assertEquals(139.767125, ll[1], 1e-4);
    }

    @Test
    public void 過去ログの距離は始点からの累積km() {
        LogIchi[] log = Hensu.過去ログの位置;
        // Three points go due north in 0.01-degree steps.
        Hensu.過去ログの位置 = new LogIchi[]{new LogIchi(35.0, 135.0, 10, 0),
                new LogIchi(35.01, 135.0, 20, 999), new LogIchi(35.02, 135.0, 30, 999)};
        Common.距離計算_過去ログ();
        // 距離 accumulates: the first point is 0, and each 0.01 degree of latitude adds about 1.11
        // km.
        assertEquals(0, Hensu.過去ログの位置[0].距離, 0);
        assertEquals(1.109, Hensu.過去ログの位置[1].距離, 0.01);   // 0.01 degree of latitude
        assertEquals(2.219, Hensu.過去ログの位置[2].距離, 0.01);
        // Puts back the array that was replaced.
        Hensu.過去ログの位置 = log;
    }
}
