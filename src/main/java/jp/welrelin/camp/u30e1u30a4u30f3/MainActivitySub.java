/*
 * Acts as a helper for MainActivity, using it as the Context for preferences, dialogs, display
 * metrics and the window manager. プリファレンスの読込 copies entries from the private preferences file
 * "キャンプ場マップ" into static fields of Hensu, and プリファレンスの保存 writes those fields back under the same
 * keys. Hensu is the shared state, so a change made elsewhere, such as the intro dialogs clearing
 * Hensu.flag_はじめにを表示, is only kept across launches if a save runs afterwards. The remaining
 * methods bulk-download map tiles to disk, derive text and image scale factors from screen
 * density, and remap a rotation matrix to the current screen rotation before reading orientation
 * angles.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.Surface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import jp.welrelin.camp.u30b3u30e2u30f3.ClassLatLng;

public class MainActivitySub {

	/**
	 * Set only by the constructor, and used by every method that needs a Context, resources or the
	 * window manager.
	 */
	MainActivity mainActivity = null;
	public MainActivitySub(MainActivity mainActivity){
		this.mainActivity =  mainActivity; 
	}
	
	
	
	
	//プリファレンスの読込
	public void プリファレンスの読込(){
		// Load and save open the same file name with MODE_PRIVATE, so a key renamed in one method
		// must be renamed in the other.
		SharedPreferences data = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
        // The empty string is the default for a missing key, so an absent or blank entry leaves
        // the URI null instead of being parsed.
        if( data.getString("Welrelin_Uri", "").equals("") == false ){
        	try{
        		Hensu.Welrelin_Uri = Uri.parse(data.getString("Welrelin_Uri", ""));
        	}catch(IllegalArgumentException e ){
        		e.printStackTrace();
        		Hensu.Welrelin_Uri = null;
        	}
        }else{
        	Hensu.Welrelin_Uri = null;
        }
        if( data.getString("sd_card_uri", "").equals("") == false ){
        	try{
        		Hensu.sd_card_uri = Uri.parse(data.getString("sd_card_uri", ""));
        	}catch(IllegalArgumentException e ){
        		e.printStackTrace();
        		Hensu.sd_card_uri = null;
        	}
        }else{
        	Hensu.sd_card_uri = null;
        }
        // Each default applies only when the key has never been saved; on a first launch, for
        // example, the zoom level starts at 5.
        Hensu.flag_スタンプ写真更新 = data.getBoolean("flag_スタンプ写真更新", true);
        Hensu.ズームレベル = data.getInt("ズームレベル", 5);
        // getFloat throws ClassCastException when the stored value is an int, so the catch reads
        // it as an int and widens it. The default is the field's current value, so a missing key
        // leaves Hensu.今のサイズ unchanged.
        try{
        	Hensu.今のサイズ = data.getFloat("今のサイズ", Hensu.今のサイズ);
        }catch(Exception e){
        	Hensu.今のサイズ = data.getInt("今のサイズ", (int)Hensu.今のサイズ);
        }
        Hensu.flag_はじめにを表示 = data.getBoolean("flag_はじめにを表示", true);
        
        // The search point is stored as text and NaN marks "no point". Saving NaN writes "NaN"
        // through Double.toString, which Double.parseDouble reads back as NaN, so an unset point
        // survives a save and a load.
        String str_検索地緯度 = data.getString("検索地.緯度", "");
        String str_検索地経度 = data.getString("検索地.経度", "");
        if( str_検索地緯度.equals("") == false ){
        	Hensu.検索地.緯度 = Double.parseDouble(str_検索地緯度);
        }else{
        	Hensu.検索地.緯度 = Double.NaN;
        	
        }
        if( str_検索地経度.equals("") == false ){
        	Hensu.検索地.経度 = Double.parseDouble(str_検索地経度);
        }else{
        	Hensu.検索地.経度 = Double.NaN;
        }
        
        Hensu.表示中の地図 = data.getInt("表示中の地図", 201);
        Hensu.最小ズームレベル = data.getInt("最小ズームレベル", 5);
        Hensu.最大ズームレベル = data.getInt("最大ズームレベル", 20);
        
        Hensu.選択中の都道府県 = data.getString("選択中の都道府県", "未選択");
        // These are written only by the exit-time branch of プリファレンスの保存, so until the first such
        // save they fall back to 35.0 and 135.0.
        Hensu.文字列_画面の中心の緯度 = data.getString("screen_center_lat", "35.0");
        Hensu.文字列_画面の中心の経度 = data.getString("screen_center_lng", "135.0");
		    
        Hensu.flag_訪問済みの駅を青 = data.getBoolean("flag_訪問済みの駅を青", true);
		Hensu.flag_縮小拡大ボタンの表示 = data.getBoolean("flag_縮小拡大ボタンの表示", true);
		Hensu.flag_検索地の青マーク = data.getBoolean("flag_検索地の青マーク", true);
		Hensu.flag_訪問記録について = data.getBoolean("flag_訪問記録について", true);
		// These camera values are also saved only in the exit-time branch, and they default to 0
		// or "auto" until then.
		Hensu.aspect = data.getFloat("aspect", 0f);
        Hensu.picture_width = data.getInt("picture_width", 0);
        Hensu.picture_height  = data.getInt("picture_height", 0);
        Hensu.preview_width = data.getInt("preview_width", 0);
        Hensu.preview_height  = data.getInt("preview_height", 0); 
        Hensu.フラッシュ = data.getString("フラッシュ","auto");
       
        Hensu.flag_ログの説明の表示 = data.getBoolean("flag_ログの説明の表示", true);
        Hensu.flag_地図をファイルから読込む = data.getBoolean("flag_地図をファイルから読込む", true);
        Hensu.flag_表示中の地図を保存 = data.getBoolean("flag_表示中の地図を保存", false);
        Hensu.地図の保存先 = data.getString("地図の保存先", "");
        Hensu.地図の保存先_既定値 = data.getString("地図の保存先_既定値", "");
        Hensu.地図の保存先_外部or内部 = data.getString("地図の保存先_外部or内部", "内部");
        Hensu.測位間隔秒 = data.getInt("測位間隔秒", 10);
        Hensu.flag_追従 = data.getBoolean("flag_追従", false);
    	Hensu.flag_オートキャンプ場のみ表示 = data.getBoolean("flag_オートキャンプ場のみ表示", false);
    	Hensu.flag_お気に入りのキャンプ場のみ表示 = data.getBoolean("flag_お気に入りのキャンプ場のみ表示", false);
    	Hensu.flag_登録地の表示 = data.getBoolean("flag_登録地の表示", false);
    	Hensu.flag_写真の保存先の移行完了 = data.getBoolean("flag_写真の保存先の移行完了", false);
    	Hensu.flag_ヘッドアップ = data.getBoolean("flag_ヘッドアップ", false);
    	Hensu.flag_タップで標高の表示 = data.getBoolean("flag_タップで標高の表示", true);
    	Hensu.flag_ロングタップでナビの起動 = data.getBoolean("flag_ロングタップでナビの起動", true);
    	Hensu.flag_現在地ボタンで標高の表示 = data.getBoolean("flag_現在地ボタンで標高の表示", true);
    	Hensu.flag_現在地のマーク矢印 = data.getBoolean("flag_現在地のマーク矢印", false);

	}

	/**
	 * The two URIs are written only when non-null, so setting one to null leaves the previously
	 * stored string in place, and the next load restores it.
	 */
	public void プリファレンスの保存(){
		SharedPreferences data = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = data.edit();
		if( Hensu.Welrelin_Uri != null )	editor.putString("Welrelin_Uri", Hensu.Welrelin_Uri.toString());

		if( Hensu.sd_card_uri != null ) editor.putString("sd_card_uri", Hensu.sd_card_uri.toString());
        editor.putBoolean("flag_スタンプ写真更新", Hensu.flag_スタンプ写真更新);
		editor.putInt("ズームレベル", Hensu.ズームレベル);
		// Written with putFloat, so later loads take the getFloat path rather than the int
		// fallback.
		editor.putFloat("今のサイズ", Hensu.今のサイズ);
		editor.putString("検索地.緯度", Double.toString(Hensu.検索地.緯度));
		editor.putString("検索地.経度", Double.toString(Hensu.検索地.経度));
		editor.putInt("表示中の地図", Hensu.表示中の地図);
		editor.putInt("最小ズームレベル", Hensu.最小ズームレベル);
		editor.putInt("最大ズームレベル", Hensu.最大ズームレベル);
		editor.putBoolean("flag_はじめにを表示", Hensu.flag_はじめにを表示);
		editor.putString("選択中の都道府県", Hensu.選択中の都道府県);
		
        editor.putBoolean("flag_訪問済みの駅を青", Hensu.flag_訪問済みの駅を青);
		editor.putBoolean("flag_縮小拡大ボタンの表示", Hensu.flag_縮小拡大ボタンの表示);
		editor.putBoolean("flag_検索地の青マーク", Hensu.flag_検索地の青マーク);
		editor.putBoolean("flag_訪問記録について", Hensu.flag_訪問記録について);

		editor.putInt("測位間隔秒", Hensu.測位間隔秒);
        editor.putBoolean("flag_ログの説明の表示", Hensu.flag_ログの説明の表示);
        editor.putBoolean("flag_地図をファイルから読込む", Hensu.flag_地図をファイルから読込む);
        editor.putBoolean("flag_表示中の地図を保存", Hensu.flag_表示中の地図を保存);
        editor.putString("地図の保存先", Hensu.地図の保存先);
        editor.putString("地図の保存先_既定値", Hensu.地図の保存先_既定値);
        editor.putString("地図の保存先_外部or内部", Hensu.地図の保存先_外部or内部);
        editor.putBoolean("flag_追従", Hensu.flag_追従);
        editor.putBoolean("flag_オートキャンプ場のみ表示", Hensu.flag_オートキャンプ場のみ表示);
        editor.putBoolean("flag_お気に入りのキャンプ場のみ表示", Hensu.flag_お気に入りのキャンプ場のみ表示);
        editor.putBoolean("flag_登録地の表示", Hensu.flag_登録地の表示);
        editor.putBoolean("flag_写真の保存先の移行完了", Hensu.flag_写真の保存先の移行完了);
        editor.putBoolean("flag_ヘッドアップ", Hensu.flag_ヘッドアップ);
        editor.putBoolean("flag_タップで標高の表示", Hensu.flag_タップで標高の表示);
        editor.putBoolean("flag_ロングタップでナビの起動", Hensu.flag_ロングタップでナビの起動);
        editor.putBoolean("flag_現在地ボタンで標高の表示", Hensu.flag_現在地ボタンで標高の表示);
        editor.putBoolean("flag_現在地のマーク矢印", Hensu.flag_現在地のマーク矢印);
 	
		
        //終了時に保存するもの
        if(Hensu.flag_終了時){
        	float screen_center_x = Hensu.ディスプレーの幅 / 2f;
        	float screen_center_y = Hensu.ディスプレーの高さ / 2f;
        	double サイズ比 = 256.0 / Hensu.今のサイズ;
        	double screen_center_px = ( screen_center_x + Hensu.map_0_0.px ) * サイズ比;
        	double screen_center_py = ( screen_center_y + Hensu.map_0_0.py ) * サイズ比;
        	
    		ClassLatLng 画面の中心 = Keisan.fromPointToLatLng(screen_center_py, screen_center_px, Hensu.ズームレベル);
    		editor.putString("screen_center_lat", Double.toString(画面の中心.緯度));
    		editor.putString("screen_center_lng", Double.toString(画面の中心.経度));
   		
    		editor.putFloat("aspect", Hensu.aspect);
    		editor.putInt("picture_width", Hensu.picture_width);
    		editor.putInt("picture_height", Hensu.picture_height);
    		editor.putInt("preview_width", Hensu.preview_width);
    		editor.putInt("preview_height", Hensu.preview_height);
    		editor.putString("フラッシュ", Hensu.フラッシュ);
        }
    	// commit writes synchronously, and its boolean result is ignored.
    	editor.commit();
	}

	/**
	 * Only the "承諾" button clears the flag, and "閉じる" leaves it set. The cleared flag reaches
	 * storage only when プリファレンスの保存 runs later.
	 */
	void はじめに_責任を負いません(){
		//ダイアログのインスタンスを生成
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		//タイトルを設定
		builder.setTitle("はじめに");
		//メッセージを設定
		builder.setMessage(
			android.text.Html.fromHtml(
					"<html>"
					+"<p>"
					+"本作者は、当アプリにおいてエラーやバグ・論理的誤り・不具合がないこと、当アプリが提供する情報の正確性・適切性・確実性について、一切保証しておりません。"
					+"</p><p>"
					+"当アプリは、国土地理院からの情報とGoogl社が提供する地図を利用しています。両者の提供条件・仕様等が変更されることにより、当アプリが利用できなくなることがあります。ご了承ください。"
					+"</p><p>"
					+"掲載されている情報や写真については最新の情報とは限りません。必ずご自身で事前にご確認の上、ご利用ください。"
					+"</p><p>"
					+"当プリはGPSを使用しま。GPSはバッテリーの消耗が激しいのでご注意ください。"
					+"</p><p>"
					+"本作者は、本アプリ使用によるいかなる損失または損害に対しても、責任を負いません。"
					+"</p>"
					+"</html>"
			)

		);
		 // 中立ボタンイベント追加
		builder.setNeutralButton("閉じる", null);
		 
		// OKボタンリスナの作成
		DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {
		 
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	// Changes only the in-memory flag, and the dialog closes on its own after the
		    	// click.
		    	Hensu.flag_はじめにを表示 = false;//今後表示しない
		    }
		};
		
		// OKボタンイベント追加
		builder.setNegativeButton("承諾", ok_listener);
		 
		// ダイアログの作成と表示
		builder.show();
	}

	/**
	 * Behaves like はじめに_責任を負いません, except that the button that clears the flag is labelled
	 * "今後表示しない".
	 */
	void はじめに(){
		//ダイアログのインスタンスを生成
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		//タイトルを設定
		builder.setTitle("はじめに");
		//メッセージを設定
		builder.setMessage(
			android.text.Html.fromHtml(
					"<html>"
					+"<p>"
					 +"<font color=red><BIG>地図上の「マーク」又は「キャンプ場」の名称をタップ</BIG></font>してください。"
					 +"その「キャンプ場」の情報が表示されます。"
					+"</p>"
					+"</html>"
			)
		);
		
		// 中立ボタンイベント追加
		builder.setNeutralButton("閉じる", null);
		 
		// OKボタンリスナの作成
		DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {
		 
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	Hensu.flag_はじめにを表示 = false;//今後表示しない
		    }
		};
		
		// OKボタンイベント追加
		builder.setNegativeButton("今後表示しない", ok_listener);
		 
		// ダイアログの作成と表示
		builder.show();
	}

	
	/*---------------------------------------------
	 * AlertDialogのサンプル
	 * ---------------------------------------------*/
	public void AlertDialogのサンプル()
	{
		//ダイアログのインスタンスを生成
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		//タイトルを設定
		builder.setTitle("キャンプ場 確認");
		//メッセージを設定
		builder.setMessage("GPSログを読み込みます。");
		// OKボタンリスナの作成
		DialogInterface.OnClickListener ok_listener = new DialogInterface.OnClickListener() {
		 
		    // All three listeners are empty, so each button only dismisses the dialog. Because
		    // setCancelable(false) is set, the back key and outside touches cannot dismiss it;
		    // only the buttons close it.
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		};
		// OKボタンイベント追加
		builder.setPositiveButton("ＯＫ", ok_listener);
		 
		// 中立ボタンリスナの作成
		DialogInterface.OnClickListener neutral_listener = new DialogInterface.OnClickListener() {
		 
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		};
		
		// 中立ボタンイベント追加
		builder.setNeutralButton("中立", neutral_listener);
		
		// キャンセルボタンリスナの作成
		DialogInterface.OnClickListener cancel_listener = new DialogInterface.OnClickListener() {
		 
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    }
		};
		
		// キャンセルボタンイベント追加
		builder.setNegativeButton("キャンセル", cancel_listener);
		 
		// ダイアログのキャンセルが可能かどうかを設定
		builder.setCancelable(false);
		 
		// ダイアログの作成と表示
		builder.show();
	}
	
	/**
	 * Fetches every tile of levels 0 to 5, where each level is a 2^level by 2^level grid:
	 * 1+4+16+64+256+1024 = 1365 tiles. Each tile is saved as 地図の保存先/level/x/level-x-y.png. All
	 * network and file I/O blocks the calling thread.
	 */
	public void ダウンロード後ディスクに保存_レベル0_to_レベル5(){
		long 開始時刻 = System.currentTimeMillis();
		// count goes up once per tile whatever the outcome, so it ends at 1365. It is used only as
		// the index in the log lines.
		int count = 0;
		for( int level = 0  ; level <= 5 ; level++ ){
			int nx = (int) Math.pow(2, level);
			int ny = nx;
			for( int x = 0 ; x < nx ; x++ ){
				for( int y = 0 ; y < ny ; y++ ){
					String パス = Hensu.地図の保存先 + "/" + level + "/" + x + "/" + level + "-" + x + "-" + y + ".png";
					String 短名 = level + "-" + x + "-" + y + ".png";
					// Tiles already on disk are skipped, so running the method again only fetches
					// what is missing.
					if( new File(パス).exists() ){
						count++;
						continue;
					}
					Bitmap 地理院strd = null;
					try{
						// Any exception, or a stream BitmapFactory cannot decode, leaves the
						// bitmap null, and the tile is skipped before any directory is created.
						InputStream is = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/" + level + "/" + x + "/" + y + ".png").openStream();
						地理院strd = BitmapFactory.decodeStream(is);
						is.close();
					} catch (Exception e) {
						地理院strd = null;
					}
					if( 地理院strd == null ){
						count++;
						continue;
					}
					//地理院strdをファイルに書き込む
					//先ず 地理院strdの場所であるフォルダー地図の保存先/level/x/ の存在を確認。
					String dirpath = Hensu.地図の保存先 + "/" + level + "/" + x;
					File dirfile = new File(dirpath);
					if (dirfile.exists() == false) {
						// The result of mkdirs is not checked; if it fails, the failure shows up
						// as an IOException when the output stream is opened below.
						dirfile.mkdirs();
					}
					
					//地理院strd をフォルダーの中に保存
					FileOutputStream fos;
					try {
						fos = new FileOutputStream(new File(パス));
						boolean 書込み成功 = 地理院strd.compress( Bitmap.CompressFormat.PNG, 100, fos );
						fos.close();
						// A false result from compress is turned into an IOException so that it
						// shares the catch path, which deletes the partly written file.
						if( !書込み成功 ) throw new IOException();
					} catch (IOException e) {
						//書き込みに失敗した場合
						new File(パス).delete();
						System.out.println(count + " 書込み失敗  " + 短名);
						count++;
						continue;
					}
					System.out.println(count + " 書込み完了  " + 短名);
					count++;
				}
			}
		}
		long 終了時刻 = System.currentTimeMillis();
		// Integer division truncates, so a run of 1.9 s is reported as 1 second.
		System.out.println("ダウンロード完了  経過時間  " + (終了時刻-開始時刻)/1000 + "秒");
	}

	
	
	//現在利用可能なメモリーを取得
	public long 使用可能メモリーの取得(){
	    final Runtime runtime = Runtime.getRuntime();
	    // Both values are truncated to whole MB before the subtraction. Example: max 256, total
	    // 100, free 40 gives used 60 and a result of 196.
	    final long 使用中のメモリーMB = (runtime.totalMemory() - runtime.freeMemory()) / (1024*1024);
	    final long 最大ヒープサイズMB = runtime.maxMemory() / (1024*1024);
	    final long 使用可能メモリーMB = 最大ヒープサイズMB - 使用中のメモリーMB;	    
	    return 使用可能メモリーMB;
	}
	
	
	
	/*---------------------------------------------
	 * 画面文字サイズの設定
	 * ---------------------------------------------*/
	public void 文字サイズの設定(){
		// densityDpi : density の160倍。 240なら density=1.5 。
		float density = mainActivity.getResources().getDisplayMetrics().densityDpi  / 160f;
		// Converts the width to dp and gives 13 per 320 dp. Example: 1080 px at 480 dpi means
		// density 3, 360 dp, and 360 / 320 × 13 = 14.625.
		Hensu.文字サイズ = Hensu.ディスプレーの幅 / density / 320f * 13f;
	}

	
	
	/*---------------------------------------------
	 * 距離計測の画像サイズ計算
	 * ---------------------------------------------*/	
	public float 距離計測の画像サイズ計算(){
		// densityDpi : density の160倍。 240なら density=1.5 。
		float density = mainActivity.getResources().getDisplayMetrics().densityDpi  / 240f;//240を基準値とする
		// Ratio to a 240 dpi baseline: 480 dpi gives 2.0, and 160 dpi gives about 0.667.
		return density;
		
	}
	
	
	/*---------------------------------------------
	 * getOrientation
	 * ---------------------------------------------*/	
	public void getOrientation(float[] R,float outR[]){
		
	    /* Getorientationによる方位取得 */
	    //ScreenのORIENTATION（画面の向き）によるOrientationサービスの軸マッピング変換
	    switch(mainActivity.getWindowManager().getDefaultDisplay().getRotation()){
	    // 0 - (default) portrait
	    case Surface.ROTATION_0:  
	        // In portrait the matrix is used unchanged, and outR receives azimuth, pitch and roll
	        // in radians.
	        SensorManager.getOrientation( R, outR );
	        break;
	    // 1 - right hand side landscape
	    case Surface.ROTATION_90: 
	    	// The buffers here are 16 elements long, so R is expected as a 4×4 matrix. The new X
	    	// axis is the device's Y axis and the new Y axis is the device's minus-X axis.
	    	float[] inR1 = new float[16];            	           
	        //remapcoordsystemを利用して空間座標を変更
	    	SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y,SensorManager.AXIS_MINUS_X,inR1);
	    	SensorManager.getOrientation(inR1, outR);
	    	break;
		// 2 - upside-down portrait
	    case Surface.ROTATION_180: {
	    	// inR1 is the variable declared in the ROTATION_90 case, which is still in scope here,
	    	// so it is assigned a fresh array. The same quarter-turn remap is then applied twice.
	    	inR1 = new float[16]; 
	    	float[] inR2 = new float[16]; 
	            //スクリーンの向きが0度からの場合、空間座標を変更
	    	SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_Y,SensorManager.AXIS_MINUS_X,inR1);
	            //二度目の変換
	    	SensorManager.remapCoordinateSystem(inR1, SensorManager.AXIS_Y, SensorManager.AXIS_MINUS_X, inR2);
	    	SensorManager.getOrientation( inR2, outR );
	    	} break;
		// 3 - left hand side landscape
	    case Surface.ROTATION_270:    
	    	// This is the opposite quarter-turn to ROTATION_90: the new X axis is minus-Y and the
	    	// new Y axis is X.
	    	float[] inR3 = new float[16];            	           
	            //スクリーンの向きが0度からの場合、空間座標を変更
	    	SensorManager.remapCoordinateSystem(R, SensorManager.AXIS_MINUS_Y,SensorManager.AXIS_X,inR3);
	    	SensorManager.getOrientation(inR3, outR);
	    	break;
	    }
	}
}
