/*
 * Draws an overlay on top of the main screen. When Hensu.flag_GPS衛星の表示 is off it prints the zoom
 * level in red near the top centre. When that flag is on and GPS is usable it draws a satellite
 * sky chart instead. onDraw recomputes 比率 and yoko_center on every pass. draw衛星 sets たて位置 before
 * calling its helpers, because every ring, spoke, label and icon adds it to its y. The paint and
 * textSize fields are shared, and each drawing method resets them before use.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.view.View;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.Satellite;

public class MainTextView extends View {

	MainActivity mainActivity = null;
	private Paint paint = new Paint();
	private Bitmap needlePNG = null;
	float density = 0;
	private float 比率 = 1;// 画面の幅に合わせた拡大率
	float padding;

	public MainTextView(Context context) {
		super(context);

		// The cast requires the hosting context to be a MainActivity; any other context throws
		// ClassCastException here.
		mainActivity = (MainActivity) context;

    	Resources resources = context.getResources();
    	// Decoded once here and reused by the compass drawing, rather than decoded on every frame.
    	needlePNG = BitmapFactory.decodeResource(resources, R.drawable.needle);

		density  = resources.getDisplayMetrics().density;
	}

    @Override
    public void onDraw(Canvas canvas) {
    	// 360 is the reference width, so a 1080 px wide display gives 比率 3.0.
    	比率 = Hensu.ディスプレーの幅 / 360f;// 画面の幅に合わせた拡大率
		yoko_center = Hensu.ディスプレーの幅 / 2f;

        // If the satellite flag is on but GPS is not usable, neither branch runs and nothing is
        // drawn.
        if( Hensu.flag_GPS衛星の表示 == false) {
			ズームレベルの表示(canvas);
		}
        else if(Hensu.flag_GPS利用可能 == true) {
        	draw衛星(canvas);
		}

    }

	private float yoko_center = 0f;
	private float textSize = 40f;

	private void ズームレベルの表示(Canvas canvas) {



		// Converts 24 dp to pixels; at density 3 the text is 72 px tall, and the same value is
		// used as the baseline y.
		textSize = 24f * density;

		paint.setTextSize(textSize);
		paint.setColor(Color.RED);

		String str = "" + Hensu.ズームレベル;

		// Shifting x left by half the text size roughly centres a short number on yoko_center.
		canvas.drawText(str, yoko_center - textSize / 2f, textSize , paint);

	}

    private void 地図の種類の表示(Canvas canvas) {



		textSize = 24f * Hensu.dpi倍率;

		paint.setTextSize(textSize);

	    String str = "\u56fd\u571f\u5730\u7406\u9662" ;

        // Codes 101, 102 and unknown codes keep the default string in black; 201 and 202 switch it
        // to "Google", with 202 drawn in white.
        switch( Hensu.表示中の地図) {
		case 101:
		case 102:
			paint.setColor(Color.BLACK);
			break;
		case 201:
			paint.setColor(Color.BLACK);
			str = "Google";
			break;
		case 202:
			paint.setColor(Color.WHITE);
			str = "Google";
			break;
		default:
			paint.setColor(Color.BLACK);
			break;
        };

        padding = 10 * Hensu.dpi倍率;

		// getFontMetrics(null) returns the recommended line spacing, so the baseline sits a
		// quarter line above the top of the location button.
		canvas.drawText(str, padding, (mainActivity.Button現在地.getTop() -  paint.getFontMetrics(null) / 4f ), paint);

	}

	private void 方位コンパスの表示(Canvas canvas) {

		// The needle is centred one bitmap width in from the right edge and one bitmap height
		// down; left and top are half a bitmap back from that centre.
		float center_x = Hensu.ディスプレーの幅 - needlePNG.getWidth();
		float center_y = needlePNG.getHeight();
		float left = center_x - needlePNG.getWidth() / 2;
		float top = center_y - needlePNG.getHeight() / 2;

		canvas.save();
        // save/restore limits the rotation to the needle, so the "N" drawn afterwards stays
        // upright.
        canvas.rotate(-MainActivity.degreeDir, center_x, center_y);// 角度の向きを以前の値に合わせる
        canvas.drawBitmap(needlePNG, left , top, null);// コンパスを描く
        canvas.restore();

        // コンパスの北の文字を描く
		paint.setStrokeWidth(2);
		paint.setColor(Color.rgb(50, 50, 50));

		textSize = 24f * Hensu.dpi倍率;
		paint.setTextSize(textSize);
		// height/1.6 is larger than height/2, so "N" sits just above the needle bitmap's top edge.
		canvas.drawText("N", center_x - textSize / 2f, center_y - (needlePNG.getHeight() / 1.6f) , paint);

	}

	/**
	 * Draws a filled disc at elevation 0 (radius center), dashed rings at 60° and 30°, then a
	 * thick solid ring at 1° just inside the edge.
	 */
	private void draw円(Canvas canvas,float center) {

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(2f);
		mPaint.setColor(Color.parseColor("#000033"));
		mPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
		mPaint.setStyle(Paint.Style.FILL);	// 塗りつぶし
		canvas.drawCircle(center, center + たて位置, 高度角ToRadius(center,0), mPaint);
		mPaint.setColor(Color.parseColor("#ffffff"));
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(center, center + たて位置, 高度角ToRadius(center,60), mPaint);
		mPaint.setColor(Color.parseColor("#ffffff"));
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(center, center + たて位置, 高度角ToRadius(center,30), mPaint);
		// A plain PathEffect replaces the dash, which makes the last ring solid.
		mPaint.setPathEffect(new PathEffect());
		mPaint.setStrokeWidth(6f);
		mPaint.setColor(Color.parseColor("#ffffff"));
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawCircle(center, center + たて位置,  高度角ToRadius( center, 1f), mPaint);
	}

	private void draw放射(Canvas canvas, int width, float center) {

		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(2f);
		mPaint.setColor(Color.rgb(255, 255, 255));


		textSize = 50f * 比率 / Hensu.Density密度;

		mPaint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));

		mPaint.setTextSize(textSize);// 画面の幅に合わせた拡大率


		// 縦線
		canvas.drawLine( center, たて位置,  center, width +たて位置, mPaint);
		// 横線
		canvas.drawLine(0f, center +たて位置, width, center + たて位置, mPaint);
		// 斜め線
		float kaku45 = (float) Math.cos(Math.PI /4);
		// These are the 45° points on the outer circle; with center 540, kaku45 ≈ 0.707 gives x1 ≈
		// 158 and x2 ≈ 922, and the two diagonals cross at the chart centre.
		float x1 = center * (1f - kaku45);
		float x2 = center * (1f + kaku45);
		canvas.drawLine( x1, x1+たて位置 , x2, x2+たて位置, mPaint);
		canvas.drawLine( x2, x1+たて位置, x1, x2+たて位置, mPaint);
	}

	private void draw文字(Canvas canvas,float center) {

		// 持ち手の太さ
		int handleNo = 12;
		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(handleNo);
		// 色：白
		mPaint.setColor(Color.rgb(255, 255, 255));
		// テキストサイズ
		textSize = 60f * 比率 / Hensu.Density密度;
		mPaint.setTextSize(textSize);// 画面の幅に合わせた拡大率


		// 15度ごとに描く
		for(int i = 0; i < 360; i = i + 15) {
			if(i == 0) {	// 北の文字
				canvas.drawText("N", center , 40 + たて位置, mPaint);
			} else if(i == 90) {	// 東の文字
				canvas.drawText("E", center , 40 +たて位置, mPaint);
			} else if(i == 180) {	// 南の文字
				canvas.drawText("S", center, 40 +たて位置, mPaint);
			} else if(i == 270) {	// 西の文字
				canvas.drawText("W", center , 40 +たて位置, mPaint);
			} else {	// 外周線
				canvas.drawLine(center , たて位置, center , 20 +たて位置, mPaint);
			}
			// 回転
			canvas.rotate(15f, center, center + たて位置);
		}
	}



	float たて位置 = 0f;

	public void draw衛星(Canvas canvas) {


		// 描画領域の最少サイズを取得
		int width = Math.min((int) Hensu.ディスプレーの幅, (int) Hensu.ディスプレーの高さ);
		// 半分の値
		float center = width / 2f;

		// Centres the square chart vertically; a 1080×1920 screen gives width 1080, center 540 and
		// たて位置 420.
		たて位置 = (Hensu.ディスプレーの高さ - width) / 2f;

		// 描画領域の中心
		float centerPositionY = center+たて位置;
		// 描画保存
		canvas.save();
		// 端末回転による補正
		canvas.rotate( (float) -Hensu.端末の回転角度, center, centerPositionY);

		/* ---------- ダイヤルの部品 ---------- */

		// 円
		draw円(canvas,center);
		// 放射
		draw放射(canvas, width, center);
		// 文字
		draw文字(canvas, center);


		// With flag_利用可能な衛星のみ表示 set, satellites whose 利用可能 is false are skipped.
		for(Satellite gps衛星 : mainActivity.gpsLocationListener.GPS衛星) {

			float 高度角 = gps衛星.高度角;
			float 方位角 = gps衛星.方位角;
			float 電波の強さ = gps衛星.電波の強さ;
			int 衛星の識別番号 = gps衛星.衛星の識別番号;
			int 使われている識別番号 = gps衛星.使われている識別番号;

        	if( mainActivity.flag_利用可能な衛星のみ表示 ==true) {
        		if( gps衛星.利用可能 == true)
        			draw衛星_表示(canvas, center, 高度角, 方位角, 電波の強さ, 衛星の識別番号, 使われている識別番号);
        	} else {
    			draw衛星_表示(canvas, center, 高度角, 方位角, 電波の強さ, 衛星の識別番号, 使われている識別番号);
        	}
	    }

        // 描画を戻す
  		canvas.restore();
	}

	/**
	 * Half of the icon size in pixels: icons are scaled to 72 px wide and 72 × 0.66 px tall.
	 */
	float SAT_RADIUS = 36;

	public void draw衛星_表示(Canvas canvas, float center, float 高度角,
			float 方位角, float 電波の強さ, int 衛星の識別番号, int 使われている識別番号) {

		Paint mPaint = new Paint();
		mPaint.setStrokeWidth(6);
	 	// 描画色：白
			mPaint.setColor(Color.rgb(255, 255, 255));
			// テキストサイズ
			textSize = 40f * 比率 / Hensu.Density密度;
			mPaint.setTextSize(textSize);
			// 表示する画像を変える
			Bitmap satellite = null;
			// A new flag bitmap is decoded for each satellite on each draw.
			switch(使われている識別番号){
				case 1:
					satellite = BitmapFactory.decodeResource(getResources(), R.drawable.flag_america );
					break;
				case 3:
					satellite = BitmapFactory.decodeResource(getResources(), R.drawable.flag_russia );
					break;
				case 4:
					satellite = BitmapFactory.decodeResource(getResources(), R.drawable.flag_japan );
					break;

				case 5:
					satellite = BitmapFactory.decodeResource(getResources(), R.drawable.flag_china );
					break;

				case 6:
					satellite = BitmapFactory.decodeResource(getResources(), R.drawable.flag_europe );
					break;

				case 7:
					satellite = BitmapFactory.decodeResource(getResources(), R.drawable.flag_india);
					break;

				default:
					satellite = BitmapFactory.decodeResource(getResources(), R.drawable.flag_other);
					break;
			}
			// チャート表示用解像度換算(矩形の縦サイズに合わせる)
			Bitmap img = UiUtils.scaling(
					satellite,
					SAT_RADIUS * 2 / satellite.getWidth(),
					SAT_RADIUS * 2 / satellite.getHeight() * 0.66f);

			// 高度と方位から中心からの距離と角度を計算
			double x = 0;
			double y = 0;
			// 描画する位置を求める
			double disLength = 高度角ToRadius( center,高度角);

			// 描画位置を求める
			// 高度角の値を方位角をもとに上のx,yに換算する
			double 方位ラジアン = (float) Math.toRadians(方位角);
			// Azimuth is measured from north, so sin gives the east offset and cos the north
			// offset. For azimuth 90°, elevation 0° and center 540, x = 540 and y ≈ 0, which
			// places the icon at the east edge.
			x = disLength * Math.sin(方位ラジアン);
			y = disLength * Math.cos(方位ラジアン);

			float pointX = (float) (x + center);
			// y is subtracted because screen y grows downward while north points up.
			float pointY = (float) (center - y);

			// チャートに画像を重ねる

			canvas.drawBitmap(img, pointX - SAT_RADIUS, pointY  - SAT_RADIUS + たて位置, null);

			String string衛星 = "";

			// Codes 7 and unknown codes both give the prefix "S".
			switch(使われている識別番号){
				case 1:
					string衛星= "G";
					break;
				case 3:
					string衛星 = "R";
					break;
				case 4:
					string衛星 = "Q";
					break;

				case 5:
					string衛星 = "C";
					break;

				case 6:
					string衛星 = "E";
					break;

				case 7:
					string衛星= "S";
					break;

				default:
					string衛星 = "S";
					break;
			}
			string衛星 = string衛星 + 衛星の識別番号;

			// The label's baseline is 2 × 36 − 24 = 48 px below the icon centre.
			canvas.drawText( string衛星, pointX - SAT_RADIUS, pointY + SAT_RADIUS*2 + たて位置 - 24, mPaint);



	}

	static class UiUtils {
	    /**
	     * 画像を引数指定の縮小・拡大率でスケーリングして返します
	     * @param bm 元のBitmap
	     * @param width 横の拡大率
	     * @param height 縦の拡大率
	     * @return 引数の拡大率でスケーリングした Bitmap
	     */
	    public static Bitmap scaling(Bitmap bm, float width, float height) {
	        // The arguments are scale factors rather than target sizes, and createBitmap applies
	        // them with filtering to make a new bitmap.
	        Matrix scale = new Matrix();
	        scale.postScale(width, height);

	        return Bitmap.createBitmap(bm, 0, 0,
	                bm.getWidth(), bm.getHeight(), scale, true);
	    }
	}

	/**
	 * Maps elevation linearly to a radius: 0° gives center, 90° gives 0, and 30° with center 540
	 * gives 360. Elevations above 90° give a negative radius.
	 */
	private float 高度角ToRadius(float center, float 高度角) {


    	float disLength = center;

		// 高度角によって位置を変える
		// 0°→中心からの距離が1/1
		// 90°→中心からの距離が0/1
		float 比 = 1 - 高度角 / 90f;
		disLength = disLength * 比;

		return disLength;

	}

}
