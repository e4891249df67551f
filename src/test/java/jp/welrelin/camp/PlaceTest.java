package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.location.Address;
import android.location.Location;
import android.os.SystemClock;
import android.widget.ListView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Arrays;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jp.welrelin.camp.Torokuchi.PlaceMain;
import jp.welrelin.camp.TorokuchiIcon.IconDialog;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswers.class)
public class PlaceTest {

    @Before
    public void setUp() {
        Hensu.Class登録地 = new PlaceMain();
        GeocoderAnswers.addresses.clear();
    }

    @Test
    public void カメラから住所の名前で登録しアイコンを選ぶ() throws Exception {
        MainActivity a = AppHost.start();
        fix(35.4, 138.5);
        GeocoderAnswers.addresses.add(address("日本、〒418-0109 静岡県富士宮市麓156", "静岡県", 35.4, 138.5));

        a.findViewById(R.id.activity_main_button_カメラ登録地).performClick();
        AppHost.idleUntil(() -> !Hensu.現在地.住所.isEmpty(), 5000);
        AppHost.runStartedForResult(a);
        Intent camera = AppHost.notRun.get(AppHost.notRun.size() - 1);
        assertEquals("android.media.action.STILL_IMAGE_CAMERA", camera.getAction());
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);

        Dialog toroku = ShadowDialog.getLatestDialog();
        AppHost.click(toroku.getWindow().getDecorView(), "登　録");
        assertEquals("静岡県富士宮市麓156 静岡県 pink.png", row("select name,fuken,icon from torokupoints"));

        IconDialog icons = (IconDialog) ShadowDialog.getLatestDialog();
        ListView list = icons.findViewById(R.id.icon_dialog_listview);
        int red = icons.iconDataList.indexOf(icons.iconDataList.stream().filter(i -> i.name.equals("red.png")).findFirst().get());
        list.performItemClick(null, red, red);
        AppHost.click(icons.getWindow().getDecorView(), "OK");
        assertEquals("red.png", row("select icon from torokupoints"));
        assertEquals("red.png", Hensu.Class登録地.ListPlace.get(0).icon);
    }

    // ---------------------------------------------------------------------------------------------
    static void fix(double lat, double lng) throws Exception {
        java.lang.reflect.Field f = GpsService.class.getDeclaredField("gpsLocationCallback");
        f.setAccessible(true);
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ((LocationCallback) f.get(AppHost.gps.get())).onLocationResult(LocationResult.create(Arrays.asList(l)));
    }

    static Address address(String line, String pref, double lat, double lng) {
        Address ad = new Address(Locale.JAPAN);
        ad.setAddressLine(0, line);
        ad.setAdminArea(pref);
        ad.setFeatureName(line.substring(line.indexOf(' ') + 1));
        ad.setLatitude(lat);
        ad.setLongitude(lng);
        return ad;
    }

    /** The columns of the first row of a query, joined by spaces. */
    static String row(String sql) {
        try (Cursor c = Hensu.DB.rawQuery(sql, null)) {
            if (!c.moveToFirst()) return null;
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < c.getColumnCount(); i++) s.append(i > 0 ? " " : "").append(c.getString(i));
            return s.toString();
        }
    }
}
