/*
 * Starts a new walk log recording. The user picks a GPS interval of 0 to 20 seconds from a
 * single-choice list and can tick follow mode. On OK, 測位間隔の設定_ログ開始 deletes any unnamed track rows
 * and stores the interval and the recording flag in Hensu and in preferences. It then restarts GPS
 * with the new interval, shows the stop button and dismisses the dialog. onClick then sets the
 * follow flag from the checkbox state held in temp_追従.
 */
package jp.welrelin.camp.log;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class LogStartDialog extends Dialog implements View.OnClickListener {

	MainActivity mainActivity = null ;
	public TextView textInfo = null;
	Button ButtonＯＫ = null;
	Button Buttonキャンセル = null;

	/**
	 * The interval picked in the list, applied only when OK is pressed. Cancel leaves Hensu.測位間隔秒
	 * unchanged.
	 */
	public int New測位間隔 = 0 ;
	/**
	 * The checkbox state, copied into Hensu.flag_追従 only on OK.
	 */
	public boolean temp_追従 = false ;

	public LogStartDialog( Context context ) {
		super( context );
		this.mainActivity = (MainActivity)context;

		setContentView( R.layout.log_start_dialog );

		setTitle("ログの記録開始");

		textInfo = (TextView)findViewById(R.id.log_start_dialog_text_info);

		ButtonＯＫ = (Button)findViewById(R.id.log_start_dialog_button_ok);
		ButtonＯＫ.setOnClickListener(this);

		Buttonキャンセル = (Button)findViewById(R.id.log_start_dialog_button_cancel);
		Buttonキャンセル.setOnClickListener(this);

		CheckBox checkbox_tuijyu = (CheckBox)findViewById(R.id.log_start_dialog_checkbox_tuijyu);
		checkbox_tuijyu.setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(CompoundButton arg0, boolean check) {
						if( check == true ) {
							temp_追従 = true ;
						}else{
							temp_追従 =  false ;
						}
					}
				}
		);

		// Each entry's text equals its position, so a list position is the interval in seconds.
		// For example, tapping "5" sets 5.
		String[] data = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"  };
		ListView listView = (ListView) findViewById( R.id.log_start_dialog_listview ) ;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>( getContext(), android.R.layout.simple_list_item_single_choice, data );
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The previous interval is both checked in the list and copied into New測位間隔, so pressing
		// OK without a tap keeps it.
		listView.setItemChecked( Hensu.測位間隔秒, true ); // 前回の状態から設定
		New測位間隔 = Hensu.測位間隔秒 ;
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				New測位間隔 = position;
			}
		});

	}

	@Override
	public void onClick(View v) {

		if (v == ButtonＯＫ){

			// The follow flag is set after this call, which has already restarted GPS and
			// dismissed the dialog.
			測位間隔の設定_ログ開始();

			//標高取得処理の中断
			Hensu.Thread標高取得.表示 = false;

			mainActivity.mainView.requestRender() ;

			if( temp_追従 == true ){
				Hensu.flag_追従 = true ;
			}else{
				Hensu.flag_追従 = false ;
			}

		} else if (v ==  Buttonキャンセル){
			this.dismiss();

		}
	}

	public void 測位間隔の設定_ログ開始(){

		//既に記録中の航跡がある場合は、DBから消す（＝ログ終了せずに新規ログ記録開始）
		Hensu.DB.execSQL("delete from tracklog where name_id is null");

		Hensu.測位間隔秒 = New測位間隔 ;
		Hensu.flag_現在の歩行記録の開始 = true ;

		//測位間隔のプリファレンス保存
		SharedPreferences pref = mainActivity.getSharedPreferences("キャンプ場マップ", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("測位間隔秒", Hensu.測位間隔秒);
		editor.putBoolean("flag_現在の歩行記録の開始", Hensu.flag_現在の歩行記録の開始);
		editor.commit();

		// GPS is restarted only after the new interval has been stored, so the service is started
		// with the value just chosen.
		mainActivity.gpsService.GPSの起動と測位間隔の変更( Hensu.測位間隔秒 ) ;

		mainActivity.Buttonログ記録終了.setVisibility(View.VISIBLE);
				
		
		Toast.makeText(mainActivity, "「ログの記録は、サービスとしてバックグラウンドで実行されますので、アプリを終了しても記録し続けます。終了する場合は、アプリを再度起動して終了してください。」", Toast.LENGTH_LONG).show();				

		this.dismiss();
		
		mainActivity.Buttonログ記録終了.setVisibility( View.VISIBLE );

	}

}
