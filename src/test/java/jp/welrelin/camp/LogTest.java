package jp.welrelin.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /** Starts a recording as a user does: ログ, 開始, OK on the battery notice, OK on the interval. */
    static MainActivity 記録開始() {
        MainActivity a = AppHost.start();
        AppHost.gps.startCommand(0, 1); // Android runs the service MainActivity started
        a.onButtonログ();
        idle();
        AppHost.click(a.logDialog.getWindow().getDecorView(), "開　　　　　始");
        AppHost.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return a;
    }

    /** Hands a fix to the callback that GpsService registered, as the fused provider does. */
    static void 測位(double lat, double lng, double ele) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Field f = GpsService.class.getDeclaredField("gpsLocationCallback");
        f.setAccessible(true);
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAltitude(ele);
        l.setAccuracy(5);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ((LocationCallback) f.get(AppHost.gps.get())).onLocationResult(LocationResult.create(Arrays.asList(l)));
    }

    static int 未保存の点の数() {
        try (Cursor c = Hensu.DB.rawQuery("select count(*) from tracklog where name_id is null", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void 記録を開始すると測位がtracklogに入る() throws Exception {
        MainActivity a = 記録開始();
        assertTrue(Hensu.flag_現在の歩行記録の開始);
        assertEquals(View.VISIBLE, a.Buttonログ記録終了.getVisibility());

        測位(35.0, 138.0, 100);
        測位(35.0003, 138.0003, 110);
        assertEquals(2, 未保存の点の数());
    }
}
