/*
 * Tracks the GNSS satellites the device can see, for display. The GnssStatus callback is
 * registered in the constructor, and only when fine location is granted. On each status change it
 * rebuilds the satellite list and the two counts from scratch. It then broadcasts the counts as
 * strings under "SatelliteUpdated" when MainActivity has flagged itself alive. The class is also a
 * LocationListener, but onLocationChanged only logs, and no location updates are requested here.
 */
package jp.welrelin.camp.u30e1u30a4u30f3GPS;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//                                                      GPS衛星のリスト
//------------------------------------------------------------------------------------------------------------------------------------------------------------
public class SatelliteShow implements LocationListener {
	MainActivity mainActivity;

	// GPS衛星のデータ
	public int 全ての衛星の数 = 0;			// 見えている衛星の数
	/**
	 * Always less than or equal to 全ての衛星の数, since both are counted in the same loop.
	 */
	public int 利用できる衛星の数 = 0;		// 見えている衛星のうち、測位に利用されている衛星の数
	/**
	 * Holds only the satellites from the most recent status change.
	 */
	public List<Satellite> GPS衛星 = new ArrayList<Satellite>();

	// 地磁気
	public GeomagneticField geomagnetic;

	public LocationManager locationManager;
	/**
	 * Kept in a field so it can be referred to again to unregister.
	 */
	public GnssStatus.Callback gnssStatusCallback;

	public SatelliteShow(MainActivity mainActivity_ ) {
		mainActivity = mainActivity_;
		locationManager = (LocationManager) mainActivity.getSystemService(Context.LOCATION_SERVICE);

		//---------------------------------------------
		// GPS衛星を取得する
		//---------------------------------------------
		gnssStatusCallback = new GnssStatus.Callback() {
			@Override
			public void onSatelliteStatusChanged(GnssStatus status) {
				// 衛星を取得する前にリストを消去する必要性があるので、
				// そうしないと、前回測位した衛星が前の画面に残ったまま、再び追加されるので二重表記されてしまう
				GPS衛星.clear();

				// ステータスが変更されたときのコールバック
				int stsCount = status.getSatelliteCount();

				// Reset on each change so the counts reflect only the current status, not a
				// running total.
				全ての衛星の数 = 0;
				利用できる衛星の数 = 0;
				for(int i=0; i<stsCount; i++) {
					// 利用可能
					if( status.usedInFix(i) ){
						// Counted separately from the list, so it needs no later scan of the list.
						利用できる衛星の数 = 利用できる衛星の数+1;
					}

					Satellite t = new Satellite(
							// 利用可能
							status.usedInFix(i),
							// 仰角
							status.getElevationDegrees(i),
							// 方角
							status.getAzimuthDegrees(i),
							// 電波強度
							status.getCn0DbHz(i),
							// 衛星SVID番号
							status.getSvid(i),
							// 衛星種類
							status.getConstellationType(i)
					);
					// Each satellite is added once per status change, which works because the list
					// was cleared at the start.
					GPS衛星.add( t );

					// Equals stsCount when the loop ends.
					全ての衛星の数 = 全ての衛星の数 + 1;
				}

				// Sent as strings, so receivers must read them with getStringExtra.
				String 表示する利用できる衛星の数str = Integer.toString(利用できる衛星の数);
				String 表示する全ての衛星の数str = Integer.toString(全ての衛星の数);
				//--------------------------------------------------------------
				// MainActivitに衛星の数を通知する
				//--------------------------------------------------------------
				SharedPreferences data = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
				// Defaults to false, so counts are not broadcast until the activity has written
				// the flag.
				boolean flag_MainActivityAlive = data.getBoolean("flag_MainActivityAlive", false);
				if (flag_MainActivityAlive == true) {
					Intent intent = new Intent("SatelliteUpdated");
					intent.putExtra("利用できる衛星の数", 表示する利用できる衛星の数str);
					intent.putExtra("全ての衛星の数", 表示する全ての衛星の数str);
					LocalBroadcastManager.getInstance(mainActivity.getApplication()).sendBroadcast(intent);
				}
			}
		};

		// GNSS状態のコールバックを登録する
		if (ActivityCompat.checkSelfPermission( mainActivity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			// Only fine location is checked; without it no callback is registered and both counts
			// stay 0.
			locationManager.registerGnssStatusCallback(gnssStatusCallback);
		}

	}

	@Override
	public void onLocationChanged(Location location) {
		// Only logs; the fix itself is not used.
		Log.d("onLocationChanged","onLocationChanged");

	}
}
