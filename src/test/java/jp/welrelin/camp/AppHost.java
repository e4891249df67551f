package jp.welrelin.camp;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;
import standin.DocumentsStandIn;
import standin.GsiServer;
import standin.MediaStandIn;

/**
 * The host's part of a start under Robolectric, shared by the tests and the launcher: it puts the
 * stand-ins in place of the device's storage and media providers and the map servers, grants the permissions
 * the app asks for, starts MainActivity as Android launches it, runs the activities that it starts
 * for a result and hands their results back, and answers the data-folder picker with the
 * stand-in's folder. It holds no app logic.
 */
public final class AppHost {
    /** The folder on this machine behind the storage stand-in (the device's shared storage). */
    public static File storage;
    /** The controller of the MainActivity that {@link #launch()} started. */
    public static ActivityController<MainActivity> controller;
    /** The GpsService that MainActivity binds to (its startForegroundService stays recorded). */
    public static ServiceController<GpsService> gps;
    /** Started intents that no activity of this app answers (camera, settings, other apps). */
    public static final List<Intent> notRun = new ArrayList<>();

    static final String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private AppHost() {
    }

    /** Puts the device in place: storage provider, map server, permissions, GPS switched on. */
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // As on a phone, the shared storage is mounted, so the app sets its Welrelin paths (Hensu.Gacoolフォルダ).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder the user picks for the data is "Welrelin" at the top of the device's shared
        // storage, where the app's file paths (Hensu.Gacoolフォルダ) point too.
        storage = new File(android.os.Environment.getExternalStorageDirectory(), "Welrelin");
        storage.mkdirs();
        DocumentsStandIn.root = storage;
        ProviderInfo info = new ProviderInfo();
        info.authority = DocumentsStandIn.AUTHORITY;
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(DocumentsStandIn.class).create(info);
        // Listed as a documents provider, so DocumentsContract.isDocumentUri (DocumentFile.fromTreeUri
        // on a folder's Uri) knows its Uris as it does on a device.
        info.packageName = app.getPackageName();
        info.name = DocumentsStandIn.class.getName();
        shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(app, DocumentsStandIn.class),
                new android.content.IntentFilter(android.provider.DocumentsContract.PROVIDER_INTERFACE));
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStandIn.AUTHORITY;
        Robolectric.buildContentProvider(MediaStandIn.class).create(media);
        GsiServer.start();
        shadowOf(app).grantPermissions(PERMISSIONS);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Android creates the service that MainActivity binds; Robolectric hands out the binder set here.
        gps = Robolectric.buildService(GpsService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, GpsService.class),
                gps.get().onBind(new Intent(app, GpsService.class)));
        notRun.clear();
    }

    /**
     * Google Play services' fused provider: a fresh fix 5 s after the last, handed to the callback that
     * the running GpsService registered (the service is run first if it is not).
     */
    public static void fix(double lat, double lng) throws Exception {
        fix(lat, lng, 0);
    }

    /** A fix as {@link #fix(double, double)}, with the altitude in metres. */
    public static void fix(double lat, double lng, double ele) throws Exception {
        Field f = GpsService.class.getDeclaredField("gpsLocationCallback");
        f.setAccessible(true);
        if (f.get(gps.get()) == null) gps.startCommand(0, 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAltitude(ele);
        l.setAccuracy(5);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        ((LocationCallback) f.get(gps.get())).onLocationResult(LocationResult.create(Arrays.asList(l)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts MainActivity on a prepared device and runs what it starts for a result. The
     * data-folder dialog is left showing when no folder is stored.
     */
    public static MainActivity launch() {
        prepare();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        runStartedForResult(a);
        return a;
    }

    /** A start as a user makes it: launch, then on first start OK on the data-folder dialog and
     *  the stand-in's folder chosen in the picker. */
    public static MainActivity start() {
        MainActivity a = launch();
        Dialog d = dataFolderDialog();
        if (d != null) {
            click(d.getWindow().getDecorView(), "ＯＫ");
            runStartedForResult(a);
        }
        return a;
    }

    /** The data-folder dialog if it is showing, else null. */
    public static Dialog dataFolderDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getClass().getSimpleName().equals("Dialogu65b0u898f") && d.isShowing()) return d;
        }
        return null;
    }

    /**
     * Runs every activity that {@code a} has started for a result, in order: the folder picker is
     * answered with the stand-in's tree, an activity of this app is built and run until it
     * finishes, and its result goes back to {@code a}. While it runs, MainActivity is paused and
     * stopped as Android does, and restarted afterwards. Returns the last activity run that did
     * not finish (a screen the user works in), or null.
     */
    public static Activity runStartedForResult(Activity a) {
        ShadowActivity sa = shadowOf(a);
        Activity open = null;
        ShadowActivity.IntentForResult started;
        while ((started = sa.getNextStartedActivityForResult()) != null) {
            Intent intent = started.intent;
            boolean main = controller != null && a == controller.get();
            if (Intent.ACTION_OPEN_DOCUMENT_TREE.equals(intent.getAction())) {
                if (main) controller.pause().stop();
                Intent data = new Intent().setData(DocumentsStandIn.treeUri())
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                sa.receiveResult(intent, Activity.RESULT_OK, data);
                if (main) controller.restart().resume();
            } else if (intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(a.getPackageName())) {
                if (main) controller.pause().stop();
                ActivityController<? extends Activity> c = Robolectric.buildActivity(classOf(intent), intent).setup();
                Activity child = c.get();
                if (child instanceof Runnable) turn(c);   // a loader at work is turned, as a user may
                idleUntil(child::isFinishing, 30000);
                if (child.isFinishing()) {
                    sa.receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
                    if (main) controller.restart().resume();
                } else {
                    open = child;
                }
            } else {
                notRun.add(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return open;
    }

    @SuppressWarnings("unchecked")
    /** Turns the phone to landscape and back; the screen must stay the same activity. */
    static void turn(ActivityController<? extends Activity> c) {
        Activity before = c.get();
        Configuration portrait = new Configuration(before.getResources().getConfiguration());
        Configuration landscape = new Configuration(portrait);
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = portrait.screenHeightDp;
        landscape.screenHeightDp = portrait.screenWidthDp;
        c.configurationChange(landscape).configurationChange(portrait);
        assertSame(before.getClass().getSimpleName(), before, c.get());
    }

    static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and lets worker threads work) until the condition holds or time is up. */
    public static boolean idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Clicks the first shown view under root whose text or content description is {@code text}. */
    public static boolean click(View root, String text) {
        View v = find(root, text);
        if (v == null) return false;
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The first shown view under root whose text or content description is {@code text}. */
    public static View find(View root, String text) {
        if (root.isShown()) {
            if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
            if (text.contentEquals(String.valueOf(root.getContentDescription()))) return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
