package jp.welrelin.camp.u30e1u30a4u30f3GPS;

//------------------------------------------------------------------------------------------------------------------------------------------------------------
//	緯度と経度のカルマンフィルタ
//------------------------------------------------------------------------------------------------------------------------------------------------------------
/**
 * The first fix is taken as it is, with its accuracy squared as the variance. Each later fix
 * first grows the variance by Q² per second since the previous fix, then moves the estimate
 * towards the fix by K = variance / (variance + accuracy²).
 */
public class KalmanLatLong {
	private final float MinAccuracy = 1;	// 精度の下限(メートル)

	private float Q_metres_per_second;		// 位置が1秒あたりに動きうる距離(メートル)
	private long TimeStamp_milliseconds;	// 前回の測位時刻
	private double lat;
	private double lng;
	private float variance = -1;			// 分散(メートルの2乗)。負は未初期化

	// GpsLocationCallbackが連続して除外した回数
	public int consecutiveRejectCount = 0;

	public KalmanLatLong(float Q_metres_per_second) {
		this.Q_metres_per_second = Q_metres_per_second;
	}

	public double get_lat() {
		return lat;
	}

	public double get_lng() {
		return lng;
	}

	public void Process(double lat_measurement, double lng_measurement, float accuracy, long TimeStamp_milliseconds, float Q_metres_per_second) {
		this.Q_metres_per_second = Q_metres_per_second;

		if (accuracy < MinAccuracy) {
			accuracy = MinAccuracy;
		}

		if (variance < 0) {
			// 最初の測位はそのまま採用する
			this.TimeStamp_milliseconds = TimeStamp_milliseconds;
			lat = lat_measurement;
			lng = lng_measurement;
			variance = accuracy * accuracy;
		}
		else {
			// 経過時間に応じて分散を増やす
			long TimeInc_milliseconds = TimeStamp_milliseconds - this.TimeStamp_milliseconds;
			if (TimeInc_milliseconds > 0) {
				variance += TimeInc_milliseconds * this.Q_metres_per_second * this.Q_metres_per_second / 1000;
				this.TimeStamp_milliseconds = TimeStamp_milliseconds;
			}

			// カルマンゲイン
			float K = variance / (variance + accuracy * accuracy);
			lat += K * (lat_measurement - lat);
			lng += K * (lng_measurement - lng);
			// 新しい分散
			variance = (1 - K) * variance;
		}
	}
}
