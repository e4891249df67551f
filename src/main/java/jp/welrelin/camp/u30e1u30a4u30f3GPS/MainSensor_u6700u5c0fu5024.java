/*
 * Turns accelerometer and magnetometer readings into the device's azimuth and stores it in
 * Hensu.端末の回転角度 for map rotation. Accelerometer values are smoothed by blending each reading
 * half-and-half with the previous raw one. Once at least one magnetic reading has arrived, every
 * event builds a rotation matrix, remaps it for the display rotation and converts it to degrees,
 * adding declination when the service supplies it. When moving at 4 m/s or more, the GPS bearing
 * is used instead; otherwise angles go into a ten-slot pool, and once it is full the next event
 * publishes Common.最小値 of the pool and redraws. The activity calls start and stop to register and
 * unregister the listeners.
 */
package jp.welrelin.camp.u30e1u30a4u30f3GPS;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

// センサーの利用
public class MainSensor_u6700u5c0fu5024 implements SensorEventListener{
	private SensorManager sensorManager;
	private float[] 加速度 = new float[3];
	private float[] 地磁気  = new float[3];
	/**
	 * Static, so it is shared by every instance; the constructor reallocates it, but poolIndex
	 * keeps its old value.
	 */
	static double[] poolValues;					// 最後のN回の回転角度のプール。 （N < = poolSize）
	static final int poolSize = 10;				// 収集する値の数
	static int poolIndex;						// プールのインデックス
	/**
	 * False until the first magnetic event, which keeps getRotationMatrix from running on an
	 * all-zero field.
	 */
	private boolean ValidMagneticFiled = false;
	/**
	 * Stored as an int, so the fraction of the published angle is dropped.
	 */
	static int 前の回転角度;

	/**
	 * Starts at zeros, so the first filtered reading is half the raw one; for example, 9.8 on an
	 * axis becomes 4.9.
	 */
	private static float[] oldAcceleVals = new float[3];
	/**
	 * Used only by ローパスフィルタ; ローパスフィルタ_old has its own 0.5 constant.
	 */
	final float alpha = 0.5f;
	private MainActivity	mainActivity;

	public MainSensor_u6700u5c0fu5024( MainActivity mainActivity_ ) {
		mainActivity = mainActivity_;
		// The sensor service comes from the activity, so start and stop depend on its lifetime.
		sensorManager = (SensorManager)mainActivity.getSystemService(Context.SENSOR_SERVICE);

		// 最後のN回の回転角度をバッファリングする配列
		poolValues = new double[poolSize];

		// プールされた値を0に初期化する
		for (int i = 0; i < poolSize; i++) {
			poolValues[i] = 0;
		}
	}

	public void start()
	{
		// センサーの生成
		// 加速度
		Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// Both sensors report to this one listener, and onSensorChanged tells them apart by type.
		sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		// 地磁気
		Sensor magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		sensorManager.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void stop()
	{
		// Unregisters this listener from every sensor it was registered for.
		if( sensorManager != null ) {
			// センサーの更新リスナーの解除
			sensorManager.unregisterListener(this);
		}
	}

	// 角度を出力
	@Override
	public void onSensorChanged(SensorEvent event) {
		int sensorType = event.sensor.getType();

		switch (sensorType) {
			case Sensor.TYPE_MAGNETIC_FIELD:
				// Values are cloned because the framework may reuse the event's array.
				地磁気 = event.values.clone();
				ValidMagneticFiled = true;
				break;
			case Sensor.TYPE_ACCELEROMETER:
				加速度 = event.values.clone();
				// ローパスフィルタでセンサーのノイズを除去
				ローパスフィルタ_old(加速度);
				// The accelerometer array is replaced by the filtered copy before it is used
				// below.
				break;
		}

		if( ValidMagneticFiled) {
			// 4x4 matrices; getRotationMatrix accepts either 9 or 16 elements.
			float[] inR = new float[16];
			float[] outR = new float[16];

			SensorManager.getRotationMatrix(inR, outR, 加速度, 地磁気);

			float orientation[] = new float[3];
			// Fills orientation with azimuth, pitch and roll in radians, after remapping for the
			// screen rotation.
			getOrientation( inR, orientation );

			// X軸まわりの回転（ピッチ）
			float 画面のピッチ =  (float) Math.toDegrees(orientation[1]);
			// Y軸まわりの回転（ロール）
			float 画面のローリング =  (float) Math.toDegrees(orientation[2]);
			// Z軸まわりの回転（方位角）
			float 端末の回転角度 =  (float) Math.toDegrees(orientation[0]);
			if( mainActivity.gpsService != null && mainActivity.gpsService.geomagnetic != null ) {
				// Declination, which is positive to the east, turns a magnetic azimuth into a true
				// one.
				端末の回転角度 += mainActivity.gpsService.geomagnetic.getDeclination();
			}

			// 十分な速度で移動中は進行方向を端末の回転角度にする
			if( !Float.isNaN(Hensu.現在地.方位) && !Float.isNaN(Hensu.現在地.速度) && Hensu.現在地.速度 >= 4.0 ) {
				// At 4 m/s (14.4 km/h) or faster, the GPS bearing replaces the compass, and the
				// pool is left untouched.
				Hensu.端末の回転角度 = Hensu.現在地.方位;
				mainActivity.mainView.requestRender();
				mainActivity.mainTextView.invalidate();
			}else{
				// The pool is published only once all ten slots are filled, so the map heading
				// updates on every tenth stationary sample rather than on each event.
				if (poolIndex == poolSize) {
					Math.abs(前の回転角度 - 端末の回転角度);
					// The published heading is derived from the ten pooled angles, not from the
					// current reading.
					Hensu.端末の回転角度 = (float) Common.最小値(poolValues);
					mainActivity.mainView.requestRender();
					mainActivity.mainTextView.invalidate();
					// Index reset: the current angle is stored in slot 0, so a new round of ten
					// begins with it.
					前の回転角度 = (int) Hensu.端末の回転角度;
					// 繰り返しループしてもう一度値を格納
					poolIndex = 0;
				}

				// バッファに測定値を格納
				poolValues[poolIndex] = 端末の回転角度;

				// プールインデックスをインクリメント
				poolIndex++;
			}
		}
	}
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public void getOrientation(float[] r, float[] o) 	{
		// 0 to 3 correspond to screen rotations of 0, 90, 180 and 270 degrees.
		int rotataion = mainActivity.getWindowManager().getDefaultDisplay().getRotation();
		// ディスプレイの回転
		if( rotataion == 0 ){
			// 画面は回転していない
			SensorManager.getOrientation(r, o);
		}else{
			float[] outR2 = new float[16];
			// 画面が回転している場合は座標系を再マッピングする
			if( rotataion == 1 ) {
				// 90度回転
				SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outR2);
			}else if( rotataion == 2 ) {
				// 180度回転
				float[] outR3 = new float[16];
				SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outR2);
				// 180 degrees is produced by applying the 90-degree remap twice, the second time
				// to the result of the first.
				SensorManager.remapCoordinateSystem(outR2, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, outR3);
				outR2 = outR3.clone();
			}else if( rotataion == 3 ) {
				// 270度回転
				SensorManager.remapCoordinateSystem(r, SensorManager.AXIS_MINUS_Y, SensorManager.AXIS_X, outR2);
			}
			// Orientation is read from the remapped matrix for every non-zero rotation.
			SensorManager.getOrientation(outR2, o);
		}
	}

	public void ローパスフィルタ(float[] vals) {
		// Writes into the accelerometer array in place, mixing the previous raw reading with the
		// new one at alpha = 0.5.
		加速度[0] = oldAcceleVals[0] * (1.0f - alpha) + vals[0] * alpha;
		加速度[1] = oldAcceleVals[1] * (1.0f - alpha) + vals[1] * alpha;
		加速度[2] = oldAcceleVals[2] * (1.0f - alpha) + vals[2] * alpha;
		// The raw reading is kept, not the filtered result, so each output blends only two
		// consecutive raw samples.
		oldAcceleVals = vals.clone();
	}

	public void ローパスフィルタ_old(float[] vals) {
		// アルゴリズム入力の割合
		final float alphaNew = 0.5f;
		// Equal weights: each output is the average of the previous raw reading and the current
		// one.
		final float alphaOld = 1.0f - alphaNew;

		float[] temp = new float[3];

		// 前回値と今回値を混ぜる
		temp[0] = oldAcceleVals[0] * alphaOld + vals[0] * alphaNew;
		temp[1] = oldAcceleVals[1] * alphaOld + vals[1] * alphaNew;
		temp[2] = oldAcceleVals[2] * alphaOld + vals[2] * alphaNew;

		// 今回の加速度値を次回のために保持
		oldAcceleVals = vals.clone();

		// The filtered values replace the accelerometer array that onSensorChanged passes to
		// getRotationMatrix.
		加速度 = temp.clone();
	}
}
