/*
 * Screens each fused location fix for age, reported accuracy and distance from a Kalman filter
 * estimate. Only fixes that pass update the shared current position in Hensu: MGRS text, screen
 * position, speed, bearing and a geomagnetic field for that spot. While a walk is being recorded,
 * an accepted fix is also appended to the in-memory route log and inserted into the tracklog
 * table. Each accepted fix is then broadcast locally when MainActivity has flagged itself alive in
 * shared preferences. GpsService is asked to restart updates whenever its request interval no
 * longer matches Hensu.測位間隔秒, and the filter state lives on this one callback instance across
 * calls.
 */
package jp.welrelin.camp.u30e1u30a4u30f3GPS;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.os.SystemClock;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

import java.util.Date;
import java.util.List;

import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;
import jp.welrelin.camp.u30e1u30a4u30f3.MainSQLiteOpenHelper;

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//	                                                   GPS
//------------------------------------------------------------------------------------------------------------------------------------------------------------
public class GpsLocationCallback extends LocationCallback {
	public static int 前回通知した登録地の_id;
	GpsService gpsService;
	private String TAG = "GPS利用可能";
	/**
	 * Speed of the last accepted fix, used as the filter's process noise; while it is zero
	 * (initially, or when standing still) the filter gets 3 m/s instead.
	 */
	float currentSpeed = 0.0f; // meters/second
	/**
	 * Never changed from 0 here, so the elapsed time given to the filter is simply the fix time in
	 * milliseconds on the elapsed-realtime clock.
	 */
	long runStartTimeInMillis = 0L;
	/**
	 * Replaced by a fresh filter after more than three rejections in a row, so its state is not
	 * final.
	 */
	KalmanLatLong kalmanFilter;

	public GpsLocationCallback(GpsService gpsService_)
	{
		gpsService = gpsService_;
		// Initial process noise of 3 m/s, the same value used for resets and for a zero current
		// speed.
		int Q_metres_per_second = 3;
		kalmanFilter = new KalmanLatLong(Q_metres_per_second);
		// Opens a writable database handle of this callback's own; it is the one used for the
		// tracklog inserts below.
		DB = new MainSQLiteOpenHelper(gpsService).getWritableDatabase();
	}

	@Override
	public void onLocationResult(LocationResult locationResult) {
		super.onLocationResult(locationResult);
		// A null result is ignored, so no state changes and no broadcast happens.
		if (locationResult == null) {
			return;
		}
		// 現在地の座標
		Location lastLocation = locationResult.getLastLocation();

		// カルマンフィルタ(現在地の精度向上)
		if( lastLocation != null && KalmanFilterLocation( lastLocation ) == true ) {
			// Set only after a fix has passed every check in KalmanFilterLocation.
			Hensu.flag_GPS利用可能 = true;
			// Receives the raw fix, not the filter's predicted position; the prediction goes out
			// only in the PredictLocation broadcast.
			LocationChangedの結果(lastLocation);
		}
	}


	public SQLiteDatabase DB = null;

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//路線ログに緯度と経度を保存する                                           現在地を使う
//------------------------------------------------------------------------------------------------------------------------------------------------------------
	private void LocationChangedの結果( Location location ){

	// 現在地の座標
		//緯度と経度
		Hensu.現在地.緯度 = location.getLatitude();
		Hensu.現在地.経度 = location.getLongitude();
		Hensu.現在地.標高 = location.getAltitude();
		// The MGRS string is trimmed before it is stored.
		Hensu.現在地.MGRS = Common.MGRSFromLatLon(Hensu.現在地.緯度, Hensu.現在地.経度).trim();

		Hensu.現在地.速度 = location.getSpeed();
		// Speed and bearing are kept raw; the sensor class uses this bearing as the heading once
		// speed reaches 4 m/s.
		Hensu.現在地.方位 = location.getBearing();
		// 指定した緯度、経度、高度の地磁気の偏角に関する情報
		geomagnetic = new GeomagneticField((float) Hensu.現在地.緯度, (float) Hensu.現在地.経度, (float) Hensu.現在地.標高, (new Date()).getTime());

		// 緯度と経度から画面上の位置を求める ------------------------------------------------------
		Keisan.緯度と経度から画面上の位置(Hensu.現在地);

	//---------------------
	// ルートを記録する
	//---------------------
		if( Hensu.flag_現在の歩行記録の開始 ) {
			// 現在のログに現在地を追加する
			LogIchi t = new LogIchi(Hensu.現在地.緯度, Hensu.現在地.経度, Hensu.現在地.標高);
			// The log point gets its own screen position, computed the same way as the current
			// position's.
			Keisan.緯度と経度から画面上の位置(t);
			Hensu.現在ログの位置.add(t);

			// DBに現在地の正確な位置を追加する
			if( !Double.isNaN(Hensu.現在地.緯度) && !Double.isNaN(Hensu.現在地.経度) ){
				// Wall-clock time is stored, whereas the age check and the filter use the
				// elapsed-realtime clock.
				long currentTimeMillis = System.currentTimeMillis();
				// The insert is committed only if setTransactionSuccessful runs before
				// endTransaction; if executeInsert throws, endTransaction rolls back and the
				// exception propagates out of the callback.
				DB.beginTransaction();
				try {
					final String sql = "insert into tracklog (date,lat,lng,ele) VALUES(?,?,?,?)";
					SQLiteStatement statement = DB.compileStatement(sql);
					try {
						statement.bindLong(1, currentTimeMillis);
						statement.bindDouble(2, Hensu.現在地.緯度);
						statement.bindDouble(3, Hensu.現在地.経度);
						statement.bindDouble(4, Hensu.現在地.標高);
						statement.executeInsert();
					} finally {
						// Closing in finally releases the compiled statement even when the insert
						// throws.
						statement.close();
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}
			}
		}

	//--------------------------------------------------------------
	// MainActivitに現在地を通知する
	//--------------------------------------------------------------
		SharedPreferences data = gpsService.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
		// Defaults to false, so nothing is broadcast until the activity has written the flag.
		boolean flag_MainActivityAlive = data.getBoolean("flag_MainActivityAlive",false);
		if( flag_MainActivityAlive == true ) {
			// Receivers must register for the action "LocationUpdated" and read the Location from
			// the extra "location".
			Intent intent = new Intent("LocationUpdated");
			intent.putExtra("location", location);
			LocalBroadcastManager.getInstance(gpsService.getApplication()).sendBroadcast(intent);
		}
		Log.d("測位間隔", "測位間隔=" + gpsService.locationRequest.getInterval()/1000.0);

	//--------------------------------------------------------------
	// 保存しておいた測位間隔と異なる場合は、GPSの測位間隔を変更する
	//--------------------------------------------------------------
		if( gpsService.locationRequest.getInterval() != Hensu.測位間隔秒 * 1000){
			// Compares milliseconds with seconds times 1000; for example, Hensu.測位間隔秒 = 5 expects
			// 5000. The restart removes this callback and registers a new one, so the filter state
			// here is dropped.
			gpsService.GPSの起動と測位間隔の変更(Hensu.測位間隔秒);
		}
	}

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//	位置の精度が適切かどうかを判別する
//------------------------------------------------------------------------------------------------------------------------------------------------------------
private boolean KalmanFilterLocation(Location loc) {
	// Before we even attempt to process the location we make sure its a good location.

	long locationAge = getLocationAge(loc);
	// Age is measured on the elapsed-realtime clock; a fix taken 12 seconds ago gives 12000 and is
	// rejected.
	if (locationAge > 10 * 1000) { //more than 10 seconds old, probably cached location
		Log.d(TAG, "Location is old");
		return false;
	}

	// A zero or negative accuracy radius is treated as having no usable radius.
	if (loc.getAccuracy() <= 0) {
		Log.d(TAG, "Lat and lng values are invalid.");
		return false;
	}

	float horizontalAccuracy = loc.getAccuracy();
	// The accuracy radius is in metres; a fix reporting 150 m is rejected, while exactly 100 m
	// passes.
	if (horizontalAccuracy > 100) { //100meter is the weakest signal needed
		Log.d(TAG, "Accuracy is too low.");
		return false;
	}

	/* Kalman Filter */
	float Qvalue;

	// Converts nanoseconds to milliseconds by integer division, dropping any sub-millisecond part.
	long locationTimeInMillis = loc.getElapsedRealtimeNanos()/1000000;
	long elapsedTimeInMillis = locationTimeInMillis - runStartTimeInMillis;

	if (currentSpeed == 0.0f) {
		Qvalue = 3.0f; //3 meters per second
	} else {
		Qvalue = currentSpeed; // meters per second
	}

	// The reported accuracy is passed as the measurement noise, so less accurate fixes pull the
	// estimate less.
	kalmanFilter.Process(loc.getLatitude(), loc.getLongitude(), loc.getAccuracy(), elapsedTimeInMillis, Qvalue);
	double predictedLat = kalmanFilter.get_lat();
	double predictedLng = kalmanFilter.get_lng();

	Location predictedLocation = new Location("");//provider name is unecessary
	predictedLocation.setLatitude(predictedLat);
	predictedLocation.setLongitude(predictedLng);
	// Straight-line distance in metres between the filter estimate and the raw fix.
	float predictedDeltaInMeters = predictedLocation.distanceTo(loc);

	// A raw fix more than 60 m from the estimate is treated as an outlier and not used.
	if (predictedDeltaInMeters > 60) {
		Log.d(TAG, "Kalman Filter detects mal GPS, we should probably remove this from track");
		kalmanFilter.consecutiveRejectCount += 1;

		// Counts 1 through 3 only reject; the fourth consecutive outlier replaces the filter, so
		// the next fix starts from a fresh state.
		if (kalmanFilter.consecutiveRejectCount > 3) {
			kalmanFilter = new KalmanLatLong(3); //reset Kalman Filter if it rejects more than 3 times in raw.
		}

		return false;
	} else {
		// Any accepted fix clears the run of rejections.
		kalmanFilter.consecutiveRejectCount = 0;

		// Notify activity with better location
		Intent intent = new Intent("PredictLocation");
		// Unlike LocationUpdated, this broadcast is sent without checking flag_MainActivityAlive.
		intent.putExtra("location", predictedLocation);
		LocalBroadcastManager.getInstance(gpsService.getApplication()).sendBroadcast(intent);
	}

	Log.d(TAG, "Location quality is good enough.");
	// Stored only for accepted fixes; it becomes the process noise for the next call.
	currentSpeed = loc.getSpeed();

	return true;
}

	/**
	 * Both times are on the elapsed-realtime clock, so changes to the wall clock do not affect the
	 * age.
	 */
	private long getLocationAge(Location newLocation) {
		long currentTimeInMilli = SystemClock.elapsedRealtimeNanos()/1000000;
		long locationTimeInMilli = newLocation.getElapsedRealtimeNanos()/1000000;
		return currentTimeInMilli - locationTimeInMilli;
	}

	/**
	 * Returns the first running process whose importance is foreground, or null if none is.
	 */
	public ActivityManager.RunningAppProcessInfo getForegroundAppInfo() {
		ActivityManager am = (ActivityManager)gpsService.getSystemService( Context.ACTIVITY_SERVICE );

		List< ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
		for ( ActivityManager.RunningAppProcessInfo info : apps ) {
			if ( info.importance ==  ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return info;
			}
		}
		return null;
	}


	/**
	 * Rebuilt on every accepted fix from that fix's latitude, longitude, altitude and the current
	 * time.
	 */
	public GeomagneticField geomagnetic;
}
