/*
 * Shows a summary of the loaded past walk log (from Hensu.過去ログデータ) as five title/value rows in a
 * list, with three buttons. The constructor fills dialogDataList and hands it to a
 * LogPastDialogAdapter. onClick works on shared static state in Hensu and on MainActivity's views:
 * one button ends the past-log display, one toggles the altitude graph and rebuilds its image, and
 * one recentres the map on the log. Each button path ends by dismissing the dialog. The context
 * passed in must be the MainActivity, because it is cast to it.
 */
package jp.welrelin.camp.log;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Gazo;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainRenderer;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class LogPastDialog extends Dialog implements View.OnClickListener {
	
	public MainActivity mainActivity = null;
	public MainView mainView = null;
	Button Button表示終了 = null ;
	Button Button標高グラフ表示 = null ;
	Button Button閉じる = null ;
	ListView ListView_リストビュー = null ;
	LogPastDialogAdapter dialogAdapter = null ;
	List<LogPastDialogData> dialogDataList = new ArrayList<LogPastDialogData>();

	public LogPastDialog(Context context) {
		super(context);
		// The cast fails with a ClassCastException if the dialog is created from any context other
		// than MainActivity.
		mainActivity = (MainActivity)context;

		setTitle( Hensu.過去ログデータ.ファイル名 ) ;

		mainView = mainActivity.mainView ;

		// The width is changed after the content view is set, and it is applied through
		// setAttributes, because editing the returned params alone does not resize the window.
		setContentView(R.layout.log_past_dialog );

		//ダイアログのサイズを指定（幅）
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// In landscape the dialog takes half the display width; in portrait it takes 90%. For
		// example, a 1080 px wide display gives 540 px in landscape and 972 px in portrait.
		if( Hensu.flag_画面よこ == true ) {
			params.width = (int)(Hensu.ディスプレーの幅 * 0.5 ) ;	
		} else {
			params.width = (int) (Hensu.ディスプレーの幅 * 0.9 );	
		}
		getWindow().setAttributes(params);

		LogPastDialogData data ;
		// The rows are shown in the order they are added: point count, walking distance, elapsed
		// time, departure, arrival.
		data = new LogPastDialogData("ポイント", Hensu.過去ログデータ.ポイント数 ) ;
		dialogDataList.add( data ) ;
		data = new LogPastDialogData("歩行距離", Hensu.過去ログデータ.歩行距離 ) ;
		dialogDataList.add( data ) ;
		data = new LogPastDialogData("所要時間", Hensu.過去ログデータ.所要時間 ) ;
		dialogDataList.add( data ) ;
		data = new LogPastDialogData("出発", Hensu.過去ログデータ.出発 ) ;
		dialogDataList.add( data ) ;
		data = new LogPastDialogData("到着", Hensu.過去ログデータ.到着 ) ;
		dialogDataList.add( data ) ;

		ListView_リストビュー = (ListView) findViewById(R.id.log_past_dialog_リストビュー ) ;
		dialogAdapter = new LogPastDialogAdapter( mainActivity, R.layout.log_past_dialog_adapter, dialogDataList ) ;
		ListView_リストビュー.setAdapter( dialogAdapter ) ;

		Button表示終了 = (Button)findViewById( R.id.log_past_dialog_button_表示終了 );
		Button表示終了.setOnClickListener( this );
		Button標高グラフ表示 = (Button)findViewById( R.id.log_past_dialog_button_標高グラフ表示 );
		Button標高グラフ表示.setOnClickListener( this );
		// The red text marks the altitude graph as already on when the dialog opens; onClick keeps
		// this colour in step with the flag.
		if( Hensu.flag_標高グラフの表示 == true ) {
			Button標高グラフ表示.setTextColor( Color.RED ) ;	
		}
		Button閉じる = (Button)findViewById( R.id.log_past_dialog_button_閉じる );
		Button閉じる.setOnClickListener( this );

    }
	
	@Override
	public void onClick(View v) {
		// Ending the display clears the past-log flag and the selected log id, and swaps the log
		// dialog's start and end buttons back. The log dialog is checked for null because it may
		// never have been created.
		if ( v == Button表示終了 ){
			Hensu.flag_過去の歩行記録の表示 = false ;
			if( mainActivity.logDialog != null ) {
				mainActivity.logDialog.Buttonログ表示開始.setVisibility(View.VISIBLE);
				mainActivity.logDialog.Buttonログ表示終了.setVisibility(View.GONE);	
			}
			mainActivity.Buttonログ表示終了.setVisibility(View.GONE);
			Hensu.過去の歩行記録_name_id = "" ;
			this.dismiss();

			mainActivity.mainView.requestRender();

		} else if ( v == Button標高グラフ表示 ){

			//標高グラフの表示フラグの切り替え
			Hensu.flag_標高グラフの表示 = ! Hensu.flag_標高グラフの表示 ;

			//丸ボタンの色変え
			if( Hensu.flag_標高グラフの表示 == true ) {
				Button標高グラフ表示.setTextColor( Color.RED ) ;
			}else{
				Button標高グラフ表示.setTextColor( Color.BLACK ) ;
			}

			// The graph image is rebuilt on every toggle, both on and off, and the registration
			// flag is cleared before the render request.
			MainRenderer.AltituedePNG = Gazo.画像作成_標高グラフ_過去ログ() ;

			Hensu.flag_標高グラフの登録 = false ;
			mainView.requestRender() ;

			this.dismiss();

		} else if ( v == Button閉じる ){

			// Follow mode is switched off and its button hidden before the map is moved, so the
			// recentring below is not tied to the current position.
			if( Hensu.flag_追従 == true ){
				Hensu.flag_追従 = false ;
				mainActivity.Button追従終了.setVisibility(View.GONE);
			}
			
			// The middle element of the past log positions is used as the map centre. For example,
			// 9 points give index 4 and 10 points give index 5.
			int i2 = Hensu.過去ログの位置.length / 2 ;
			double lat = Hensu.過去ログの位置[i2].緯度 ;
			double lng = Hensu.過去ログの位置[i2].経度 ;

			// The screen centre is half the display size. For example, a 1080×1920 display gives
			// x=540 and y=960.
			int y真ん中 = (int)( Hensu.ディスプレーの高さ / 2.f );
			int x真ん中 = (int)( Hensu.ディスプレーの幅 / 2.f );

			MainView.mainRenderer.地図の再表示( lat, lng, x真ん中, y真ん中 ) ;
			
			// The preferences are saved after the map is moved, so the new view state is kept.
			mainActivity.mainActivitySub.プリファレンスの保存();
			this.dismiss();

		}
	}
	
}
