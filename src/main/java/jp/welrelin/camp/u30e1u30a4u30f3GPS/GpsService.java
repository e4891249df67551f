/*
 * Foreground service that owns the fused location updates. onStartCommand posts a persistent
 * notification whose tap opens MainActivity with the extra FromNotification, and then starts
 * updates with GPSを起動. START_STICKY asks the system to recreate the service after it is killed.
 * GpsLocationCallback handles each fix and calls back into GPSの起動と測位間隔の変更 when the wanted interval
 * changes; that method swaps in a new request and a new callback. Activities reach the instance
 * through GpsBinder, and onDestroy removes the updates and closes the database opened in onCreate.
 */
package jp.welrelin.camp.u30e1u30a4u30f3GPS;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.GeomagneticField;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainSQLiteOpenHelper;

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//	                                                   GPS起動サービス
//------------------------------------------------------------------------------------------------------------------------------------------------------------
public class GpsService extends Service {

	/**
	 * Static and public, so other classes can read it; it is set to true in both start paths and
	 * is not reset in this class.
	 */
	public static boolean GPS起動中 = false;
	/**
	 * Read by GpsLocationCallback on every fix to compare intervals; it stays null until a start
	 * passes its permission check.
	 */
	public LocationRequest locationRequest;
	public SQLiteDatabase DB = null;
	/**
	 * Replaced on every start or restart, so only the newest instance is registered with the
	 * client.
	 */
	private GpsLocationCallback gpsLocationCallback;
	/**
	 * Read by the sensor class to add declination to its azimuth; it is not assigned within this
	 * class.
	 */
	public GeomagneticField geomagnetic;

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//	                                       Service
//------------------------------------------------------------------------------------------------------------------------------------------------------------
	private FusedLocationProviderClient fusedLocationClient;

	private final IBinder mBinder = new GpsBinder();

	public class GpsBinder extends Binder {

		/**
		 * Lets a bound client call service methods directly; this works because binding happens
		 * inside the same process.
		 */
		public GpsService getService() {

			return GpsService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Opened once per service instance and closed in onDestroy.
		DB = new MainSQLiteOpenHelper(this).getWritableDatabase();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("GPSの設定", "onStartCommand");
		//通知タップでMainActivityが起動されたときの処理
		Intent notification_intent = new Intent(this, MainActivity.class);
		// The extra lets MainActivity tell a launch from the notification apart from a normal
		// launch.
		notification_intent.putExtra("FromNotification", true);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addNextIntentWithParentStack(notification_intent);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses and refreshes the same PendingIntent on
		// every start command, and FLAG_IMMUTABLE is required on recent Android versions.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		//端末へ通知する場合の基本設定
		NotificationChannel channel = new NotificationChannel("gps_service_channel_002", "キャンプ場マップが起動中", NotificationManager.IMPORTANCE_DEFAULT);
		String description = "終了する場合は、ここをタップしてください。";
		channel.setDescription(description);

		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Registering an existing channel id again does not create a duplicate; the builder below
		// must use this same id.
		notificationManager.createNotificationChannel(channel);
		//通知を表示
		startForeground(1, new Notification.Builder(this, "gps_service_channel_002")
				.setContentTitle("キャンプ場マップが起動中")
				.setSmallIcon(R.drawable.ic_action_tent)
				.setContentText("終了する場合は、ここをタップしてください。")
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setWhen(System.currentTimeMillis())
				.build()
		);
		// Updates start only after startForeground, so location work runs under the foreground
		// notification.
		GPSを起動();
		// The intent is not read after this, so a sticky restart with a null intent follows the
		// same path.
		return START_STICKY;
	}

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//	                                                   GPSを起動
//------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void GPSを起動(){
		// Set before the permission check, so it is true even when no request is made.
		GPS起動中 = true;
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		// パーミッションが許可されていない場合
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// Both fine and coarse location must be granted; otherwise no request or callback is
			// created.
			return;
		}

		// 測位間隔の設定
		locationRequest = LocationRequest.create();

		// Seconds become milliseconds, for example 5 becomes 5000; setting the fastest interval to
		// the same value keeps other apps' requests from delivering fixes more often.
		locationRequest.setInterval(Hensu.測位間隔秒 * 1000);
		locationRequest.setFastestInterval(Hensu.測位間隔秒 * 1000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// Each new callback starts with a fresh Kalman filter and its own database handle.
		gpsLocationCallback = new GpsLocationCallback(GpsService.this);

		// 位置情報の取得開始
		fusedLocationClient.requestLocationUpdates(
				locationRequest,
				gpsLocationCallback,
				null);

	}

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//	                                                   GPSの起動と測位間隔の変更
//------------------------------------------------------------------------------------------------------------------------------------------------------------
	public void GPSの起動と測位間隔の変更( double GPSの測位間隔秒 ){
		// パーミッションが許可されていない場合
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

			// Returns early only when both fine and coarse location are denied.
			return;
		}
		// Marked as running only after the permission check, unlike in GPSを起動.
		GPS起動中 = true;

		// 測位間隔をミリ秒に直す
		long m_gps_interval_ms = (long) GPSの測位間隔秒 * 1000;
		// すでにリクエストしていた場合はRemoveする。
		fusedLocationClient.removeLocationUpdates(gpsLocationCallback);
		// The old callback is removed before the new client and callback are created, so the old
		// one receives no further fixes and its filter state is dropped.
		fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

		// 位置情報のリクエストパラメータ
		locationRequest = LocationRequest.create();

		//PRIORITY_HIGH_ACCURACY:位置情報: 正確、バッテリー使用量: 大
		//PRIORITY_BALANCED_POWER_ACCURACY:位置情報: 市街地、バッテリー使用量: 中
		//PRIORITY_LOW_POWER:位置情報: 都市レベル、バッテリー使用量: 低
		//PRIORITY_NO_POWER:位置情報: 受動的、バッテリー使用量: 微小

		// 測位間隔の設定
		locationRequest.setInterval(m_gps_interval_ms);
		locationRequest.setFastestInterval(m_gps_interval_ms);
		// High accuracy matches the request built in GPSを起動.
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		// GpsLocationCallback calls this method from inside its own onLocationResult, so the
		// instance being replaced is the one making the call.
		gpsLocationCallback = new GpsLocationCallback(GpsService.this);

		// 位置情報の取得開始
		fusedLocationClient.requestLocationUpdates(
				locationRequest,
				gpsLocationCallback,
				null);
	}

	@Override
	public void onDestroy() {
		// Both are null when the service is destroyed before a start got past the permission
		// check.
		if (fusedLocationClient != null && gpsLocationCallback != null) {
			fusedLocationClient.removeLocationUpdates(gpsLocationCallback);
		}
		if (DB != null) {
			// Closes only the database opened in onCreate.
			DB.close();
		}
		super.onDestroy();
	}
}
