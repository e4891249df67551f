package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;


import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.welrelin.camp.gpx.Gpx_Reader_StAX;
import jp.welrelin.camp.gpx.Gpx_TRKPT;
import jp.welrelin.camp.log.LogNowDialogData;
import jp.welrelin.camp.log.LogPastDialog;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Kansu_File;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainRenderer;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;
import standin.DocumentsStandIn;
import standin.GL10StandIn;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /**
     * Runs the tasks already posted to the main looper, so that dialogs opened by a click are in
     * place before the next step.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View 画面(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /**
     * Acts on the newest alert dialog, so it must be called right after the action that opens that
     * dialog.
     */
    static void 押す(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idle();
    }

    /** Starts the app and opens the track log menu through ログ. */
    static MainActivity ログメニュー() {
        MainActivity a = AppHost.start();
        AppHost.gps.startCommand(0, 1); // Android runs the service that MainActivity started
        a.onButtonログ();
        idle();
        return a;
    }

    /** 開始, OK on the battery notice, 2 s and OK on the interval. */
    static MainActivity 記録開始() {
        MainActivity a = ログメニュー();
        // Labels are matched as written, full-width spaces included.
        AppHost.click(画面(a.logDialog), "開　　　　　始");
        AppHost.click(画面(ShadowDialog.getLatestDialog()), "OK");
        // Position 2 of the interval list is the 2 s choice; the recording test later reads 2000
        // ms back from the location request.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        押す(DialogInterface.BUTTON_POSITIVE);
        return a;
    }

    /** Hands a fix to the callback that GpsService registered, as the fused provider does. Rows are
     *  stamped with the wall clock, so some real time passes between fixes (11 m in 1 s; GPX times are in whole seconds). */
    static void 測位(double lat, double lng, double ele) throws Exception {
        Thread.sleep(1000);
        AppHost.fix(lat, lng, ele);
    }

    static MainActivity 三点記録() throws Exception {
        MainActivity a = 記録開始();
        測位(35.0, 138.0, 100);
        // Each step is 0.0001° of latitude, about 11.1 m, so the three points span about 22 m,
        // later shown as 0.022 km.
        測位(35.0001, 138.0, 110);
        測位(35.0002, 138.0, 120);
        return a;
    }

    static int 未保存の点の数() {
        // A null name_id marks a point not yet saved to a named log. count(*) always returns one
        // row, so the result of moveToFirst is not checked.
        try (Cursor c = Hensu.DB.rawQuery("select count(*) from tracklog where name_id is null", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /** The document picker's part: answers the next request with a document of the storage stand-in. */
    static ShadowActivity.IntentForResult ピッカー(MainActivity a, int requestCode, Uri document) {
        // Taking the request also removes it, so each picker request is answered once; its request
        // code must match the one the app used.
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(requestCode, r.requestCode);
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(document));
        idle();
        return r;
    }

    static Uri 文書(String name) {
        return DocumentsContract.buildDocumentUriUsingTree(DocumentsStandIn.treeUri(), "root:" + name);
    }

    /** Records three fixes, then 記録終了 in the menu, 保存終了, the name and 保存; the picker creates the document. */
    static MainActivity 記録して保存(String 名前) throws Exception {
        MainActivity a = 三点記録();
        a.onButtonログ();
        idle();
        AppHost.click(画面(a.logDialog), "記　録　終　了");
        AppHost.click(画面(a.showLogNowtDataDialog), "保存終了");
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) 画面(save).findViewWithTag("ch_read_from_file")).setText(名前);
        AppHost.click(画面(save), "保　　存");
        // Peeking leaves the request in place, so that ピッカー can take and answer it afterwards.
        ShadowActivity.IntentForResult r = shadowOf(a).peekNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, r.intent.getAction());
        String title = r.intent.getStringExtra(Intent.EXTRA_TITLE);
        // The picker would create the document; here an empty file with the title the app proposed
        // is made in the storage folder, so the write has a target.
        new File(AppHost.storage, title).createNewFile();
        // 590 is the request code for creating the document to save into.
        ピッカー(a, 590, 文書(title));
        return a;
    }

    //---------------------------------------------------------------------------------------------
    @Test
    public void 記録を開始すると測位がtracklogに入る() throws Exception {
        MainActivity a = 記録開始();
        assertTrue(Hensu.flag_現在の歩行記録の開始);
        assertEquals(View.VISIBLE, a.Buttonログ記録終了.getVisibility());
        assertEquals(2000, AppHost.gps.get().locationRequest.getInterval());

        測位(35.0, 138.0, 100);
        測位(35.0003, 138.0003, 110);
        // Both fixes taken after the start are stored as unsaved points.
        assertEquals(2, 未保存の点の数());
    }

    @Test
    public void 今後表示しないを選ぶと次の開始は測位間隔から() {
        MainActivity a = ログメニュー();
        AppHost.click(画面(a.logDialog), "開　　　　　始");
        // Choosing 今後表示しない and then cancelling the interval dialog leaves recording off, and the
        // next 開始 goes straight to the interval dialog.
        AppHost.click(画面(ShadowDialog.getLatestDialog()), "今後表示しない");
        AppHost.click(画面(ShadowDialog.getLatestDialog()), "キャンセル");
        AppHost.click(画面(a.logDialog), "開　　　　　始");
        assertEquals("GPS測位間隔（単位秒）", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertFalse(Hensu.flag_現在の歩行記録の開始);
    }

    @Test
    public void 記録中のログは点の数と距離を示し破棄終了で消える() throws Exception {
        MainActivity a = 三点記録();
        a.Buttonログ記録終了.performClick();
        idle();
        ListView list = a.showLogNowtDataDialog.findViewById(jp.welrelin.camp.R.id.log_now_dialog_リストビュー);
        LogNowDialogData ポイント = (LogNowDialogData) list.getAdapter().getItem(0);
        LogNowDialogData 距離 = (LogNowDialogData) list.getAdapter().getItem(1);
        // The list rows are points, distance, 所要時間 at position 2 and 到着 at position 4; the three
        // points span 22 m in all.
        assertEquals("3", ポイント.getValue());
        assertEquals("0.022 km", 距離.getValue());
        assertEquals("所要時間", ((LogNowDialogData) list.getAdapter().getItem(2)).getTitle());
        assertEquals("到着", ((LogNowDialogData) list.getAdapter().getItem(4)).getTitle());

        AppHost.click(画面(a.showLogNowtDataDialog), "破棄終了");
        // 破棄終了 asks for confirmation, and the positive button removes the unsaved points and ends
        // recording.
        押す(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, 未保存の点の数());
        assertFalse(Hensu.flag_現在の歩行記録の開始);
        assertEquals(View.GONE, a.Buttonログ記録終了.getVisibility());
    }

    @Test
    public void 保存するとGPXが書かれ未保存の点が消え記録中の画面が閉じる() throws Exception {
        MainActivity a = 記録して保存("山/歩き");
        // The slash in the name becomes a full-width slash and .gpx is added, as the file name
        // checked here shows.
        File gpx = new File(AppHost.storage, "山／歩き.gpx");
        String text = new String(Files.readAllBytes(gpx.toPath()), StandardCharsets.UTF_8);
        // split gives one piece more than the number of <trkpt tags, so three points give four
        // pieces.
        assertEquals(3, text.split("<trkpt").length - 1);
        // Coordinates and elevation are written as Java doubles, so 110 appears as 110.0.
        assertTrue(text.contains("<trkpt lat=\"35.0001\" lon=\"138.0\"><ele>110.0</ele><time>"));
        assertEquals(0, 未保存の点の数());
        assertFalse(Hensu.flag_現在の歩行記録の開始);
        assertFalse(a.showLogNowtDataDialog.isShowing());
    }

    @Test
    public void 名前が空なら保存しない() throws Exception {
        MainActivity a = 三点記録();
        a.Buttonログ記録終了.performClick();
        idle();
        AppHost.click(画面(a.showLogNowtDataDialog), "保存終了");
        Dialog save = ShadowDialog.getLatestDialog();
        ((EditText) 画面(save).findViewWithTag("ch_read_from_file")).setText("");
        AppHost.click(画面(save), "保　　存");
        assertEquals("名前が空白です。入力してください。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // No picker request was made, and the three points stay unsaved.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        assertEquals(3, 未保存の点の数());
    }

    @Test
    public void 保存したGPXを開くと軌跡と概要と標高グラフが出る() throws Exception {
        MainActivity a = 記録して保存("歩き");
        a.onButtonログ();
        idle();
        AppHost.click(画面(a.logDialog), "表　　　　　示");
        // 511 is the request code for choosing a GPX to show.
        ピッカー(a, 511, 文書("歩き.gpx"));
        AppHost.runStartedForResult(a);

        assertTrue(Hensu.flag_過去の歩行記録の表示);
        assertEquals(3, Hensu.過去ログの位置.length);
        assertEquals(15, Hensu.ズームレベル);
        assertEquals(View.VISIBLE, a.Buttonログ表示終了.getVisibility());
        GL10StandIn g = new GL10StandIn();
        // There is no real surface, so the renderer is driven by hand at 1080 by 1920 for one
        // frame.
        MainView.mainRenderer.onSurfaceCreated(g.gl, null);
        MainView.mainRenderer.onSurfaceChanged(g.gl, 1080, 1920);
        MainView.mainRenderer.onDrawFrame(g.gl);
        boolean 線 = false;
        // The |= keeps the result true once any draw is a three-vertex line strip, the saved
        // track.
        for (GL10StandIn.Draw d : g.draws) 線 |= d.mode == GL10.GL_LINE_STRIP && d.count == 3;
        assertTrue(線);

        a.Buttonログ表示終了.performClick();
        idle();
        Dialog past = ShadowDialog.getLatestDialog();
        assertTrue(past instanceof LogPastDialog);
        assertEquals("歩き.gpx", shadowOf(past).getTitle());
        // The start time is read back from the saved file, so the expected text matches the second
        // in which the test ran.
        long 出発 = new Gpx_Reader_StAX().parse(new FileInputStream(new File(AppHost.storage, "歩き.gpx"))).get(0).time;
        assertNotNull(AppHost.find(画面(past), new SimpleDateFormat("yyyy年M月d日 H時m分").format(new Date(出発))));   // in the device's zone
        assertNotNull(AppHost.find(画面(past), "0.022 km"));
        assertNotNull(AppHost.find(画面(past), "3"));
        AppHost.click(画面(past), "標高グラフ表示");
        assertTrue(Hensu.flag_標高グラフの表示);
        assertNotNull(MainRenderer.AltituedePNG);

        // A second press now shows the dialog whose 表示終了 button ends the past-log view.
        a.Buttonログ表示終了.performClick();
        idle();
        AppHost.click(画面(ShadowDialog.getLatestDialog()), "表示終了");
        assertFalse(Hensu.flag_過去の歩行記録の表示);
        assertEquals(View.GONE, a.Buttonログ表示終了.getVisibility());
    }

    @Test
    public void GPXをGoogleEarthで開くとKMLが書かれる() throws Exception {
        MainActivity a = 記録して保存("歩き");
        PackageInfo earth = new PackageInfo();
        earth.packageName = "com.google.earth";
        // Earth is installed as a package with its activity, so a lookup for it succeeds and the
        // started intent can resolve.
        shadowOf(a.getPackageManager()).installPackage(earth);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.google.earth", "com.google.earth.EarthActivity"));
        a.onButtonログ();
        idle();
        AppHost.click(画面(a.logDialog), "Google Earthで開く");
        // 580 is the request code for picking the GPX to convert.
        ピッカー(a, 580, 文書("歩き.gpx"));
        AppHost.click(画面(ShadowDialog.getLatestDialog()), "歩き.gpxを開く");
        押す(DialogInterface.BUTTON_POSITIVE);

        String kml = new String(Files.readAllBytes(new File(AppHost.storage, "kml/歩き.kml").toPath()), StandardCharsets.UTF_8);
        // KML coordinates run longitude, latitude, elevation; 138.0,35.0002,120.0 is the third
        // recorded fix.
        assertTrue(kml.contains("138.0,35.0002,120.0"));
        Intent earthIntent = shadowOf(a).getNextStartedActivity();
        assertEquals("com.google.earth.EarthActivity", earthIntent.getComponent().getClassName());
    }

    @Test
    public void GoogleEarthがなければPlayストアを勧める() {
        MainActivity a = ログメニュー();
        AppHost.click(画面(a.logDialog), "Google Earthで開く");
        // Without Earth installed, the positive button opens Earth's page in the Play Store app.
        押す(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.earth", store.getDataString());
    }

    static void タップ(View v, float x, float y) {
        // Unlike tap in LocationTest, there is no wait first, and the looper is moved a second on
        // after the up event.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void ナビは二つの経由地でGoogleMapsのdirを開く() {
        MainActivity a = AppHost.start();
        a.onButtonナビ();
        idle();
        押す(DialogInterface.BUTTON_POSITIVE);
        タップ(a.mainView, 200, 300);
        タップ(a.mainView, 800, 1500);
        // Each tap in navi mode adds one waypoint, so two taps give two entries and a positive
        // distance between them.
        assertEquals(2, Hensu.Classナビ.ListIchi.size());
        assertTrue(Hensu.Classナビ.距離 > 0);

        a.findViewById(jp.welrelin.camp.R.id.activity_main_button_navi).performClick();
        idle();
        AppHost.click(画面(ShadowDialog.getLatestDialog()), "ＯＫ");
        String url = shadowOf(a).getNextStartedActivity().getDataString();
        String 経由地 = "";
        // The expected URL has one /lat,lng part per waypoint, in tap order.
        for (int i = 0; i < 2; i++) {
            経由地 += "/" + Hensu.Classナビ.ListIchi.get(i).緯度 + "," + Hensu.Classナビ.ListIchi.get(i).経度;
        }
        assertEquals("https://www.google.com/maps/dir" + 経由地, url);
        // Launching the route ends navi mode.
        assertFalse(Hensu.flag_ナビ);
    }

    @Test
    public void 経由地なしでナビ実行するとナビを抜ける() {
        MainActivity a = AppHost.start();
        a.onButtonナビ();
        idle();
        押す(DialogInterface.BUTTON_POSITIVE);
        // Starts left over from the app start are cleared, so a null here means that running navi
        // started nothing.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(jp.welrelin.camp.R.id.activity_main_button_navi).performClick();
        idle();
        assertFalse(Hensu.flag_ナビ);
        assertEquals(View.GONE, a.Buttonナビ実行.getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    //--- GPX ---------------------------------------------------------------------------------------
    @Test
    public void GPXの書き出しは名前と点とUTCの時刻を書く() throws Exception {
        MainActivity a = AppHost.start();
        // 10:00 at +09:00 is 01:00 UTC, the time the GPX must show with a Z suffix.
        long t = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z").parse("2024-05-01 10:00:00 +0900").getTime();
        // The row is inserted without a name_id, so it counts as unsaved until the export.
        Hensu.DB.execSQL("insert into tracklog (date,lat,lng,ele) values (?,?,?,?)", new Object[]{t, 35.5, 139.5, 12.5});
        File f = new File(AppHost.storage, "w.gpx");
        // The document is created before the export, as the picker would leave it.
        f.createNewFile();
        Kansu_File.GPX_XMLファイルに出力_Doc(a, 文書("w.gpx"), "全国キャンプ場マップ");

        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        assertTrue(text.contains("<trk><name>全国キャンプ場マップ</name><trkseg>"));
        assertTrue(text.contains("<trkpt lat=\"35.5\" lon=\"139.5\"><ele>12.5</ele><time>2024-05-01T01:00:00Z</time></trkpt>"));
        // Exporting clears the unsaved points.
        assertEquals(0, 未保存の点の数());
    }

    @Test
    public void GPXの読み込みはtrkptとrteptの位置標高時刻を読む() throws Exception {
        // The second point has no ele and a time with milliseconds, and the rtept has neither ele
        // nor time, so the defaults can be checked.
        String gpx = "<?xml version='1.0'?><gpx><trk><trkseg>"
                + "<trkpt lat=\"35.1\" lon=\"139.1\"><ele>10.5</ele><time>2024-05-01T01:00:00Z</time></trkpt>"
                + "<trkpt lat=\"35.2\" lon=\"139.2\"><time>2024-05-01T01:00:01.500Z</time></trkpt>"
                + "</trkseg></trk><rte><rtept lat=\"36\" lon=\"140\"/></rte></gpx>";
        List<Gpx_TRKPT> pts = new Gpx_Reader_StAX().parse(new ByteArrayInputStream(gpx.getBytes(StandardCharsets.UTF_8)));

        assertEquals(3, pts.size());
        assertEquals(35.1, pts.get(0).lat, 0);
        assertEquals(139.1, pts.get(0).lon, 0);
        assertEquals(10.5, pts.get(0).ele, 0);
        // The .500 fraction is kept, so the two times differ by 1500 ms.
        assertEquals(1500, pts.get(1).time - pts.get(0).time);
        // A missing ele and a missing time both read as 0, as the second point and the rtept show.
        assertEquals(0, pts.get(1).ele, 0);
        assertEquals(140, pts.get(2).lon, 0);
        assertEquals(0, pts.get(2).time);
    }
}
