package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.net.ConnectivityManager;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;


import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Locale;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import jp.welrelin.camp.Torokuchi.PlaceMain;
import jp.welrelin.camp.Web.WeatherWebDialog;
import jp.welrelin.camp.coco.CocoDialog;
import jp.welrelin.camp.coco.CocoDialogOffLine;
import jp.welrelin.camp.coco.ThreadGetAddress;
import jp.welrelin.camp.coco.ThreadGetElevation;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivitySetumei;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.KalmanLatLong;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.SatelliteShow;
import standin.GL10StandIn;
import standin.GsiServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswers.class)
public class LocationTest {

    /**
     * assertCentre and the tap positions assume a map of this size, with its centre at (540, 960).
     */
    static final int W = 1080, H = 1920;
    /**
     * Fine and coarse location are granted or denied together, and the permission result arrays
     * below carry one entry for each.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Fresh worker objects replace any that a previous test left running or finished. The geocoder
     * list is emptied so that each test gets only the addresses it adds.
     */
    @Before
    public void setUp() {
        // Static state as a fresh process has it (Robolectric keeps statics between tests).
        Hensu.Thread標高取得 = new ThreadGetElevation();
        Hensu.Thread住所取得 = new ThreadGetAddress();
        Hensu.Class登録地 = new PlaceMain();
        GeocoderAnswers.addresses.clear();
        Hensu.flag_追従 = false;
        Hensu.flag_現在の歩行記録の開始 = false;
        Hensu.flag_GPS衛星の表示 = false;
    }

    @After
    public void tearDown() {
        Hensu.flag_現在の歩行記録の開始 = false;   // no recording left on for the next test class
    }

    //---------------------------------------------------------------------------------------------
    @Test
    public void 起動でGPSサービスが始まり現在地ボタンで地図を合わせ標高を出す() throws Exception {
        MainActivity a = AppHost.start();
        GL10StandIn g = MapTest.surface();
        GpsService s = gps();
        Notification n = shadowOf(s).getLastForegroundNotification();
        assertEquals(R.drawable.ic_action_tent, n.getSmallIcon().getResId());
        // The notification's PendingIntent may hold a stack of intents; the last is the screen it
        // opens, and that intent must say it came from the notification.
        Intent[] back = shadowOf(n.contentIntent).getSavedIntents();
        assertTrue(back[back.length - 1].getBooleanExtra("FromNotification", false));

        AppHost.fix(35.36, 138.73);
        assertEquals(35.36, Hensu.現在地.緯度, 1e-9);
        a.Button現在地.performClick();
        assertCentre(35.36, 138.73);
        // The elevation is fetched away from the main thread, so the test idles until the 表示 flag
        // is set, with 10000 as the limit.
        assertTrue(AppHost.idleUntil(() -> Hensu.Thread標高取得.表示, 10000));
        // standInElevation takes longitude first, then latitude.
        assertEquals(standInElevation(138.73, 35.36), Hensu.Thread標高取得.文字列標高);
    }

    @Test
    public void 追従中は測位ごとに地図が動き記録中はtracklogに入る() throws Exception {
        MainActivity a = AppHost.start();
        MapTest.surface();
        gps();
        AppHost.fix(35.36, 138.73);
        // Following swaps the current-location button for the follow-end button.
        a.Button追従開始.performClick();
        assertTrue(Hensu.flag_追従);
        assertEquals(View.GONE, a.Button現在地.getVisibility());
        assertEquals(View.VISIBLE, a.Button追従終了.getVisibility());

        Hensu.flag_現在の歩行記録の開始 = true;   // recording, as the log start dialog leaves it
        AppHost.fix(35.3603, 138.7303);
        AppHost.fix(35.3606, 138.7306);
        assertEquals(35.3606, Hensu.現在地.緯度, 1e-9);
        assertCentre(35.3606, 138.7306);
        // The fix taken before recording started is not stored; only the two later fixes appear as
        // unsaved rows with a null name_id.
        assertEquals(2, DatabaseUtils.queryNumEntries(Hensu.DB, "tracklog", "name_id is null"));

        a.Button追従終了.performClick();
        assertFalse(Hensu.flag_追従);
        assertEquals(View.VISIBLE, a.Button現在地.getVisibility());
    }

    @Test
    public void 衛星の数をボタンに出し天空図で利用中だけに絞り地図に戻る() throws Exception {
        MainActivity a = AppHost.start();
        gps();
        AppHost.fix(35.36, 138.73);
        // The listener is kept so that, after the restart below, the test can check that it no
        // longer counts satellites.
        SatelliteShow first = a.gpsLocationListener;
        AppHost.controller.pause().stop().restart().resume();   // back from another screen
        // Of the three satellites, the GPS and QZSS ones are used in the fix and the GLONASS one
        // is not, so the button should read 2 used of 3 after a full-width space.
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 40f, 60f, 45f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_QZSS, 193, 35f, 80f, 180f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GLONASS, 7, 20f, 15f, 300f, true, true, false, false, 0f, false, 0f)
                .build();
        shadowOf(a.getSystemService(LocationManager.class)).simulateGnssStatus(status);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.ButtonGPS衛星の表示.getVisibility());
        assertEquals("　2/3", a.ButtonGPS衛星の表示.getText().toString());
        assertEquals(0, first.全ての衛星の数);   // the listener of the earlier start was released

        a.ButtonGPS衛星の表示.performClick();
        assertTrue(Hensu.flag_GPS衛星の表示);
        a.mainTextView.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        Button only = a.findViewById(R.id.main_activity_button_利用可能な衛星のみ表示);
        only.performClick();
        assertTrue(a.flag_利用可能な衛星のみ表示);
        assertEquals("全ての衛星を表示", only.getText().toString());

        a.findViewById(R.id.main_activity_button_地図に戻る).performClick();
        assertFalse(Hensu.flag_GPS衛星の表示);
        assertEquals(View.GONE, only.getVisibility());

        AppHost.controller.pause().stop().destroy();   // a closed screen no longer takes the counts
        // Counts of 5 and 9 sent after destroy must leave the button text at 2/3.
        LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("SatelliteUpdated")
                .putExtra("利用できる衛星の数", "5").putExtra("全ての衛星の数", "9"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("　2/3", a.ButtonGPS衛星の表示.getText().toString());
    }

    @Test
    public void 地図をタップすると標高と住所を出し吹出しから地点を登録する() throws Exception {
        MainActivity a = AppHost.start();
        GL10StandIn g = MapTest.surface();
        // The address line carries a country prefix. The label is checked on the part after that
        // prefix, and the registered point name also drops the postal code.
        GeocoderAnswers.addresses.add(address("日本、〒418-0112 静岡県富士宮市北山"));
        CocoDialog coco = (CocoDialog) tapAndOpenBalloon(a, g);
        assertEquals(standInElevation(Hensu.ここの位置.経度, Hensu.ここの位置.緯度), Hensu.Thread標高取得.文字列標高);
        assertTrue(a.TextView住所と郵便番号.getText().toString().contains("〒418-0112 静岡県富士宮市北山"));

        coco.findViewById(R.id.coco_dialog_new_button_toroku).performClick();
        Dialog toroku = ShadowDialog.getLatestDialog();
        // The registration dialog's button is found by its label, full-width space included.
        AppHost.click(toroku.getWindow().getDecorView(), "登　録");
        assertEquals(1, DatabaseUtils.queryNumEntries(Hensu.DB, "torokupoints", "name=?", new String[]{"静岡県富士宮市北山"}));
    }

    @Test
    public void 吹出しのダイアログから天気のページとGoogleマップの経路を開く() throws Exception {
        MainActivity a = AppHost.start();
        GL10StandIn g = MapTest.surface();
        gps();
        AppHost.fix(35.36, 138.73);
        GeocoderAnswers.addresses.add(address("日本、〒418-0112 静岡県富士宮市北山"));
        CocoDialog coco = (CocoDialog) tapAndOpenBalloon(a, g);
        coco.findViewById(R.id.coco_dialog_new_button_tenki).performClick();
        WeatherWebDialog weather = (WeatherWebDialog) ShadowDialog.getLatestDialog();
        assertTrue(weather.isShowing());
        WebView web = weather.findViewById(R.id.weather_web_dialog_webview);
        // The weather page opens in the dialog's own WebView, with the balloon's latitude and then
        // its longitude in the path.
        assertEquals("https://weathernews.jp/onebox/" + coco.double緯度 + "/" + coco.double経度, shadowOf(web).getLastLoadedUrl());

        // The balloon is opened again for the route. The destination is the tapped point, and the
        // start is the fix of 35.36, 138.73 given above.
        coco = (CocoDialog) tapAndOpenBalloon(a, g);
        coco.findViewById(R.id.coco_dialog_new_button_navi).performClick();
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), "ＯＫ");
        String url = shadowOf(a).getNextStartedActivity().getData().toString();
        assertEquals("https://maps.google.com/maps?daddr=" + Hensu.ここの位置.緯度 + "," + Hensu.ここの位置.経度
                + "&saddr=35.36,138.73", url);
    }

    @Test
    public void オフラインでは吹出しが標高オフラインでオフラインのダイアログを開く() throws Exception {
        MainActivity a = AppHost.start();
        GL10StandIn g = MapTest.surface();
        GsiServer.setOnline(false);
        try {
            shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            Dialog d = tapAndOpenBalloon(a, g);
            assertEquals("オフライン", Hensu.Thread標高取得.文字列標高);
            assertTrue(d instanceof CocoDialogOffLine);
        } finally {
            GsiServer.setOnline(true);
        }
    }

    @Test
    public void 位置情報が未許可なら説明を出し同意で許可を求め許可で測位を始め拒否で知らせる() {
        MainActivity a = AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(LOCATION);
        // Earlier service starts are cleared, so the start checked after the grant can only come
        // from the result handler.
        shadowOf(app).clearStartedServices();
        a.Button現在地.performClick();
        MainActivitySetumei setumei = (MainActivitySetumei) ShadowDialog.getLatestDialog();
        setumei.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing in the explanation dialog requests the permission with code 201, the same code
        // passed back in both results below.
        assertEquals(201, shadowOf(a).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(LOCATION);
        a.onRequestPermissionsResult(201, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(GpsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        shadowOf(app).denyPermissions(LOCATION);
        a.onRequestPermissionsResult(201, LOCATION, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("現在地の取得には「許可」が必要です。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void メディアの許可を拒むと知らせてアプリを閉じる() {
        MainActivity a = AppHost.start();
        String[] media = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO};
        // Request code 610 is the media request; denying it leads to a notice whose OK button
        // finishes the activity.
        a.onRequestPermissionsResult(610, media, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().startsWith("ストレージへのアクセスが拒否されました。"));
        AppHost.click(alert.getButton(DialogInterface.BUTTON_POSITIVE), "ＯＫ");
        assertTrue(a.isFinishing());
    }

    @Test
    public void 位置情報の設定から戻るとまだ測位がなければ最短間隔で測位し直す() {
        MainActivity a = AppHost.start();
        GpsService s = gps();
        a.mainActivityPermission.位置情報を有効にする();
        AppHost.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE), "設定");
        // The settings screen is never run. The test takes its intent as the last entry that
        // AppHost kept in notRun, and answers it with RESULT_CANCELED, as a return by back gives.
        AppHost.runStartedForResult(a);
        Intent settings = AppHost.notRun.get(AppHost.notRun.size() - 1);
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // With no fix yet, coming back shortens the request interval to below one second.
        assertTrue(s.locationRequest.getInterval() < 1000);
    }

    //---------------------------------------------------------------------------------------------
    @Test
    public void カルマンフィルタは最初の測位をそのまま採る() {
        KalmanLatLong k = new KalmanLatLong(3);
        // On the first call there is no estimate to mix with, so the filter returns the
        // measurement unchanged.
        k.Process(35.5, 138.5, 20, 1000, 3);
        assertEquals(35.5, k.get_lat(), 0);
        assertEquals(138.5, k.get_lng(), 0);
    }

    @Test
    public void カルマンフィルタは精度の分散で混ぜ経過時間で新しい測位を重くする() {
        KalmanLatLong k = new KalmanLatLong(3);
        k.Process(35.0, 138.0, 10, 0, 3);
        // Both variances are 100 (accuracy 10 squared) and no time passes, so K = 100/200 = 0.5
        // and the latitude becomes 35.0 + 0.001 × 0.5 = 35.0005.
        k.Process(35.001, 138.001, 10, 0, 3);          // same time, same accuracy: halfway
        assertEquals(35.0005, k.get_lat(), 1e-9);
        k = new KalmanLatLong(3);
        k.Process(35.0, 138.0, 10, 0, 3);
        k.Process(35.001, 138.0, 10, 10000, 3);        // variance 100 + 10 s * 3² = 190, K = 190/290
        // 190/290 is about 0.655, so the estimate ends near 35.000655, closer to the newer fix.
        assertEquals(35.0 + 0.001 * 190 / 290, k.get_lat(), 1e-9);
    }

    @Test
    public void 予測から60m以上離れた測位は捨て4回続くとフィルタを作り直して採る() throws Exception {
        AppHost.start();
        gps();
        AppHost.fix(35.0, 138.0);
        for (int i = 0; i < 4; i++) {
            AppHost.fix(36.0, 138.0);                            // 111 km away: the prediction closes in but stays > 60 m
            // Each far fix is dropped, so 現在地 still holds the first fix.
            assertEquals(35.0, Hensu.現在地.緯度, 0);
        }
        AppHost.fix(36.0, 138.0);                                // the new filter takes it as its first fix
        assertEquals(36.0, Hensu.現在地.緯度, 0);
    }

    //---------------------------------------------------------------------------------------------
    /** The host runs the GpsService that MainActivity started (Robolectric only records the start). */
    static GpsService gps() {
        // getNextStartedService consumes the recorded start, so gps() works once per app start and
        // fails if some other service was started first.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GpsService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1, as for a first
        // start.
        AppHost.gps.startCommand(0, 1);
        return AppHost.gps.get();
    }

    static void assertCentre(double lat, double lng) {
        ClassPxPy p = Keisan.緯度と経度から画面上の位置(lat, lng);
        // Being within one pixel of the screen centre counts as centred.
        assertEquals(W / 2f, p.px, 1);
        assertEquals(H / 2f, p.py, 1);
    }

    static void tap(View v, float x, float y) throws InterruptedException {
        Thread.sleep(300);   // MainView counts a tap within 250 ms (its own timer) of the last as a double tap
        long t = SystemClock.uptimeMillis();
        // Down and up share one point and are 50 ms apart, so the events form a tap in place
        // rather than a move.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // past the double-tap timeout
    }

    /** A tap on the map, the balloon drawn when the elevation and the address are in, and a tap on the balloon. */
    static Dialog tapAndOpenBalloon(MainActivity a, GL10StandIn g) throws InterruptedException {
        tap(a.mainView, W / 2f, H / 2f - 200);
        // The balloon needs both the elevation and the address, so the wait covers both.
        assertTrue(AppHost.idleUntil(() -> Hensu.Thread標高取得.表示 && a.TextView住所と郵便番号.getText().length() > 0, 10000));
        assertEquals(View.VISIBLE, a.TextView住所と郵便番号.getVisibility());
        // One frame is drawn so that the balloon's corners, top_x to bottom_y, are set; the second
        // tap goes to their midpoint.
        MainView.mainRenderer.onDrawFrame(g.gl);
        // The count taken before the tap lets the wait notice a dialog that was not shown before.
        int shown = ShadowDialog.getShownDialogs().size();
        tap(a.mainView, (Hensu.Thread標高取得.top_x + Hensu.Thread標高取得.bottom_x) / 2,
                (Hensu.Thread標高取得.top_y + Hensu.Thread標高取得.bottom_y) / 2);
        assertTrue(AppHost.idleUntil(() -> ShadowDialog.getShownDialogs().size() > shown, 10000));
        return ShadowDialog.getLatestDialog();
    }

    /** What the elevation stand-in answers for the point, as the app shows it. */
    static String standInElevation(double lon, double lat) throws Exception {
        String url = "https://cyberjapandata2.gsi.go.jp/general/dem/scripts/getelevation.php?lon=" + lon + "&lat=" + lat + "&outtype=JSON";
        try (InputStream in = new URL(url).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // The pattern keeps the digits and dots after "elevation": and drops the rest. Parsing
            // and appending m turns 12 into 12.0m and 3776.5 into 3776.5m, the form the app shows.
            String v = json.replaceAll(".*\"elevation\":([0-9.]+).*", "$1");
            return Double.parseDouble(v) + "m";
        }
    }

    static Address address(String line) {
        Address ad = new Address(Locale.JAPAN);
        ad.setAddressLine(0, line);
        ad.setAdminArea("静岡県");
        return ad;
    }
}
