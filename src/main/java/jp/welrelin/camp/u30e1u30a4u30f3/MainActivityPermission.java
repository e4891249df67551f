/*
 * Guides the user through location permission for MainActivity and starts the GPS service once
 * access is available. The entry points check the fine and coarse location grants, show
 * explanatory dialogs when either is missing, and lead into 位置情報の利用の確認, which picks a request
 * method by SDK level. Those methods send the user to location settings when the GPS provider is
 * off, request missing permissions under request codes whose outcome arrives in the activity's
 * permission callback, or start and bind GpsService when everything is granted. The track-log path
 * also requires background location before it opens the LogDialog kept on MainActivity.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import jp.welrelin.camp.log.LogDialog;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;

public class MainActivityPermission {

    /**
     * Holds the owning activity, which serves as the context for dialogs, permission checks and
     * system services and as the target for results and service binding.
     */
    MainActivity mainActivity;

    public MainActivityPermission( MainActivity ma) {
        mainActivity = ma;
    }

    /**
     * When both foreground permissions are already granted, it skips any explanation and goes
     * straight to the request flow; otherwise it shows MainActivitySetumei.
     */
    void アプリの利用について() {

        if ((ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
            (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            位置情報の利用の確認();
        }
        else {
            new MainActivitySetumei(mainActivity).show();
        }
    }

    /**
     * Works like アプリの利用について but explains location use in its own dialog; only the positive button
     * continues to 位置情報の利用の確認, while キャンセル just dismisses.
     */
    void 位置情報の利用について() {

        if ((ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
            (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            位置情報の利用の確認();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("位置情報の利用について");

            builder.setMessage(Html.fromHtml("<html><p><" +
                    "<BIG>■</BIG>このアプリは、<font color=red>現在地</font>を地図上に表示するために、" +
                    "<font color=red>位置情報</font>を使用します。" +
                    "また、広告をサポートするためにも使用されます。" +
                    "</p></html>"));

            builder.setPositiveButton("位置情報を利用する", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // 位置情報に関する利用の許可
                    位置情報の利用の確認();
                }
            });
            builder.setNegativeButton("キャンセル", null);
            builder.show();
        }
    }

    /**
     * Always explains background use before requesting anything, because the track log needs the
     * "always allow" grant; confirming moves on to requestLocationPermission_ログ_29.
     */
    void 位置情報の利用について_ログの記録() {

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("バックグラウンドでの位置情報の利用について");

        builder.setMessage(Html.fromHtml("<html>" +
                "<p>" +
                "<font color=blue><BIG>■</BIG></font>" +
                "<font color=red>トラックログ</font>（歩行軌跡）を記録する場合は、記録を途絶えさせないために、" +
                "<font color=red>アプリが閉じている場合や使用されていない場合</font>でも" +
                "<font color=red>位置情報</font>を使用し、トラックログを記録します。" +
                "</p>" +
                "<p>" +
                "<font color=blue><BIG>■</BIG></font>" +
                "また、<font color=red>トラックログ</font>（歩行軌跡）を記録する場合は、" +
                "<font color=red><b>「常に許可」</b></font>が必要です。」" +
                "</p>" +
                "</html>"));

        builder.setPositiveButton("ログを記録する", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //位置情報に関する利用の許可
                requestLocationPermission_ログ_29();
            }
        });
        builder.setNegativeButton("キャンセル", null);
        builder.show();
    }

    // 位置情報に関する利用の許可
    public void 位置情報の利用の確認() {
        //GPSがオフになっているかのチェックも含まれる
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 (R) and later take the _30 path, which leaves background location out of
            // the request; older versions ask for it together with foreground access.
            requestLocationPermission_30();
        }
        else {
            requestLocationPermission_29();
        }
    }

    /**
     * GPS OFF 時のアラートダイアログを表示
     */
    public void 位置情報を有効にする() {
        // アラートダイアログを生成
        android.app.AlertDialog.Builder alertDlg = new android.app.AlertDialog.Builder(mainActivity);
        alertDlg.setMessage(
                Html.fromHtml("位置情報が無効です。現在地が取得できません。有効にしてください。" +
                        "<br><br>" +
                        "<font color=blue>設定　→　位置情報を ON　→　モードを 高精度 or 端末のみ にした後、</font>" +
                        "<font color=red>Backキーで戻ってください。</font>"
                ));
        // Because the dialog is not cancelable, back presses and outside taps do not dismiss it,
        // and the user must choose 設定 or キャンセル.
        alertDlg.setCancelable(false);


        alertDlg.setPositiveButton(
                "設定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        Intent callGPSSettingIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        // Using startActivityForResult with SET_GPS_ON_OFF lets MainActivity react
                        // when the user returns from the settings screen.
                        mainActivity.startActivityForResult(callGPSSettingIntent, MainActivity.SET_GPS_ON_OFF);
                    }
                });
        alertDlg.setNegativeButton(
                "キャンセル",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        dialog.cancel();
                    }
                });

        android.app.AlertDialog alert = alertDlg.create();
        alert.show();
    }

    /**
     * Provides the counterpart of 位置情報を有効にする used by the request methods: it opens location
     * settings without asking for a result, and its empty キャンセル handler leaves closing to the
     * dialog button's default dismissal.
     */
    public void 設定の位置情報画面を開く(){
        new android.app.AlertDialog.Builder(mainActivity)
                .setMessage("位置情報が無効です。設定画面で位置情報サービスを有効にしてください")
                .setPositiveButton("位置情の設定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        Intent intent = new Intent( "android.settings.LOCATION_SOURCE_SETTINGS" );
                        mainActivity.startActivity( intent );
                    }
                })
                .setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                    }
                })
                .create()
                .show();
    }

    public Boolean isGPSEnabled() {
        // Only the GPS provider is checked, so a device with network-only location enabled counts
        // as off here.
        LocationManager locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);
        //gps有効確認
        return locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }

    /**
     * パーミションをチェックする
     * ・GPSがOFFの場合、ON設定を促す
     * ・パーミッションがない場合、パーミッション設定を促す
     */
    public boolean GPSの有効無効の確認() {
        // Runs the same SDK-based request as 位置情報の利用の確認 and returns true in both branches,
        // whatever the GPS state or grant outcome, so callers cannot learn the result from it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            requestLocationPermission_30();

            return true;
        }
        else {

            requestLocationPermission_29();

            return true;
        }

    }

    /**
     * The GPS provider check comes first, so with GPS off no permission is requested and the user
     * is sent to settings instead.
     */
    public void requestLocationPermission_30() {

        if (isGPSEnabled() == false) {
            設定の位置情報画面を開く();
            return;
        }

        // With both grants the service starts at once; otherwise only coarse and fine are
        // requested under MainActivity.REQUEST_ACCESS_FINE_LOCATION, and any follow-up happens in
        // the activity's permission callback.
        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) {

            GPSサービスを起動();
        }
        else {  // 許可されていない
            // 許可された場合の処理は、onRequestPermissionsResult
            ActivityCompat.requestPermissions(
                    mainActivity
                    , new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    },
                    MainActivity.REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Follows the same flow as requestLocationPermission_30 but also asks for background location
     * under code 3333, which lets the callback tell the two requests apart; the service still
     * starts on foreground grants alone.
     */
    public void requestLocationPermission_29() {

        if (isGPSEnabled() == false) {
            設定の位置情報画面を開く();
            return;
        }

        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) {


            // すべて許可されている
            GPSサービスを起動();

        } else {  // 許可されていない

            ActivityCompat.requestPermissions(mainActivity,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    },
                    3333);
        }
    }

    /**
     * Unlike the _29 and _30 methods, this does not check whether GPS is enabled. It also needs
     * background location before it calls GPSの起動と測位間隔の変更 with 0.001 directly on
     * mainActivity.gpsService instead of starting the service.
     */
    public void requestLocationPermission_23() {

        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) {    // フォアグランドのパーミッションは許可されている


            // With foreground granted, only background is requested; with foreground missing, all
            // three permissions are requested, both cases under REQUEST_ACCESS_FINE_LOCATION.
            if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) {
                // バックグラウンドのパーミッションは許可されている
                mainActivity.gpsService.GPSの起動と測位間隔の変更(0.001);

            }
            else {//許可されていない

                // 許可された場合の処理は、onRequestPermissionsResult
                ActivityCompat.requestPermissions(mainActivity,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        MainActivity.REQUEST_ACCESS_FINE_LOCATION);
            }
        }
        else {  // 許可されていない

            // 許可された場合の処理は、onRequestPermissionsResult
            ActivityCompat.requestPermissions(mainActivity,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    },

                    MainActivity.REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Opens the log dialog only when coarse, fine and background location are all granted;
     * otherwise it requests whatever is missing under code 2929.
     */
    public void requestLocationPermission_ログ_29() {
        if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED) {    // フォアグランドのパーミッションは許可されている

            if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) {
                //すべて許可されている

                //ログダイアログを表示する（未作成なら作成する）
                if (mainActivity.logDialog == null) {
                    // LogDialog is created once and kept on mainActivity.logDialog, so later calls
                    // show the same instance again.
                    mainActivity.logDialog = new LogDialog(mainActivity);
                    mainActivity.logDialog.show();
                } else {
                    mainActivity.logDialog.show();
                }

            }
            else {//許可されていない


                // 許可された場合の処理は、onRequestPermissionsResult
                ActivityCompat.requestPermissions(mainActivity,
                        new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION},
                        2929);

            }
        }
        else {  // 許可されていない

            // On R and later, background is left out of the first request, so after foreground is
            // granted a further call of this method is needed to ask for background on its own;
            // earlier versions request all three at once.
            ActivityCompat.requestPermissions(mainActivity,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                    ? new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION
                    }
                    : new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    },

                    2929);
        }
    }

    /**
     * Gives the same outcome as requestLocationPermission_ログ_29 under code 2323, but it includes
     * background location whenever foreground is missing, regardless of SDK level.
     */
    public void requestLocationPermission_ログ_23() {

        boolean b1 = ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED;

        boolean b2 = ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED;

        // Foreground is checked first, and b2 matters only once b1 is true.
        if(b1 == false){//フォアグランドが許可されていない
            ActivityCompat.requestPermissions(mainActivity,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    },
                    2323);
        }
        else if(b2 == false){//バックグランドが許可されていない
            ActivityCompat.requestPermissions(mainActivity,
                    new String[]{ Manifest.permission.ACCESS_BACKGROUND_LOCATION },
                    2323);
        }
        else {
            //ログダイアログを表示する（未作成なら作成する）
            if (mainActivity.logDialog == null) {
                mainActivity.logDialog = new LogDialog(mainActivity);
                mainActivity.logDialog.show();
            } else {
                mainActivity.logDialog.show();
            }
        }
    }

    public void GPSサービスを起動() {

        Log.d("GPSサービスを起動","GPSサービスを起動");
        // If the service is not running, it is started as a foreground service and then bound; if
        // it is already running, it is only bound, so either way the activity gets a connection
        // through GpsServiceConnection.
        if (GPSサービスが起動中かチェック(mainActivity) == false) {
            // 立ち上がっていない場合
            final Intent gpsServiceIntent = new Intent(mainActivity, GpsService.class);
            mainActivity.startForegroundService(gpsServiceIntent);
            // BIND_AUTO_CREATE creates the service if it is not running when the bind happens.
            mainActivity.bindService(gpsServiceIntent, mainActivity.GpsServiceConnection, Context.BIND_AUTO_CREATE);

        } else if(GPSサービスが起動中かチェック(mainActivity) == true){

                final Intent gpsServiceIntent = new Intent(mainActivity, GpsService.class);

                mainActivity.bindService(gpsServiceIntent, mainActivity.GpsServiceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Scans the running-service list for GpsService by class name and returns true if any entry
     * matches, since the loop does not stop at the first hit; the parameter shadows the field of
     * the same name.
     */
    public boolean GPSサービスが起動中かチェック(MainActivity mainActivity) {

        // 起動中かチェック
        boolean serviceRunning = false;
        ActivityManager manager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        // Passing Integer.MAX_VALUE puts no practical cap on how many service entries are
        // returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // サービスの有無はクラス名をチェックすればOK
            if (GpsService.class.getName().equals(service.service.getClassName())) {
                serviceRunning = true;
            }
        }
        return(serviceRunning);
    }

}
