/*
 * Turns touch input on a GLSurfaceView into map navigation and tap actions. Each event goes first
 * to a GestureDetector and a ScaleGestureDetector, then through this view's own one-finger
 * DOWN/MOVE/UP handling. Dragging shifts Hensu.map_0_0 and every tile and log point, and a fling
 * keeps panning through a 50 ms Timer whose ticks are posted to Handlers. Pinches and a counted
 * double tap grow or shrink 今のサイズ and step ズームレベル through MainRenderer.地図の再表示. Taps and long
 * presses act on waypoints, the elevation balloon, campsite pages or registered places, and most
 * shared state lives in static Hensu fields read by the renderer and activity.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import jp.welrelin.camp.EkiPack.Eki;
import jp.welrelin.camp.Navi.NaviBitmap;
import jp.welrelin.camp.Navi.NaviIchi;
import jp.welrelin.camp.Torokuchi.Place;
import jp.welrelin.camp.TorokuchiMemo.TorokuchiMemoDialog;
import jp.welrelin.camp.TorokuchiMemo_Doc.TorokuchiMemoDialog_Doc;
import jp.welrelin.camp.Web.EkiWebDialog;
import jp.welrelin.camp.coco.CocoDialogData;
import jp.welrelin.camp.coco.CocoDialogOffLine;
import jp.welrelin.camp.coco.ThreadGetAddress;
import jp.welrelin.camp.coco.ThreadGetAddressNew;
import jp.welrelin.camp.coco.ThreadGetElevation;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassLatLng;
import jp.welrelin.camp.u30b3u30e2u30f3.ClassPxPy;
import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;

/**
 * The view is its own gesture and scale listener, so both detectors built in the constructor call
 * back into this object; onScroll, onShowPress, onDoubleTap and onDoubleTapEvent do nothing here.
 */
public class MainView extends GLSurfaceView implements 
		GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener,
		ScaleGestureDetector.OnScaleGestureListener {
	
	/**
	 * Touch states stored in touchMode; a value other than these three is never assigned in this
	 * class.
	 */
	public static final int TOUCH_NONE   = 0;   // 押されていない
    public static final int TOUCH_SINGLE = 1;   // シングルタッチ
    public static final int TOUCH_MULTI  = 2;   // マルチタッチ
    /**
     * Static, so it is shared by every MainView. A one-finger DOWN outside follow mode sets
     * SINGLE, onScaleBegin sets MULTI, and UP or onScaleEnd sets NONE; a new drag only starts
     * while it is NONE.
     */
    public static int touchMode = TOUCH_NONE;  // 現在のタッチ状態
	
	/**
	 * Set from the constructor's Context cast; the casts and calls below assume the view is
	 * created by a MainActivity.
	 */
	MainActivity mainActivity = null;
	/**
	 * Static and replaced by each constructor call, so the timer tasks and zoom code talk to the
	 * renderer of the most recently built view.
	 */
	public static MainRenderer mainRenderer = null;
	
	/**
	 * onタッチ_MOVE calls since the last DOWN; onタッチ_UP compares it with 10 to decide whether a
	 * delayed re-display is needed.
	 */
	int MoveCount = 0;
	/**
	 * Counts both DOWN and UP events; a value of 4 means two full tap cycles with no 250 ms gap
	 * between any two of those events.
	 */
	private static int タッチの回数 = 0;
	/**
	 * Raw ACTION_MOVE events since the last DOWN; a double tap is accepted only below 10.
	 */
	private static int ムーブの回数 = 0;
	/**
	 * Pointer position from the previous move, after head-up correction; subtracting the current
	 * position gives the drag delta.
	 */
	float マウスの前の位置_px;
	float マウスの前の位置_py;
	/**
	 * Tiles that are in use but have textureID 0, counted during a drag; onタッチ_UP reads the last
	 * count.
	 */
	static int move_nil_kazu = 0;
	/**
	 * Cleared once a drag finds 10 or more empty tiles so filling stops for the rest of that drag;
	 * onタッチ_DOWN sets it back.
	 */
	static boolean flag_Move_補完 = true;
	
	private GestureDetector gestureDetector = null;
	private ScaleGestureDetector scaleGesture = null;
	/**
	 * Last ScaleGestureDetector factor, overwritten on every onScale.
	 */
	private float scale = 1f;		// 変化量
	
	/**
	 * Pending 250 ms timer that resets the tap counters; replaced on every DOWN and UP.
	 */
	Timer timerTap = null;
	/**
	 * Delayed re-display after a drag; non-null means one is already scheduled, so onタッチ_UP does
	 * not add another.
	 */
	Timer timerMove再表示 = null;
	/**
	 * Handler bound to the Looper of the thread that created the view; the drag re-display and the
	 * tap reset are posted here.
	 */
	Handler handlerMove再表示= new Handler();
	
	//フリング関係
	private static int timerFling_count=0;
	/**
	 * Non-null while a fling is animating; onタッチ_UP starts no new fling while it is set.
	 */
	Timer timerFling繰返し = null;
	Handler handlerFling繰返し= new Handler();
	/**
	 * Delayed re-display scheduled when a fling ends with many empty tiles.
	 */
	Timer timerFling再表示 = null;
	Handler handleFling再表示= new Handler();
	/**
	 * Set by onFling, read by onタッチ_UP to choose between a fling and a plain drag end.
	 */
	static boolean flag_フリング = false; //指を離した時の処理
	/**
	 * Per-tick fling step in screen pixels, taken from the fling velocity.
	 */
	float フリング移動距離_px = 0.0f;
	float フリング移動距離_py = 0.0f;
	/**
	 * Empty-tile count taken during fling ticks; once above 10 it stops being recounted and
	 * decides the final re-display.
	 */
	static int fling_nil_kazu = 0;
	/**
	 * Cleared when a fling finds more than 10 empty tiles; reset at fling end or when a DOWN stops
	 * a running fling.
	 */
	static boolean flag_Fling_補完 = true;
	
	// インスタンス化したときに呼ばれるコンストラクタ
	public MainView(Context context) {
		// Must run first; GLSurfaceView needs the Context before the detectors and renderer are
		// set up.
		super(context);
		
		// Throws ClassCastException if the view is not created by a MainActivity.
		mainActivity = (MainActivity) context;
		
		//現在の地図の最大値
		Hensu.地図の最大座標数 = (int) Math.pow(2.0, (double)Hensu.ズームレベル);
		
		// Both detectors use this view as listener; onTouchEvent feeds them every event by hand.
		gestureDetector = new GestureDetector(context,this);
		scaleGesture = new ScaleGestureDetector(context,this);	// スケール変化検知
		 
		// The renderer keeps a reference to this view; GLSurfaceView accepts setRenderer only once
		// per view, which also starts its GL thread.
		mainRenderer = new MainRenderer(this);
		setRenderer(mainRenderer);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Detectors run before the switch below, so onFling and onScaleBegin have already updated
		// flag_フリング and touchMode when onタッチ_UP or the DOWN check reads them.
		gestureDetector.onTouchEvent(e);
		scaleGesture.onTouchEvent(e);
		
		int pointerCount = e.getPointerCount();
        // Only one-pointer events reach the custom handling; while two fingers are down only the
        // detectors see the events.
        if (e.getPointerCount() == 1) {
            switch (e.getAction()) {
	            case MotionEvent.ACTION_DOWN: //１番目の指が触れた時アクション
					// A new DOWN cancels the old reset timer and opens a fresh 250 ms window, so a
					// quick second tap keeps the count going.
					invalidateTimer();
					ムーブの回数 = 0;
					タッチの回数++;
		    		timerTap = new Timer();
		    		timerTap.schedule(new TimerMyDoubleTap(), 250);
			    	// A drag starts only outside follow mode and when no pinch or other drag is
			    	// active.
			    	if (Hensu.flag_追従==false && touchMode == TOUCH_NONE && pointerCount == 1) {
			    		onタッチ_DOWN(e);
			    		touchMode = TOUCH_SINGLE;	// タッチされているとき、シングルタッチ
			    	}
					break;
				case MotionEvent.ACTION_MOVE: //指を動かしている時
					// Counted even in follow mode, so a jittery double tap is rejected there too.
					ムーブの回数++;
					if (Hensu.flag_追従==false) {
				    	if (touchMode == TOUCH_SINGLE ) {
							onタッチ_MOVE(e);
				    	}
					}
					break;
				case MotionEvent.ACTION_UP: //１番目の指が離れた時(または上げた時)アクション
					// Example: DOWN, UP, DOWN, UP each within 250 ms of the previous event gives
					// counts 1, 2, 3, 4; this UP sees 4 and, with fewer than 10 moves, zooms in.
					invalidateTimer();
					timerTap = new Timer();
					timerTap.schedule(new TimerMyDoubleTap(), 250);
					タッチの回数++;
					if (タッチの回数==4 && ムーブの回数<10 ) {
						onMyDoubleTap(e);
						タッチの回数=0;
					}
			    	// The drag is closed only if this view opened it (SINGLE), so a finger left
			    	// over after a pinch does not end anything here.
			    	if (Hensu.flag_追従==false) {
			    		if(touchMode == TOUCH_SINGLE)	{	// タッチされているとき、シングルタッチ
				    		onタッチ_UP(e);
				    		touchMode = TOUCH_NONE;	// タッチされていない
				    	}
					}
					break;
		        }
		}
		return true;
	}
	
	/**
	 * Any finger landing on the map hides the address and postcode panel.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		if (mainActivity.TextView住所と郵便番号.getVisibility() == View.VISIBLE) {
			mainActivity.TextView住所と郵便番号.setVisibility(View.GONE);
		}
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A fling ends the drag state, which lets a pinch that follows be handled by onScale.
		Hensu.flag_マウスムーブ = false;
		// In head-up mode the velocity vector is rotated the same way as touch positions, so the
		// fling moves the map in screen direction.
		if (Hensu.flag_ヘッドアップ){
				ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(velocityX, velocityY);
				velocityX = (float) py.px;
				velocityY = (float) py.py;
		}

		// 慣性の移動（フリック）を感知
		// タップの力が大きいほど移動距離も大きくなる
		フリング移動距離_px = velocityX / 50;
		フリング移動距離_py = velocityY / 50;
		
		// Slow flings return early and leave flag_フリング as onタッチ_DOWN set it, which is false.
		if (Math.abs(velocityX) + Math.abs(velocityY)<100) {
			return false;
		}
		
		// Fling animation needs a summed step above 20 px, that is summed speed above 1000: the 30
		// px example above qualifies, 15 px would end as a plain drag.
		if ((Math.abs(フリング移動距離_px) + Math.abs(フリング移動距離_py)) > 20) {
			flag_フリング = true;
		} else {
			flag_フリング = false;
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Long press starts moving a registered place only when no pinch, follow mode, landscape
		// flag, navigation or move is active and the long-tap setting is on.
		if (Hensu.flag_ピンチ == true){
			return;
		}
		if (Hensu.flag_追従 == true) {
			return;
		}
		if (Hensu.flag_画面よこ == true) {
			return;
		}
		if (Hensu.flag_ロングタップでナビの起動==false) {
			return;
		}
		if (Hensu.flag_ナビ) {
			return;
		}
		if (Hensu.flag_登録地の移動 == true) {
			return;
		}

		登録地の移動_開始(e);
	}

	// 登録地の移動_開始
	private boolean 登録地の移動_開始(MotionEvent e) {
		// Searches only when nothing is selected (-1); the first registered-place logo box
		// containing the raw press point is taken. A hit vibrates 160 ms and sets the flag and
		// index that make onタッチ_MOVE and onタッチ_UP call the move handlers.
		boolean 選択された = false;
		Log.d("onタッチ_DOWN", "登録地の移動_開始");
		float 座標px = e.getX();
		float 座標py = e.getY();
		if (Hensu.登録地の移動_選択中_NO == -1) {
			int j = -1; // 選択中のNO
			for (int i = 0; i < (Hensu.Class登録地.ListPlace.size()); i++) {
				if (座標px >= Hensu.Class登録地.ListPlace.get(i).top_rogo_x
						&& 座標px <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_x
						&& 座標py >= Hensu.Class登録地.ListPlace.get(i).top_rogo_y
						&& 座標py <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_y) {
					j=i;
				    break;
				}
			}
			if (j>=0) {
				//振動
				Vibrator vibrator;
				vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
				vibrator.vibrate(160); //ミリ秒
				
				選択された = true;
				Hensu.flag_登録地の移動 = true;
				Hensu.登録地の移動_選択中_NO = j; // 0≦<登録地の数
				// 移動対象 marks the place as being dragged until 登録地の移動_タッチ_UP clears it.
				Hensu.Class登録地.ListPlace.get(Hensu.登録地の移動_選択中_NO).移動対象 = true;
			}
		}

		return 選択された;
	}

	// 登録地の移動_タッチ_MOVE
	private void 登録地の移動_タッチ_MOVE(float moveX, float moveY) {
		// Reads Hensu.マウスの位置, which onタッチ_MOVE has just set with head-up correction, and writes
		// its lat/lng into the selected place so it follows the finger; only memory changes here.
		Log.d("onタッチ_DOWN", "登録地の移動_タッチ_MOVE");
		if (Hensu.登録地の移動_選択中_NO >= 0) {
			// Screen to world pixels at a 256 px tile: 今のサイズ 512 gives 0.5, so map_0_0.px 1000
			// plus touch x 200 becomes world x 600. fromPointToLatLng takes Y before X.
			double 地図の倍率 = 256.0 / Hensu.今のサイズ;
			double マウス位置のピクセルX = (Hensu.map_0_0.px + Hensu.マウスの位置_px) * 地図の倍率; //ピクセル番地
			double マウス位置のピクセルY = (Hensu.map_0_0.py + Hensu.マウスの位置_py) * 地図の倍率; //ピクセル番地
			ClassLatLng 移動位置 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
			Hensu.Class登録地.ListPlace.get(Hensu.登録地の移動_選択中_NO).緯度 = 移動位置.緯度;
			Hensu.Class登録地.ListPlace.get(Hensu.登録地の移動_選択中_NO).経度 = 移動位置.経度;
			// 描画
			MainView.this.requestRender();
		}
	}

	// 登録地の移動_タッチ_UP
	private void 登録地の移動_タッチ_UP(MotionEvent e) {
		// On release the place gets its final position from the release point, is written to the
		// database, and the move state is reset.
		Log.d("onタッチ_DOWN", "登録地の移動_タッチ_UP");
		// No selected place means there is nothing to save.
		if (Hensu.登録地の移動_選択中_NO < 0) {
			return;
		}

		// 選択が終了
		Hensu.マウスの位置_py = e.getY();
		Hensu.マウスの位置_px = e.getX();
		if (Hensu.flag_ヘッドアップ){
				ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px,Hensu.マウスの位置_py);
				Hensu.マウスの位置_px = (float) py.px;
				Hensu.マウスの位置_py = (float) py.py;
		}
		double 地図の倍率 = 256.0 / Hensu.今のサイズ;
		double マウス位置のピクセルX = (Hensu.map_0_0.px + Hensu.マウスの位置_px) * 地図の倍率; //ピクセル番地
		double マウス位置のピクセルY = (Hensu.map_0_0.py + Hensu.マウスの位置_py) * 地図の倍率; //ピクセル番地
		ClassLatLng 移動位置 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
		
		// db更新
		ContentValues values = new ContentValues();
		values.put("lat", 移動位置.緯度);
		values.put("lng", 移動位置.経度);
		// Only the torokupoints row whose _id matches the selected place is updated with the new
		// lat and lng.
		Hensu.DB.update("torokupoints",values,"_id = " + Hensu.Class登録地.ListPlace.get(Hensu.登録地の移動_選択中_NO)._id,null);

		Hensu.Class登録地.ListPlace.get(Hensu.登録地の移動_選択中_NO).緯度 = 移動位置.緯度;
		Hensu.Class登録地.ListPlace.get(Hensu.登録地の移動_選択中_NO).経度 = 移動位置.経度;
		Hensu.Class登録地.ListPlace.get(Hensu.登録地の移動_選択中_NO).移動対象 = false;
		// Resetting to -1 lets the next long press select again.
		Hensu.登録地の移動_選択中_NO = -1; //未選択
		Hensu.flag_登録地の移動 = false;
		
		// 描画
		MainView.this.requestRender();
		// mainTextView is redrawn because it overlays text that depends on the places.
		mainActivity.mainTextView.invalidate();
	}

	// onLongPressナビ
	public void onLongPressナビ(MotionEvent e) {
		// Confirmation dialog; only OK starts navigation, and cancel does nothing.
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("ナビ起動");
		builder.setMessage("タップした場所を経由地として、Google Mapを起動します。複数の経由地可能。");
					
		builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The anonymous listener uses the same MotionEvent, so the press point becomes the
				// first waypoint.
				onLongPressナビ開始(e);
			}
		});
		builder.setNegativeButton("キャンセル",null);
		
		builder.setCancelable(false);
		builder.show(); 
	}
	
	// onLongPressナビ開始
	void onLongPressナビ開始(MotionEvent e) {
		// Saves preferences and disables the options menu, switches from follow mode to navigation
		// mode and swaps the bottom layout for the navigation buttons.
		mainActivity.mainActivitySub.プリファレンスの保存();
		mainActivity.disableOptionsMenu();
		Hensu.flag_追従 = false;
		Hensu.flag_ナビ = true;
		mainActivity.レイアウト下.setVisibility(View.GONE);
		mainActivity.Buttonカメラ登録地.setVisibility(View.GONE);
		if (Hensu.flag_過去の歩行記録の表示== true) {
			mainActivity.Buttonログ表示終了.setVisibility(View.GONE);
		}
		mainActivity.Buttonナビ実行.setVisibility(View.VISIBLE);
		mainActivity.Buttonナビ検索.setVisibility(View.VISIBLE);
		// 初期化 runs before the first waypoint is added, so a new session starts from an empty
		// route.
		Hensu.Classナビ.初期化();
		onSingleTap_ナビ(e);
	}
	
	/**
	 * Scrolling is handled from raw MOVE events in onタッチ_MOVE, so the detector's scroll is
	 * ignored.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// GestureDetector reports this on the UP of a tap, before onSingleTapConfirmed fires for
		// the same tap.
		Log.d("距離計測", "onSingleTapUp");
		// In navigation mode the tap's lat/lng is stored in Hensu.マウス位置の緯度 and 経度; onSingleTap_ナビ
		// uses them when the tap hits no marker.
		if (Hensu.flag_ナビ) {
			// マウスの位置
			Hensu.マウスの位置_py = e.getY();
			Hensu.マウスの位置_px = e.getX();
			if (Hensu.flag_ヘッドアップ){
				ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px,Hensu.マウスの位置_py);
				Hensu.マウスの位置_px = (float) py.px;
				Hensu.マウスの位置_py = (float) py.py;
			}

			// 座標変換
			double 地図の倍率 = 256.0 / Hensu.今のサイズ;
			double マウス位置のピクセルX = (Hensu.map_0_0.px + Hensu.マウスの位置_px) * 地図の倍率; //ピクセル番地
			double マウス位置のピクセルY = (Hensu.map_0_0.py + Hensu.マウスの位置_py) * 地図の倍率; //ピクセル番地
			ClassLatLng マウス位置の緯度経度 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
			Hensu.マウス位置の緯度 = マウス位置の緯度経度.緯度;
			Hensu.マウス位置の経度 = マウス位置の緯度経度.経度;

			mainActivity.mainTextView.invalidate();
		}

		return false;
	}
	
	//シングルタップ ================================
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// While a map area is being chosen for saving, taps do nothing.
		if(Hensu.flag_地図を保存==true){
			return false;
		}
		
		// マウスの位置
		Hensu.マウスの位置_py = e.getY();
		Hensu.マウスの位置_px = e.getX();
		if (Hensu.flag_ヘッドアップ){
			ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px,Hensu.マウスの位置_py);
			Hensu.マウスの位置_px = (float) py.px;
			Hensu.マウスの位置_py = (float) py.py;
		}
		// ここの位置 keeps the tapped screen point; 標高の吹出しの表示 adds its lat/lng.
		Hensu.ここの位置.px = Hensu.マウスの位置_px;
		Hensu.ここの位置.py = Hensu.マウスの位置_py;
		
		// Navigation mode uses every tap for waypoints; edits are skipped in follow mode or while
		// elevation is loading.
		if(Hensu.flag_ナビ==true) {
			if (Hensu.flag_追従==false) { 
				if(Hensu.Thread標高取得.読込中==false){
					onSingleTap_ナビ(e);
				}
			}
			return false;
		}
		
		boolean 旗表示時の処理済み = onSingleTap_標高の吹き出し表示(e);
		
		if (旗表示時の処理済み == false) {
			// Campsite hits are checked only while campsites are shown.
			if (mainActivity.flag_キャンプ場の表示 == true) {
				if (旗表示時の処理済み == false) {
					旗表示時の処理済み = キャンプ場のロゴをタップ(e);
				}
				if (旗表示時の処理済み == false) {
					// Name boxes are tested only above zoom level 8.
					if (Hensu.ズームレベル > 8) {
						旗表示時の処理済み = キャンプ場の名前をタップ(e);
					}
				}
			}
		}
		
		if (旗表示時の処理済み == false) {
			旗表示時の処理済み = 登録地の旗をタップ(e);
		}
		if (旗表示時の処理済み == false) {
			旗表示時の処理済み = 登録地の名前をタップ(e);
		}	
		// A tap that hit nothing opens a new elevation balloon, unless one is loading or the
		// setting is off.
		if (旗表示時の処理済み == false 
				&& Hensu.Thread標高取得.読込中 == false 
				&& Hensu.flag_タップで標高の表示) {
			標高の吹出しの表示();
		}
		
		return false;
	}

	// 標高の吹出しの表示
	private void 標高の吹出しの表示() {
		// マウス位置の緯度経度　を　ここの位置 にコピー
		// 座標変換
		double 地図の倍率 = 256.0 / Hensu.今のサイズ;
		double マウス位置のピクセルX = (Hensu.map_0_0.px + Hensu.マウスの位置_px) * 地図の倍率; //ピクセル番地
		double マウス位置のピクセルY = (Hensu.map_0_0.py + Hensu.マウスの位置_py) * 地図の倍率; //ピクセル番地
		ClassLatLng マウス位置の緯度経度 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
		Hensu.マウス位置の緯度 = マウス位置の緯度経度.緯度;
		Hensu.マウス位置の経度 = マウス位置の緯度経度.経度;
		
		Hensu.ここの位置.px = Hensu.マウスの位置_px;
		Hensu.ここの位置.py = Hensu.マウスの位置_py;
		Hensu.ここの位置.緯度 = Hensu.マウス位置の緯度;
		Hensu.ここの位置.経度 = Hensu.マウス位置の経度;
		
		// 住所データ更新
		if (Hensu.Thread住所取得.読込中 == false){
			Hensu.Thread住所取得 = new ThreadGetAddress(mainActivity, Hensu.ここの位置.緯度, Hensu.ここの位置.経度);
			Hensu.Thread住所取得.表示 = false;
			Hensu.Thread住所取得.読込中 = true;
		} else {
			Toast.makeText(mainActivity, "住所を取得中",	Toast.LENGTH_LONG).show();
		}
	
		// 標高データ更新
		if (mainActivity.インターネット接続確認()==true) {
			Hensu.Thread標高取得 = new ThreadGetElevation(mainActivity,Hensu.ここの位置.経度, Hensu.ここの位置.緯度, true);
			// 表示 false hides the balloon until loading finishes; 読込中 true blocks waypoint edits
			// and dialogs meanwhile.
			Hensu.Thread標高取得.表示 = false;
			Hensu.Thread標高取得.読込中 = true;
		} else {
			Hensu.Thread標高取得 = new ThreadGetElevation(mainActivity,Hensu.ここの位置.経度, Hensu.ここの位置.緯度, false);
			Hensu.Thread標高取得.表示 = false;
			Hensu.Thread標高取得.読込中 = true;
		}
	}

	/**
	 * Hit tests use raw event coordinates. A tap on a waypoint marker removes that waypoint;
	 * otherwise a waypoint is added at a campsite logo, else at a registered-place logo, else at
	 * the tapped lat/lng.
	 */
	private void onSingleTap_ナビ(MotionEvent e) {
		// すでにあるか
		boolean 存在する = false;
		int k = -1; // 選択中のNO
		float マウスX = e.getX();
		float マウスY = e.getY();
		// Marker boxes are tested in list order and the first hit wins.
		for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
			if (マウスX >= Hensu.Classナビ.ListBitmap.get(i).top_x
					&& マウスX <= Hensu.Classナビ.ListBitmap.get(i).bot_x
					&& マウスY >= Hensu.Classナビ.ListBitmap.get(i).top_y
					&& マウスY <= Hensu.Classナビ.ListBitmap.get(i).bot_y) {
				存在する = true;
				k = i;
				break;
			}
		}

		if (存在する) {
			// 削除
			Hensu.Classナビ.ListIchi.remove(k);
			Hensu.Classナビ.ListBitmap.remove(k);
			// Distances are recomputed and every remaining bitmap redrawn, since removing a
			// waypoint changes the distances after it.
			Hensu.Classナビ.距離計算();
			for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
				Hensu.Classナビ.Bitmap作成(Hensu.Classナビ.ListIchi.get(i).距離, Hensu.Classナビ.ListBitmap.get(i));
			}
			requestRender();

		} else {
			// キャンプ場か
			boolean キャンプ場 = false;
			// Every campsite's logo box is tested here, whether or not its 表示 flag is set.
			for (int i = 0; i < Hensu.Classキャンプ場.ListEki.size(); i++) {
				if (マウスX >= Hensu.Classキャンプ場.ListEki.get(i).top_rogo_x
						&& マウスX <= Hensu.Classキャンプ場.ListEki.get(i).bottom_rogo_x
						&& マウスY >= Hensu.Classキャンプ場.ListEki.get(i).top_rogo_y
						&& マウスY <= Hensu.Classキャンプ場.ListEki.get(i).bottom_rogo_y) {
					k = i; // 選択中のNO
					キャンプ場 = true;
					break;
				}
			}
			if (キャンプ場) {
				NaviIchi ナビ位置 = new NaviIchi();
				ナビ位置.緯度 = Hensu.Classキャンプ場.ListEki.get(k).緯度;
				ナビ位置.経度 = Hensu.Classキャンプ場.ListEki.get(k).経度;
				Hensu.Classナビ.ListIchi.add(ナビ位置);
				// 距離計算 runs before the bitmap is built so the new waypoint's 距離 is filled in.
				Hensu.Classナビ.距離計算();
				NaviBitmap naviBitmap = Hensu.Classナビ.NaviBitmap作成(ナビ位置.距離);
				Hensu.Classナビ.ListBitmap.add(naviBitmap);
			}

			boolean 登録地 = false;
			if (キャンプ場 == false) {
				// 登録地か
				for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
					if (マウスX >= Hensu.Class登録地.ListPlace.get(i).top_rogo_x
							&& マウスX <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_x
							&& マウスY >= Hensu.Class登録地.ListPlace.get(i).top_rogo_y
							&& マウスY <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_y) {
						k = i; // 選択中のNO
						登録地 = true;
						break;
					}
				}

				if (登録地) {
					NaviIchi ナビ位置 = new NaviIchi();
					ナビ位置.緯度 = Hensu.Class登録地.ListPlace.get(k).緯度;
					ナビ位置.経度 = Hensu.Class登録地.ListPlace.get(k).経度;
					Hensu.Classナビ.ListIchi.add(ナビ位置);
					Hensu.Classナビ.距離計算();
					NaviBitmap naviBitmap = Hensu.Classナビ.NaviBitmap作成(ナビ位置.距離);
					Hensu.Classナビ.ListBitmap.add(naviBitmap);
				}

			}

			// Neither a campsite nor a place was hit, so the lat/lng stored by onSingleTapUp
			// becomes the waypoint.
			if (キャンプ場 == false && 登録地 == false) {
				// タップした位置を追加
				NaviIchi ナビ位置 = new NaviIchi();
				ナビ位置.緯度 = Hensu.マウス位置の緯度;
				ナビ位置.経度 = Hensu.マウス位置の経度;
				Hensu.Classナビ.ListIchi.add(ナビ位置);
				Hensu.Classナビ.距離計算();
				NaviBitmap naviBitmap = Hensu.Classナビ.NaviBitmap作成(ナビ位置.距離);
				Hensu.Classナビ.ListBitmap.add(naviBitmap);
			}

			requestRender();
		}

	}

	
	/**
	 * Same add/remove logic as onSingleTap_ナビ, with no campsite check: taps add a registered place
	 * or the tapped point.
	 */
	private void onSingleTap_ナビ_New(MotionEvent e) {
		// すでにあるか
		boolean 存在する = false;
		int k = -1; // 選択中のNO
		float マウスX = e.getX();
		float マウスY = e.getY();
		for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
			if (マウスX >= Hensu.Classナビ.ListBitmap.get(i).top_x && マウスX <= Hensu.Classナビ.ListBitmap.get(i).bot_x
					&& マウスY >= Hensu.Classナビ.ListBitmap.get(i).top_y && マウスY <= Hensu.Classナビ.ListBitmap.get(i).bot_y) {
				存在する = true;
				k = i;
				break;
			}
		}

		if (存在する) {
			// 削除
			Hensu.Classナビ.ListIchi.remove(k);
			Hensu.Classナビ.ListBitmap.remove(k);
			Hensu.Classナビ.距離計算();
			for (int i = 0; i < Hensu.Classナビ.ListBitmap.size(); i++) {
				Hensu.Classナビ.Bitmap作成(Hensu.Classナビ.ListIchi.get(i).距離, Hensu.Classナビ.ListBitmap.get(i));
			}
			requestRender();
			
		} else {
			// 登録地か
			boolean 登録地 = false;
			for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
				if (マウスX >= Hensu.Class登録地.ListPlace.get(i).top_rogo_x 
						&& マウスX <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_x
						&& マウスY >= Hensu.Class登録地.ListPlace.get(i).top_rogo_y
						&& マウスY <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_y) {
					k = i; //選択中のNO
					登録地 = true;
					break;
				}
			}
			
			if (登録地) {
				NaviIchi ナビ位置 = new NaviIchi();
				ナビ位置.緯度 = Hensu.Class登録地.ListPlace.get(k).緯度;
				ナビ位置.経度 = Hensu.Class登録地.ListPlace.get(k).経度;
				Hensu.Classナビ.ListIchi.add(ナビ位置);
				Hensu.Classナビ.距離計算();
				NaviBitmap naviBitmap = Hensu.Classナビ.NaviBitmap作成(ナビ位置.距離);
				Hensu.Classナビ.ListBitmap.add(naviBitmap);
			
			} else {

				// タップした位置を追加
				NaviIchi ナビ位置 = new NaviIchi();
				ナビ位置.緯度 = Hensu.マウス位置の緯度;
				ナビ位置.経度 = Hensu.マウス位置の経度;
				Hensu.Classナビ.ListIchi.add(ナビ位置);
				Hensu.Classナビ.距離計算();
				NaviBitmap naviBitmap = Hensu.Classナビ.NaviBitmap作成(ナビ位置.距離);
				Hensu.Classナビ.ListBitmap.add(naviBitmap);
			}
			requestRender();
		}

	}

	private boolean onSingleTap_標高の吹き出し表示(MotionEvent e) {
		// Raw event coordinates are tested strictly inside the balloon box, and only while the
		// balloon is shown.
		float マウスX = e.getX();
		float マウスY = e.getY();
			if (Hensu.Thread標高取得.表示) {
				if (マウスX > Hensu.Thread標高取得.top_x && マウスX < Hensu.Thread標高取得.bottom_x && マウスY > Hensu.Thread標高取得.top_y	&& マウスY < Hensu.Thread標高取得.bottom_y) {
					if (mainActivity.インターネット接続確認() ) {
						// The list is cleared and refilled each time with MGRS, then latitude and
						// longitude at 8 decimals; ThreadGetAddressNew receives the same list.
						mainActivity.cocoDataList.clear();
						mainActivity.cocoDataList.add(new CocoDialogData("MGRS",		Common.MGRSFromLatLon(Hensu.ここの位置.緯度,Hensu.ここの位置.経度)));
						mainActivity.cocoDataList.add(new CocoDialogData("緯度",		String.format("%.8f",	Hensu.ここの位置.緯度)));
						mainActivity.cocoDataList.add(new CocoDialogData("経度",		String.format("%.8f",	Hensu.ここの位置.経度)));
						// 住所を取得
						Hensu.検索地.緯度 = Hensu.ここの位置.緯度;
						Hensu.検索地.経度 = Hensu.ここの位置.経度;
						ThreadGetAddressNew getAddress = new ThreadGetAddressNew(
								mainActivity,
								Hensu.ここの位置.緯度,
								Hensu.ここの位置.経度,
								mainActivity.cocoDataList);
						getAddress.start();
					} else {
						// Offline, a non-cancelable dialog shows the position without the address
						// lookup.
						CocoDialogOffLine cocoOffDialog = new CocoDialogOffLine(mainActivity,Hensu.ここの位置.緯度, Hensu.ここの位置.経度);	
						cocoOffDialog.setTitle("位置情報");
						cocoOffDialog.setCancelable(false);
						cocoOffDialog.show();
					}
					// Hiding the balloon and returning true stops the other tap handlers from
					// reacting to this tap.
					Hensu.Thread標高取得.表示 = false;
					requestRender();
					return true;
				}
			}

		return false;
	}

	private boolean キャンプ場のロゴをタップ(MotionEvent e) {
		// Only campsites whose 表示 flag is set are tested, first hit wins.
		if (Hensu.Classキャンプ場.ListEki != null) {
			float マウスX = e.getX();
			float マウスY = e.getY();
			int k = -1; // 選択中のNO
			for (int i = 0; i < Hensu.Classキャンプ場.ListEki.size(); i++) {
				if (Hensu.Classキャンプ場.ListEki.get(i).表示) {
					if (マウスX >= Hensu.Classキャンプ場.ListEki.get(i).top_rogo_x && マウスX <= Hensu.Classキャンプ場.ListEki.get(i).bottom_rogo_x
							&& マウスY >= Hensu.Classキャンプ場.ListEki.get(i).top_rogo_y && マウスY <= Hensu.Classキャンプ場.ListEki.get(i).bottom_rogo_y) {
						// The selected index is stored before the connection check, so it changes
						// even when the page cannot open.
						Hensu.選択中のキャンプ場のNO = i;
						k = i; // 選択中のNO
						break;
					}
				}
			}

			if (k > -1) {
				// Offline returns false, so onSingleTapConfirmed goes on to the registered-place
				// checks.
				if (mainActivity.インターネット接続確認() == false) {
					mainActivity.alert("インターネットに接続されていません！");
					return false;
				}
				ホームページを表示_実行(Hensu.Classキャンプ場.ListEki.get(k)._id);
				return true;
			}
		}
		return false;
	}

	private boolean キャンプ場の名前をタップ(MotionEvent e) {
		// Like the logo check but with the name box, and without the 表示 test.
		if (Hensu.Classキャンプ場.ListEki != null) {
			float マウスX = e.getX();
			float マウスY = e.getY();
			int k = -1; // 選択中のNO
			for (int i = 0; i < Hensu.Classキャンプ場.ListEki.size(); i++) {
				if (マウスX >= Hensu.Classキャンプ場.ListEki.get(i).top_name_x && マウスX <= Hensu.Classキャンプ場.ListEki.get(i).bottom_name_x
						&& マウスY >= Hensu.Classキャンプ場.ListEki.get(i).top_name_y && マウスY <= Hensu.Classキャンプ場.ListEki.get(i).bottom_name_y) {
					Hensu.選択中のキャンプ場のNO = i;
					k = i; // 選択中のNO
					break;
				}
			}

			if (k > -1) {
				if (mainActivity.インターネット接続確認() == false) {
					mainActivity.alert("インターネットに接続されていません！");
					return false;
				}
				ホームページを表示_実行(Hensu.Classキャンプ場.ListEki.get(k)._id);
				return true;
			}
		}
		return false;
	}

	//ホームページを表示_実行
	public void ホームページを表示_実行(int id) {
		// On SDK above 29 without Welrelin_Uri, the user is first sent to set up the data folder and
		// nothing else happens.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q && Hensu.Welrelin_Uri==null ){
			Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(mainActivity);
			return;
		}
		// After the storage check, the page dialog opens only with an internet connection.
		if (mainActivity.インターネット接続確認() == false) {
			mainActivity.alert("インターネットに接続されていません！");
			return;
		}
		EkiWebDialog ekiDialog = new EkiWebDialog(mainActivity);
		ekiDialog.show();
	}

	private boolean 登録地の旗をタップ(MotionEvent e) {
		// Hit test on the registered-place flag boxes with raw coordinates, first match wins.
		float マウスX = e.getX();
		float マウスY = e.getY();

		int k = -1; // 選択中のNO
		boolean 存在する = false;
		for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
			if (マウスX >= Hensu.Class登録地.ListPlace.get(i).top_rogo_x
					&& マウスX <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_x
					&& マウスY >= Hensu.Class登録地.ListPlace.get(i).top_rogo_y
					&& マウスY <= Hensu.Class登録地.ListPlace.get(i).bottom_rogo_y) {
				存在する = true;
				k = i;
				break;
			}
		}

		// On API levels above Q with no data folder set, setup runs instead of the dialog;
		// returning 存在する still ends the tap chain on a hit.
		if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q && Hensu.Welrelin_Uri==null ){
			Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(mainActivity);
			return 存在する;
		}
		
		// The memo dialog opens only while places are shown, outside follow mode and with no
		// elevation load running.
		if (存在する) {
			if (Hensu.flag_登録地の表示 == true) {
				if (Hensu.flag_追従 == false) {
					if (Hensu.Thread標高取得.読込中 == false) {
						// 登録地ダイアログ表示
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
							TorokuchiMemoDialog_Doc dialogTorokuchi = new TorokuchiMemoDialog_Doc(mainActivity, k);
							dialogTorokuchi.show();
						} else {
							TorokuchiMemoDialog dialogTorokuchi = new TorokuchiMemoDialog(mainActivity, k);
							dialogTorokuchi.show();
						}
					}
				}
			}
		}
		return 存在する;
	}

	private boolean 登録地の名前をタップ(MotionEvent e) {
		// Same flow as 登録地の旗をタップ but with the name box and a null check on the list.
		if (Hensu.Class登録地.ListPlace != null) {
			float マウスX = e.getX();
			float マウスY = e.getY();

			int k = -1; // 選択中のNO
			boolean 存在する = false;
			for (int i = 0; i < Hensu.Class登録地.ListPlace.size(); i++) {
				if (マウスX >= Hensu.Class登録地.ListPlace.get(i).top_name_x
						&& マウスX <= Hensu.Class登録地.ListPlace.get(i).bottom_name_x
						&& マウスY >= Hensu.Class登録地.ListPlace.get(i).top_name_y
						&& マウスY <= Hensu.Class登録地.ListPlace.get(i).bottom_name_y) {
					存在する = true;
					k = i;
					break;
				}
			}
			
			if(Build.VERSION.SDK_INT>Build.VERSION_CODES.Q && Hensu.Welrelin_Uri==null ){
				Kansu_File_u79fbu884c.新規_データ保存先作成_11以上(mainActivity);
				return 存在する;
			}

			if (存在する) {
				if (Hensu.flag_登録地の表示 == true) {
					if (Hensu.flag_追従 == false) {
						if (Hensu.Thread標高取得.読込中 == false) {
							// 登録地ダイアログ表示
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
								TorokuchiMemoDialog_Doc dialogTorokuchi = new TorokuchiMemoDialog_Doc(
										mainActivity, k);
								dialogTorokuchi.show();
							} else {
								TorokuchiMemoDialog dialogTorokuchi = new TorokuchiMemoDialog(
										mainActivity, k);
								dialogTorokuchi.show();
							}
						}
					}
				}
			}
			return 存在する;
		}
		return false;
	}

	// Google_ナビ
	public void Google_ナビ(String s) {
		// Confirmation dialog: OK shows a toast and runs Google_ナビ_実行, while Cancel only
		// re-renders.
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("確認");
		builder.setMessage("現在地からタップしたポイントへのナビを表示します。");

		builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Toast.makeText(mainActivity, "BackKeyで戻ってください！", Toast.LENGTH_LONG).show();
				Google_ナビ_実行();
			}
		});
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				requestRender();
			}
		});

		builder.setCancelable(false);
		builder.show();
	}

	// Google_ナビ_実行
	public void Google_ナビ_実行() {
		// A route needs a current position, so nothing opens until GPS is ready.
		if (Hensu.flag_GPS利用可能 == false) {
			mainActivity.alert("GPSが準備中です！");
		} else {
			Toast.makeText(mainActivity, "Backキー で戻ってください。", Toast.LENGTH_LONG).show();
			// 現在地からここの位置までのルート
			String url = "https://maps.google.com/maps?daddr=" + Hensu.ここの位置.緯度 + ","
					+ Hensu.ここの位置.経度 + "&saddr=" + Hensu.現在地.緯度 + "," + Hensu.現在地.経度;
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			mainActivity.startActivity(intent);
		}
	}

	private void onタッチ_DOWN(MotionEvent e) {
		// The drag flag and fling reset come before the pinch check, so an old fling flag never
		// carries into this touch.
		Hensu.flag_マウスムーブ = true;
		flag_フリング = false;
		if (Hensu.flag_ピンチ == true) {
			return;
		}
		
		//マウスの位置
		MoveCount = 0;
		Hensu.マウスの位置_px = e.getX();
		Hensu.マウスの位置_py = e.getY();
		if (Hensu.flag_ヘッドアップ){
			ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px,Hensu.マウスの位置_py);
			Hensu.マウスの位置_px = (float) py.px;
			Hensu.マウスの位置_py = (float) py.py;
		}
		
		
		// Previous and press positions both start at the corrected touch point; MOVE deltas use
		// the first and UP distance and the save rectangle use the second.
		マウスの前の位置_px = Hensu.マウスの位置_px;
		マウスの前の位置_py = Hensu.マウスの位置_py;
		Hensu.マウスをプレスした位置_px = Hensu.マウスの位置_px;
		Hensu.マウスをプレスした位置_py = Hensu.マウスの位置_py;
		
		//再表示のタイマーストップ
		if (timerMove再表示 != null) {
			timerMove再表示.cancel();
			timerMove再表示 = null;
		}
		
		//フリングタイマーストップ
		if (timerFling繰返し != null) {
			timerFling繰返し.cancel();
			timerFling繰返し = null;
			// Stopping a fling early also resets its tick counter and lets hole filling run again.
			timerFling_count = 0;
			flag_Fling_補完 = true;
		}
		flag_Move_補完 = true;
		
		//標高の吹き出しの消去
		if (Hensu.Thread標高取得.読込中 == false) {
			if (Hensu.Thread標高取得.表示 == true) {
				float マウスX = e.getX();
				float マウスY = e.getY();
				if (!(マウスX > Hensu.Thread標高取得.top_x && マウスX < Hensu.Thread標高取得.bottom_x
						&& マウスY > Hensu.Thread標高取得.top_y && マウスY < Hensu.Thread標高取得.bottom_y)) {
					Hensu.Thread標高取得.表示 = false;
				}
			}
		}
		
		// 地図を保存
		if (Hensu.flag_地図を保存) {
			Hensu.保存する位置の左上.初期化();
			Hensu.保存する位置の右下.初期化();
		}
	}
	
	private void onタッチ_MOVE(MotionEvent e) {
		if (Hensu.flag_ピンチ == true) {
			return;
		}
		// Counted before the pinch check returns? No: after it, so pinch moves are not counted.
		MoveCount++;
		Hensu.マウスの位置_px = e.getX();
		Hensu.マウスの位置_py = e.getY();
		
		if (Hensu.flag_ヘッドアップ){
			ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px,Hensu.マウスの位置_py);
			Hensu.マウスの位置_px = (float) py.px;
			Hensu.マウスの位置_py = (float) py.py;
		}

		// Delta is previous minus current: moving from x 300 to 280 gives mX 20, so map_0_0.px
		// grows by 20 while tiles and log points move 20 px left with the finger.
		float mX = マウスの前の位置_px - Hensu.マウスの位置_px;
		float mY = マウスの前の位置_py - Hensu.マウスの位置_py;
		// Three modes: save mode draws a selection rectangle, a selected place follows the finger,
		// otherwise the map pans.
		if (Hensu.flag_地図を保存) {
			// 地図を保存する範囲
			float 左上_x = 0;
			float 左上_y = 0;
			float 右下_x = 0;
			float 右下_y = 0;
			// タッチムーブ移動
			float 移動後_px = e.getX();
			float 移動後_py = e.getY();

			// 座標 大小を比較
			if (Hensu.マウスをプレスした位置_py < 移動後_py) {
				左上_y = Hensu.マウスをプレスした位置_py;
				右下_y = 移動後_py;
			} else if (Hensu.マウスをプレスした位置_py > 移動後_py) {
				左上_y = 移動後_py;
				右下_y = Hensu.マウスをプレスした位置_py;
			}
			if (Hensu.マウスをプレスした位置_px < 移動後_px) {
				左上_x = Hensu.マウスをプレスした位置_px;
				右下_x = 移動後_px;
			} else if (Hensu.マウスをプレスした位置_px > 移動後_px) {
				左上_x = 移動後_px;
				右下_x = Hensu.マウスをプレスした位置_px;
			}

			// Both corners are converted to lat/lng with the same 256 / 今のサイズ scaling used for
			// taps.
			double 地図の倍率 = 256.0 / Hensu.今のサイズ;
			double マウス位置のピクセルX = (Hensu.map_0_0.px + 左上_x) * 地図の倍率; // ピクセル番地
			double マウス位置のピクセルY = (Hensu.map_0_0.py + 左上_y) * 地図の倍率; // ピクセル番地
			ClassLatLng マウス位置の緯度経度 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
			Hensu.保存する位置の左上.緯度 = マウス位置の緯度経度.緯度;
			Hensu.保存する位置の左上.経度 = マウス位置の緯度経度.経度;

			マウス位置のピクセルX = (Hensu.map_0_0.px + 右下_x) * 地図の倍率; // ピクセル番地
			マウス位置のピクセルY = (Hensu.map_0_0.py + 右下_y) * 地図の倍率; // ピクセル番地
			マウス位置の緯度経度 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
			Hensu.保存する位置の右下.緯度 = マウス位置の緯度経度.緯度;
			Hensu.保存する位置の右下.経度 = マウス位置の緯度経度.経度;

			mainActivity.mainTextView.invalidate();		
			
		} else if (Hensu.flag_登録地の移動 && Hensu.登録地の移動_選択中_NO >= 0) {
			// 登録地の移動中
			登録地の移動_タッチ_MOVE(mX, mY);
		} else {
			//地図と四角の位置 移動
			Hensu.map_0_0.px += mX; //全体に移動
			Hensu.map_0_0.py += mY; //全体に移動
			for(int i=0; i<Hensu.maps.length; i++){
				Hensu.maps[i].px -=mX;
				Hensu.maps[i].py -=mY;
			}
			Log.d("onタッチ_MOVE_DrawArray",""+Hensu.maps[0].px);
			
			//地図のない所の補完
			if (flag_フリング == false) {
				if (flag_Move_補完 == true) {
					move_nil_kazu = 0;
					for (int i = 0; i < Hensu.maps.length; i++) {
						if (Hensu.maps[i].textureID == 0) {
							if (Hensu.maps[i].使用中) {
								move_nil_kazu++;
							}
						}
						if (move_nil_kazu >= 10) { // 10個以上の穴
							flag_Move_補完 = false;
						}
					}
				}

				// Filling also waits while a fling has turned its own filling off.
				if (flag_Move_補完==true && flag_Fling_補完 == true) {
					mainRenderer.地図のない所を補完する();
				}
			}

			//過去の歩行記録の表示
			if (Hensu.過去ログの位置 != null) {
				if (Hensu.flag_過去の歩行記録の表示 == true) {
					for (int i = 0; i < Hensu.過去ログの位置.length; i++) {
						Hensu.過去ログの位置[i].py -= mY;
						Hensu.過去ログの位置[i].px -= mX;
					}
				}
			}
				// 現在の歩行記録
			if (Hensu.現在ログの位置 != null) {
				if (Hensu.flag_現在の歩行記録の開始 == true) {
					for (LogIchi ichiLog : Hensu.現在ログの位置) {
						ichiLog.py -= mY;
						ichiLog.px -= mX;
					}
				}
			}
			
			// Updated only while panning, so the next delta is measured from this point.
			マウスの前の位置_py = Hensu.マウスの位置_py;
			マウスの前の位置_px = Hensu.マウスの位置_px;

			MainView.this.requestRender();
			mainActivity.mainTextView.invalidate();
		}
	}
	
	private void onタッチ_UP(MotionEvent event) {
		// The order matters: a pending move with nothing selected is cancelled, a selected place
		// is saved, a pinch ends nothing, and only then does a fling or drag finish.
		if (Hensu.flag_登録地の移動 == true && Hensu.登録地の移動_選択中_NO < 0) {
			Log.d("onタッチ_DOWN", "onタッチ_UP");
			// 未選択の状態で指を離した
			Hensu.flag_登録地の移動 = false;
			return;
		}

		// 登録地の移動
		if (Hensu.flag_登録地の移動 == true && Hensu.登録地の移動_選択中_NO >= 0) {
			登録地の移動_タッチ_UP(event);
			return;
		}
		
		if (Hensu.flag_ピンチ == true) {
			return;
		}
		
		//移動終了
		if (flag_フリング) {
			//フリング終了のタイマースタート
			Log.d("TimerTask_Move再表示", "flag_フリング==true");
			// A fling starts only if none is running; a pending fling re-display is cancelled
			// first so it cannot fire mid-animation.
			if (timerFling繰返し == null) {
				//再表示のタイマストップ
				if (timerFling再表示 != null) {
					timerFling再表示.cancel(); 
					timerFling再表示 = null; 
				}
				
				//フリングstart
				timerFling_count = 0;
				timerFling繰返し = new Timer();
			    // First tick runs at once, then every 50 ms, with the step sizes onFling computed
			    // for this gesture.
			    timerFling繰返し.schedule(new TimerTaskFlingu7e70u8fd4u3057(this, フリング移動距離_px, フリング移動距離_py),0,50);
			}
		} else {
			Log.d("TimerTask_Move再表示", "not flag_フリング MoveCount=" + MoveCount);
			
			//マウスの位置
			Hensu.マウスの位置_px = event.getX();
			Hensu.マウスの位置_py = event.getY();
			if (Hensu.flag_ヘッドアップ){
				ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px,Hensu.マウスの位置_py);
				Hensu.マウスの位置_px = (float) py.px;
				Hensu.マウスの位置_py = (float) py.py;
			}
			//プレスした始点から指を離した終点の距離を求める
			Hensu.マウスの移動距離_px = Hensu.マウスをプレスした位置_px - Hensu.マウスの位置_px;
			Hensu.マウスの移動距離_py = Hensu.マウスをプレスした位置_py - Hensu.マウスの位置_py;
			
			//再表示のタイマースタート
			if (MoveCount>10) {
				MoveCount=0;
				//地図のない所の補完
				if (move_nil_kazu >= 10) {
					//再表示のタイマーがないとき
					if (timerMove再表示 == null) {
						timerMove再表示 = new Timer();
						timerMove再表示.schedule(new TimerTask_Moveu518du8868u793a(this), 500);
					}
					
				}
			}
			
			MainView.this.requestRender();
			mainActivity.mainTextView.invalidate();
			// Ending the drag state lets onScale react to the next pinch.
			Hensu.flag_マウスムーブ = false;
		}
	}

	/**
	 * Detector double taps are ignored; onTouchEvent detects them itself by counting DOWN and UP
	 * events.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	
	//ダブルタップ ================================
	public boolean onMyDoubleTap(MotionEvent e) {
		Log.d("イベント", " onMyDoubleTap");

		// 追従のときの処理
		if (Hensu.flag_追従 == true) {
			// ダブルタップ表示
			onMyDoubleTap_表示(Hensu.ディスプレーの幅 / 2.0f, Hensu.ディスプレーの高さ / 2.0f, Hensu.現在地.緯度, Hensu.現在地.経度);
		} else {
			// マウスの位置
			Hensu.マウスの位置_px = e.getX();
			Hensu.マウスの位置_py = e.getY();
			if (Hensu.flag_ヘッドアップ) {
				ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px, Hensu.マウスの位置_py);
				Hensu.マウスの位置_px = (float) py.px;
				Hensu.マウスの位置_py = (float) py.py;
			}

			// 座標変換
			double 地図の倍率 = 256.0 / Hensu.今のサイズ;
			double マウス位置のピクセルX = (Hensu.map_0_0.px + Hensu.マウスの位置_px) * 地図の倍率; // ピクセル番地
			double マウス位置のピクセルY = (Hensu.map_0_0.py + Hensu.マウスの位置_py) * 地図の倍率; // ピクセル番地
			ClassLatLng マウス位置の緯度経度 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
			onMyDoubleTap_表示(Hensu.マウスの位置_px, Hensu.マウスの位置_py, マウス位置の緯度経度.緯度, マウス位置の緯度経度.経度);
		}

		return false;
	}
	
	//ダブルタップ_表示
	public void onMyDoubleTap_表示(float center_x, float center_y, double std緯度,	double std経度) {
		// At the highest zoom level nothing happens. Otherwise the size grows in 10 px steps,
		// re-anchoring tiles and logs each step, sleeping 10 ms on the calling thread, until 最大サイズ
		// is reached; then the next zoom level starts at 最小サイズ.
		if (Hensu.ズームレベル < Hensu.最大ズームレベル) {
			float osize = Hensu.今のサイズ ;
			float 拡大率 = 10;
			float nsize = Hensu.今のサイズ + 拡大率;
			while (nsize < Hensu.最大サイズ) {
				osize = Hensu.今のサイズ; // 前のサイズ
				nsize = Hensu.今のサイズ + 拡大率; // 新しいサイズ
				Hensu.今のサイズ = nsize;

				// Per-step scale: osize 256 gives 10 / 256 + 1 ≈ 1.039, applied to log points
				// about the centre.
				float m2 = 拡大率 / osize + 1.0f;

				// 緯度/経度から座標（ピクセル数）へ変換
				ClassPxPy py = Keisan.fromLatLngToPoint(std緯度, std経度, Hensu.ズームレベル);
				//オール０ 初期位置
				Hensu.map_0_0.px = py.px * (Hensu.今のサイズ / 256.0) - center_x;
				Hensu.map_0_0.py = py.py * (Hensu.今のサイズ / 256.0) - center_y;
				
				for(int i=0; i<Hensu.maps.length;i++){//x,yは相対位置
					// Tile screen position is its index-based x, y times the tile size, minus the
					// origin; width and height follow the size.
					Hensu.maps[i].px = (float) (Hensu.今のサイズ * Hensu.maps[i].x - Hensu.map_0_0.px);
					Hensu.maps[i].py = (float) (Hensu.今のサイズ * Hensu.maps[i].y - Hensu.map_0_0.py);
					Hensu.maps[i].width  =Hensu.今のサイズ;
					Hensu.maps[i].height =Hensu.今のサイズ;
				}
				
				// 過去の記録
				if (Hensu.flag_過去の歩行記録の表示) {
					for (int i = 0; i < Hensu.過去ログの位置.length; i++) {
						Hensu.過去ログの位置[i].py = (Hensu.過去ログの位置[i].py - center_y) * m2 + center_y;
						Hensu.過去ログの位置[i].px = (Hensu.過去ログの位置[i].px - center_x) * m2 + center_x;
					}
				}
				// 現在の歩行ログ
				if (Hensu.flag_現在の歩行記録の開始) {
					for (LogIchi ichiLog : Hensu.現在ログの位置) {
						ichiLog.px = (ichiLog.px - center_x) * m2 + center_x;
						ichiLog.py = (ichiLog.py - center_y) * m2 + center_y;
					}
				}
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				osize = Hensu.今のサイズ; // 前のサイズ
				MainView.this.requestRender();
			}
			// After the last step the next zoom level starts at 最小サイズ, and 地図の再表示 rebuilds the
			// tiles around the same lat/lng and screen point.
			Hensu.今のサイズ = Hensu.最小サイズ;
			Hensu.ズームレベル = Hensu.ズームレベル + 1;

			mainRenderer.地図の再表示(std緯度, std経度, center_x, center_y);
			
			MainView.this.requestRender();
			mainActivity.mainTextView.invalidate();
		}
	
		return;
	}
	
	// タイマタスク ================================
	class TimerMyDoubleTap extends TimerTask {
		/**
		 * Posted to the view's thread 250 ms after the last DOWN or UP with no newer one. Clearing
		 * the counters ends any half-finished double tap.
		 */
		private final Timer timer = timerTap;
		/**
		 * Runs on the Timer thread; the reset is posted to handlerMove再表示 so it runs on the thread
		 * that owns the counters and timerTap.
		 */
		public void run() {
			handlerMove再表示.post(new Runnable() {
				public void run() {
					// Identity check: a task from an older, replaced timer does nothing, so only
					// the newest 250 ms window resets the counts.
					if (timerTap != null && timerTap == timer) {
						タッチの回数 = 0;
						ムーブの回数 = 0;
						timerTap.cancel();
						timerTap = null;
					}
				}
			});
		}
	}
	
	//フリング繰り返しタイマー本地図を移動させる
    class TimerTaskFlingu7e70u8fd4u3057 extends TimerTask{
    	/**
    	 * Step sizes are copied per fling and shrunk tick by tick; the view reference is passed on
    	 * to the re-display task.
    	 */
    	MainView mainView;
        float 移動距離_px;
        float 移動距離_py;
        public TimerTaskFlingu7e70u8fd4u3057(MainView mainView, float 移動距離_px, float 移動距離_py) {
                this.mainView = mainView;
                this.移動距離_px = 移動距離_px;
                this.移動距離_py = 移動距離_py;
        }

        @Override
        public void run() {
	                // Every 50 ms tick is posted to handlerFling繰返し so the map state changes on
	                // the handler's thread, not the Timer thread.
	                handlerFling繰返し.post(new Runnable(){
                        @Override
                        public void run() {
                        	timerFling_count++;
                        	// Ticks 1 to 8 keep the full step; ticks 9 to 15 multiply it by 0.5,
                        	// 0.4, 0.3, 0.25, 0.2, 0.15, 0.1 in turn. A 30 px step moves 30 px
                        	// eight times, then 15, 6, 1.8, 0.45 and so on.
                        	switch (timerFling_count) { 
                            	case 9: 移動距離_px= (float) (移動距離_px * 0.5); 移動距離_py = (float) (移動距離_py * 0.5); break;
                                case 10: 移動距離_px= (float) (移動距離_px * 0.4); 移動距離_py= (float) (移動距離_py * 0.4); break;
                                case 11: 移動距離_px = (float) (移動距離_px * 0.3); 移動距離_py= (float) (移動距離_py * 0.3); break;
                                case 12: 移動距離_px= (float) (移動距離_px * 0.25); 移動距離_py= (float) (移動距離_py * 0.25); break;
                                case 13: 移動距離_px= (float) (移動距離_px * 0.2); 移動距離_py= (float) (移動距離_py * 0.2); break;
                                case 14: 移動距離_px= (float) (移動距離_px * 0.15); 移動距離_py= (float) (移動距離_py * 0.15); break;
                                case 15: 移動距離_px= (float) (移動距離_px * 0.1); 移動距離_py= (float) (移動距離_py * 0.1); break;
                                default:
                                	移動距離_px=(float) (移動距離_px * 1.0); 移動距離_py=(float) (移動距離_py * 1.0); 
                            }

                        	// Fling moves the map against the step, so map_0_0 goes down and tiles
                        	// and logs go up by the same amount.
                        	Hensu.map_0_0.px -= 移動距離_px;
                        	Hensu.map_0_0.py -= 移動距離_py;
                        	
                        	for(int i=0; i<Hensu.maps.length;i++){
                				Hensu.maps[i].px += 移動距離_px;
                				Hensu.maps[i].py += 移動距離_py;
                        	}

                        	//過去の歩行記録の表示
                        	if (Hensu.過去ログの位置 != null) {
                        		if (Hensu.flag_過去の歩行記録の表示 == true) {
                        			for (int i = 0; i < Hensu.過去ログの位置.length; i++) {
                        				Hensu.過去ログの位置[i].py += 移動距離_py;
                        				Hensu.過去ログの位置[i].px += 移動距離_px;
                        				}
                        		}
                        	}
                        	//現在の歩行記録の表示
                        	if (Hensu.現在ログの位置 != null) {
                        		if (Hensu.flag_現在の歩行記録の開始 == true) {
                        			for (LogIchi aLog : Hensu.現在ログの位置) {
                        				aLog.py += 移動距離_py;
                        				aLog.px += 移動距離_px;
                        			}
                        		}
                        	}
                        	
                        	//地図のない所を補完する
                            if (flag_Fling_補完 == true) {
                	        	fling_nil_kazu = 0;
                	        	for (int i = 0; i < Hensu.maps.length; i++) {
                            		if (Hensu.maps[i].textureID == 0) {
                            			if (Hensu.maps[i].使用中) {
                            				fling_nil_kazu++;
                            			}
                            		} 
                            		if (fling_nil_kazu > 10) { // 10個を超える穴
                            			flag_Fling_補完 = false;
                            			break;
                            		}
                            	}
                        	}

                        	//実行
                            if (flag_Fling_補完 == true) {
                            	Log.d("TimerTask_Move再表示","地図のない所を補完する() fling_nil_kazu="+fling_nil_kazu);
                            	mainRenderer.地図のない所を補完する();
                            }

                        	MainView.this.requestRender();
                			mainActivity.mainTextView.invalidate();

                        	// After the 15th tick the timer stops; if more than 10 tiles were
                        	// empty, a single re-display is scheduled for 500 ms later.
                        	if (timerFling繰返し != null ) {
                        		if( timerFling_count >= 15) {
                    	    		if (fling_nil_kazu > 10) {
                    	    			Log.d("TimerTask_Move再表示","TimerTask_Move再表示 fling_nil_kazu="+fling_nil_kazu);
                    	        		if (timerFling再表示 == null) {
                    	        			timerFling再表示 = new Timer();
                    			            timerFling再表示.schedule(new TimerTask_Flingu518du8868u793a(mainView), 500);
                    	        		}
                    	    		}
                            		timerFling繰返し.cancel(); 
                            		timerFling繰返し.purge(); 
                            		timerFling繰返し = null; 
                            		// Filling is turned back on so the next drag or fling can fill
                            		// holes again.
                            		flag_Fling_補完 = true;
                            	} 
                        	}
                            
                    }});
        }
    } //TimerTaskFlingu7e70u8fd4u3057

	// 地図の再表示タイマー（ムーブ後）
	class TimerTask_Moveu518du8868u793a extends TimerTask {
		/**
		 * View whose requestRender is called after the map is rebuilt around the screen centre.
		 */
		MainView mainView;
		public TimerTask_Moveu518du8868u793a(MainView mainView) {
			this.mainView = mainView;
		}
		/**
		 * Runs 500 ms after a drag; the screen-centre lat/lng comes from map_0_0 plus 画面の中心 scaled
		 * by 256 / 今のサイズ, and the renderer rebuilds the tiles there.
		 */
		public void run() {
			handlerMove再表示.post(new Runnable() {
				public void run() {
					Log.d("TimerTask_Move再表示", "TimerTapUp");
					double 地図の倍率 = 256.0 / Hensu.今のサイズ;

					ClassLatLng 画面中心の緯度経度 = Keisan
							.fromPointToLatLng(
									(Hensu.map_0_0.py + Hensu.画面の中心.py) * 地図の倍率,
									(Hensu.map_0_0.px + Hensu.画面の中心.px) * 地図の倍率, 
									Hensu.ズームレベル);

					mainRenderer.地図の再表示(
							画面中心の緯度経度.緯度,
							画面中心の緯度経度.経度,
							(float) Hensu.画面の中心.px, (float) Hensu.画面の中心.py);
					mainView.requestRender();
					mainActivity.mainTextView.invalidate();
					// もう一度地図作成
				}
			});

		}
	}
    
	// 地図の再表示タイマー（フリング後）
	class TimerTask_Flingu518du8868u793a extends TimerTask {
    	/**
    	 * View whose requestRender is called after a fling re-display.
    	 */
    	MainView mainView;
    	public TimerTask_Flingu518du8868u793a(MainView mainView) {
                this.mainView = mainView;
    	}
    	/**
    	 * Same screen-centre re-display as after a drag, posted through handleFling再表示.
    	 */
    	public void run() {
    		handleFling再表示.post(new Runnable(){
                public void run() {
                	Log.d("TimerTask_Move再表示","TimerTaskFling再表示");
                	double 地図の倍率 = 256.0 / Hensu.今のサイズ;
                	ClassLatLng 画面中心の緯度経度 = Keisan.fromPointToLatLng(
                    		(Hensu.map_0_0.py + Hensu.画面の中心.py) * 地図の倍率, (Hensu.map_0_0.px + Hensu.画面の中心.px) * 地図の倍率, Hensu.ズームレベル);

                	mainRenderer.地図の再表示(
                			画面中心の緯度経度.緯度, 
                			画面中心の緯度経度.経度,
							(float) Hensu.画面の中心.px, (float) Hensu.画面の中心.py);
                	mainView.requestRender();
        			mainActivity.mainTextView.invalidate();
                	//もう一度地図作成
                    }});
    	}
	}

	@Override
	public boolean onScale(ScaleGestureDetector scaleGesture) {
		// No zoom while a one-finger drag is active; onScaleBegin clears the flag first, so a real
		// pinch gets through.
		if (Hensu.flag_マウスムーブ) {
			return false;
		}
		
		// Follow mode zooms around the screen centre and current position, otherwise around the
		// pinch focus.
		if (Hensu.flag_追従) {
			onスケール_LEVEL_Change_追従_TRUE(scaleGesture);
			return true;
		}
		
		if (Hensu.flag_追従 == false) {
			onスケール_LEVEL_Change_追従_FALSE(scaleGesture);
			return true;
		}

		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector scaleGesture) {
		// Starting a pinch ends the drag and sets flag_ピンチ, which makes the touch handlers return
		// early.
		Hensu.flag_マウスムーブ = false;
		Hensu.flag_ピンチ = true;
		// Focus point is head-up corrected like a touch; in free mode its lat/lng becomes the zoom
		// anchor.
		Hensu.マウスの位置_py = scaleGesture.getFocusY();
		Hensu.マウスの位置_px = scaleGesture.getFocusX();
		if (Hensu.flag_ヘッドアップ){
			ClassPxPy py = Keisan.端末回転による位置補正_角度プラス(Hensu.マウスの位置_px,Hensu.マウスの位置_py);
			Hensu.マウスの位置_px = (float) py.px;
			Hensu.マウスの位置_py = (float) py.py;
		}
		
		if (Hensu.flag_追従) {
			onスケール_LEVEL_Begin_追従_TRUE();
		}
		
		if (Hensu.flag_追従 == false) {
			onスケール_LEVEL_Begin_追従_FALSE();
		}
		
		// MULTI keeps the remaining finger's DOWN and MOVE events from starting a drag until
		// onScaleEnd.
		MainView.touchMode = TOUCH_MULTI;	// ２タッチなら、マルチタッチ
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector scaleGesture) {
		// マウスムーブ中でなければピンチを終了
		if (Hensu.flag_マウスムーブ == false) {
			onスケール_LEVEL_End(scaleGesture);
			Hensu.flag_ピンチ = false;
			MainView.touchMode = TOUCH_NONE;	// タッチは無し
		}
	}

	/**
	 * Stores the lat/lng under the pinch focus so each onScale can keep it under the fingers.
	 */
	private void onスケール_LEVEL_Begin_追従_FALSE() {
		//マウス位置を保存しておく
		//座標変換
		double 地図の倍率 = 256.0 / Hensu.今のサイズ;
		double マウス位置のピクセルX = (Hensu.map_0_0.px + Hensu.マウスの位置_px) * 地図の倍率; //ピクセル番地
		double マウス位置のピクセルY = (Hensu.map_0_0.py + Hensu.マウスの位置_py) * 地図の倍率; //ピクセル番地
		ClassLatLng マウス位置の緯度経度 = Keisan.fromPointToLatLng(マウス位置のピクセルY, マウス位置のピクセルX, Hensu.ズームレベル);
		Hensu.マウス位置の緯度 = マウス位置の緯度経度.緯度;
		Hensu.マウス位置の経度 = マウス位置の緯度経度.経度;
	}

	/**
	 * In follow mode the anchor is the current position.
	 */
	private void onスケール_LEVEL_Begin_追従_TRUE() {
		//画面の中心
		Hensu.画面の中心の緯度 = Hensu.現在地.緯度;
		Hensu.画面の中心の経度 = Hensu.現在地.経度;
	}

	/**
	 * Size changes by the truncated difference: 今のサイズ 300.0 and factor 1.05 give 315 - 300 = 15,
	 * so nsize 315 and m2 = 15 / 300 + 1 = 1.05.
	 */
	private void onスケール_LEVEL_Change_追従_FALSE(ScaleGestureDetector scaleGesture) {
		//マウスの座標から計算
		scale = scaleGesture.getScaleFactor(); //拡大率を取得
		
		int new_int_size = (int)(Hensu.今のサイズ*scale); // int型に変換
		int old_int_size = (int)Hensu.今のサイズ; // int型に変換
		int サイズの増分 = new_int_size - old_int_size;

		int nsize = (int) (Hensu.今のサイズ + サイズの増分); // 新しいサイズ
		float m2 = (float) サイズの増分 / Hensu.今のサイズ + 1.0f;
		// At the lowest or highest zoom level the size may not pass its limit; the gesture is
		// ignored there.
		if (nsize < Hensu.最小サイズ && Hensu.ズームレベル == Hensu.最小ズームレベル){
			return;
		} else if (nsize > Hensu.最大サイズ && Hensu.ズームレベル == Hensu.最大ズームレベル){
			return;
		}

		// Passing 最大サイズ switches to the next zoom level at 最小サイズ, and passing 最小サイズ to the
		// previous level at 最大サイズ; the renderer then rebuilds the map around the stored anchor.
		if (nsize >= Hensu.最大サイズ && Hensu.ズームレベル < Hensu.最大ズームレベル) {
			Hensu.今のサイズ = Hensu.最小サイズ;
			Hensu.ズームレベル = Hensu.ズームレベル + 1;
			mainActivity.mainTextView.invalidate();
			mainRenderer.地図の再表示(Hensu.マウス位置の緯度, Hensu.マウス位置の経度, Hensu.マウスの位置_px, Hensu.マウスの位置_py);
			return;

		} else if (nsize <= Hensu.最小サイズ && Hensu.ズームレベル > Hensu.最小ズームレベル) {
			Hensu.今のサイズ = Hensu.最大サイズ;
			Hensu.ズームレベル = Hensu.ズームレベル - 1;
			mainActivity.mainTextView.invalidate();
			mainRenderer.地図の再表示(Hensu.マウス位置の緯度, Hensu.マウス位置の経度, Hensu.マウスの位置_px, Hensu.マウスの位置_py);
			return;

		} else {
			// Within a level the anchor lat/lng stays under the focus: its world pixel × 今のサイズ /
			// 256 minus the focus gives the new map_0_0.
			Hensu.今のサイズ = (float) nsize;
			// 緯度/経度から座標（ピクセル数）へ変換
			ClassPxPy py2 = Keisan.fromLatLngToPoint(
					Hensu.マウス位置の緯度,
					Hensu.マウス位置の経度,
					Hensu.ズームレベル);

			double ratiodb = ((1.0 * Hensu.今のサイズ) / 256.0); // doubleに
			Hensu.map_0_0.px = (py2.px * ratiodb) - (double) Hensu.マウスの位置_px;
			Hensu.map_0_0.py = (py2.py * ratiodb) - (double) Hensu.マウスの位置_py;
			for (int i = 0; i < Hensu.maps.length; i++) {	// x,yは相対位置
				Hensu.maps[i].px = (float) ((double) Hensu.maps[i].x * Hensu.今のサイズ - Hensu.map_0_0.px);
				Hensu.maps[i].py = (float) ((double) Hensu.maps[i].y * Hensu.今のサイズ - Hensu.map_0_0.py);
				Hensu.maps[i].width  =Hensu.今のサイズ;
				Hensu.maps[i].height =Hensu.今のサイズ;
			}
			
			//地図のない所の補完
			mainRenderer.地図のない所を補完する();
			// 過去の記録
			if (Hensu.flag_過去の歩行記録の表示) {
				for (int i = 0; i < Hensu.過去ログの位置.length; i++) {
					Hensu.過去ログの位置[i].py = Hensu.マウスの位置_py + (Hensu.過去ログの位置[i].py - Hensu.マウスの位置_py) * m2;
					Hensu.過去ログの位置[i].px = Hensu.マウスの位置_px + (Hensu.過去ログの位置[i].px - Hensu.マウスの位置_px) * m2;
				}
			}

			// 現在の歩行記録
			if (Hensu.flag_現在の歩行記録の開始) {
				for (LogIchi ichiLog : Hensu.現在ログの位置) {
					ichiLog.py = Hensu.マウスの位置_py + (ichiLog.py - Hensu.マウスの位置_py) * m2;
					ichiLog.px = Hensu.マウスの位置_px + (ichiLog.px - Hensu.マウスの位置_px) * m2;
				}
			}
		}
		MainView.this.requestRender();
		mainActivity.mainTextView.invalidate();
	}

	/**
	 * Same steps as onスケール_LEVEL_Change_追従_FALSE, with the screen centre and 画面の中心 lat/lng as
	 * anchor instead of the focus.
	 */
	private void onスケール_LEVEL_Change_追従_TRUE(ScaleGestureDetector scaleGesture) {
		//画面の中心の座標から計算
		scale = scaleGesture.getScaleFactor(); //拡大率を取得
		
		int new_int_size = (int)(Hensu.今のサイズ*scale); // int型に変換
		int old_int_size = (int)Hensu.今のサイズ; // int型に変換
		int サイズの増分 = new_int_size - old_int_size;

		int nsize = (int) (Hensu.今のサイズ + サイズの増分); // 新しいサイズ
		float m2 = (float) サイズの増分 / Hensu.今のサイズ + 1.0f;
		if (nsize < Hensu.最小サイズ && Hensu.ズームレベル == Hensu.最小ズームレベル){
			return;
		} else if (nsize > Hensu.最大サイズ && Hensu.ズームレベル == Hensu.最大ズームレベル){
			return;
		}

		// Level switches rebuild the map around the screen centre, so the current position stays
		// at the centre.
		if (nsize >= Hensu.最大サイズ && Hensu.ズームレベル < Hensu.最大ズームレベル) {
			Hensu.今のサイズ = Hensu.最小サイズ;
			Hensu.ズームレベル = Hensu.ズームレベル + 1;
			mainActivity.mainTextView.invalidate();
			mainRenderer.地図の再表示(Hensu.画面の中心の緯度, Hensu.画面の中心の経度, (float) Hensu.画面の中心.px,(float) Hensu.画面の中心.py);
			return;

		} else if (nsize <= Hensu.最小サイズ && Hensu.ズームレベル > Hensu.最小ズームレベル) {
			Hensu.今のサイズ = Hensu.最大サイズ;
			Hensu.ズームレベル = Hensu.ズームレベル - 1;
			mainActivity.mainTextView.invalidate();
			mainRenderer.地図の再表示(Hensu.画面の中心の緯度, Hensu.画面の中心の経度, (float) Hensu.画面の中心.px,(float) Hensu.画面の中心.py);
			return;

		} else {
			Hensu.今のサイズ = (float) nsize;
			// 緯度/経度から座標（ピクセル数）へ変換
			ClassPxPy py2 = Keisan.fromLatLngToPoint(
					Hensu.画面の中心の緯度,
					Hensu.画面の中心の経度,
					Hensu.ズームレベル);

			double ratiodb = ((1.0 * Hensu.今のサイズ) / 256.0); // doubleに
			Hensu.map_0_0.px = (py2.px * ratiodb) - (double) Hensu.画面の中心.px;
			Hensu.map_0_0.py = (py2.py * ratiodb) - (double) Hensu.画面の中心.py;
			
			for(int i=0;i<Hensu.maps.length;i++){//x,yは相対位置
				Hensu.maps[i].px = (float) ((double) Hensu.今のサイズ*Hensu.maps[i].x - Hensu.map_0_0.px);
				Hensu.maps[i].py = (float) ((double) Hensu.今のサイズ*Hensu.maps[i].y - Hensu.map_0_0.py);
				Hensu.maps[i].width  =Hensu.今のサイズ;
				Hensu.maps[i].height =Hensu.今のサイズ;
			}
			
			//地図のない所の補完
			mainRenderer.地図のない所を補完する();
			
			// 過去の記録
			if (Hensu.flag_過去の歩行記録の表示) {
				for (int i = 0; i < Hensu.過去ログの位置.length; i++) {
					Hensu.過去ログの位置[i].py = (float) Hensu.画面の中心.py + (Hensu.過去ログの位置[i].py - (float) Hensu.画面の中心.py) * m2;
					Hensu.過去ログの位置[i].px = (float) Hensu.画面の中心.px + (Hensu.過去ログの位置[i].px - (float) Hensu.画面の中心.px) * m2;
				}
			}

			// 現在の歩行記録
			if (Hensu.flag_現在の歩行記録の開始) {
				for (LogIchi ichiLog : Hensu.現在ログの位置) {
					ichiLog.py = (float) Hensu.画面の中心.py + (ichiLog.py - (float) Hensu.画面の中心.py) * m2;
					ichiLog.px = (float) Hensu.画面の中心.px + (ichiLog.px - (float) Hensu.画面の中心.px) * m2;
				}
			}
		}
		MainView.this.requestRender();
		mainActivity.mainTextView.invalidate();
	}

	/**
	 * No work at pinch end; onScaleEnd resets flag_ピンチ and touchMode itself.
	 */
	private void onスケール_LEVEL_End(ScaleGestureDetector scaleGesture) {
	}
	
	// invalidateTimer
	void invalidateTimer() {
		if (timerTap != null) {
			timerTap.cancel();
			timerTap = null;
		}
	}

} //mainView
