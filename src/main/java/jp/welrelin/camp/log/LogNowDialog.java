/*
 * Dialog that shows figures for the recording in progress, meaning tracklog rows whose name_id is
 * null, and offers interval, discard, save and close buttons. The constructor sizes the window and
 * fills dialogDataList through 現在ログデータの更新, which also stores each figure in Hensu.現在ログデータ. It then
 * binds LogNowDialogAdapter to the list. Discarding, and saving with no points, both delete the
 * null-name_id rows, clear and persist the recording flag, reset the interval to 10 s when not
 * following, and hide MainActivity's log-end button. Saving with points opens LogSaveToFileDialog
 * instead.
 */
package jp.welrelin.camp.log;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Location;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class LogNowDialog extends Dialog implements View.OnClickListener
{
	public MainActivity 			mainActivity=null;
	public MainView 				mainView=null;
	/**
	 * Holds the interval picked in the choice dialog until OK copies it into Hensu.測位間隔秒.
	 */
	int			New測位間隔=10;

	Button 		Button保存終了=null;
	Button 		Button破棄終了=null;
	Button 		Button測位間隔の設定=null;
	Button 		Button閉じる=null;
	ListView 						ListView_リストビュー=null;//現在ログのデータを表示
	LogNowDialogAdapter 			dialogAdapter=null;
	/**
	 * Filled once from the constructor. The adapter is given this same list object.
	 */
	List<LogNowDialogData> 	dialogDataList = new ArrayList<LogNowDialogData>();
	public LogNowDialog(Context context) 
	{
		super(context);
		// The context must be a MainActivity; any other context throws ClassCastException here.
		mainActivity=(MainActivity)context;
		mainView=mainActivity.mainView;
		this.setTitle("ログの記録");
		this.setContentView(R.layout.log_now_dialog);		
		
		//ダイアログのサイズをコントロール
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The width is half the display in landscape and 90% in portrait. For example, a
		// 1080-pixel display gives 540 or 972.
		if(Hensu.flag_画面よこ==true){
			lp.width = (int)(Hensu.ディスプレーの幅*0.5);
		}else{
			lp.width = (int)(Hensu.ディスプレーの幅*0.9);
		}
		this.getWindow().setAttributes(lp);
		//表示するデータをリストに入れる
		現在ログデータの更新();
		ListView_リストビュー=(ListView)findViewById(R.id.log_now_dialog_リストビュー); 
		dialogAdapter = new LogNowDialogAdapter(mainActivity, R.layout.log_now_dialog_adapter, dialogDataList);
		ListView_リストビュー.setAdapter(dialogAdapter);
		
		Button保存終了=(Button)findViewById(R.id.log_now_dialog_button_保存終了);
		Button保存終了.setOnClickListener(this);
		
		Button破棄終了=(Button)findViewById(R.id.log_now_data_dialog_button_破棄終了);
		Button破棄終了.setOnClickListener(this);
		
		Button測位間隔の設定=(Button)findViewById(R.id.log_now_dialog_button_測位間隔の設定);
		Button測位間隔の設定.setOnClickListener(this);
		
		Button閉じる=(Button)findViewById(R.id.log_now_dialog_button_閉じる);
		Button閉じる.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) 
	{
		
		// Buttons are matched by reference against the fields set in the constructor.
		if(v==Button測位間隔の設定)
		{
			
			onButton測位間隔の設定();
			
		}
		else if(v==Button破棄終了)
		{
			
			onButton破棄終了();
			
		}
		else if(v==Button保存終了)
		{
			
			onButton保存終了();

		}
		else if(v==Button閉じる)
		{
			this.dismiss();
		}

	}	
	/**
	 * Always adds a point-count row, adds a distance row only with at least 2 points, and adds
	 * duration, start and end rows only with at least 1 point. The Hensu values are written even
	 * when no row is added. The list is not cleared here, so a second call appends the rows again.
	 */
	public void 現在ログデータの更新()
	{
		int pt_数=0;
		
		Cursor c_name = Hensu.DB.rawQuery("select count(*) from tracklog where name_id is null", null);
		// count(*) always yields one row, so the else branch is only a fallback.
		if(c_name.moveToNext()==true)
		{
			pt_数=c_name.getInt(0);
			Hensu.現在ログデータ.ポイント数=Integer.toString(c_name.getInt(0));
		}
		else
		{
			Hensu.現在ログデータ.ポイント数=Integer.toString(0);
		}
		c_name.close();
		LogNowDialogData data=new LogNowDialogData("ポイント",Hensu.現在ログデータ.ポイント数);
		dialogDataList.add(data);
		
		if(pt_数<2)
		{
			Hensu.現在ログデータ.歩行距離="0";
		}
		else
		{
			// Ordering by date makes the distance a sum of legs between points that are
			// consecutive in time.
			Cursor cur_reset = Hensu.DB.rawQuery("select lat,lng from tracklog where name_id is null order by date", null);
			if(cur_reset.moveToNext()==true)
			{
				double alat = cur_reset.getDouble(0);
				double alng = cur_reset.getDouble(1);
				double blat;
				double blng;
				double distance=0;

				float results[] = new float[3];	

				while(cur_reset.moveToNext()==true)
				{

					blat=cur_reset.getDouble(0);
					blng=cur_reset.getDouble(1);

					// distanceBetween writes metres into results[0]. For example, legs of 100 m
					// and 250 m add up to 350, which is shown as "0.350 km".
					Location.distanceBetween(blat, blng, alat, alng, results);
					distance = distance +Math.abs(results[0]);

					// The current point becomes the start of the next leg.
					alat = cur_reset.getDouble(0);
					alng = cur_reset.getDouble(1);
				}
				Hensu.現在ログデータ.歩行距離 = String.format("%.3f km", Math.abs(distance/1000.0));
			}
			else
			{
				Hensu.現在ログデータ.歩行距離="0";
			}
			cur_reset.close();
			LogNowDialogData data1=new LogNowDialogData("歩行距離",Hensu.現在ログデータ.歩行距離);
			dialogDataList.add(data1);
		}
		
		// With no points, the duration is 0時0分0秒 and both start and end show the current time.
		if(pt_数<1)
		{
			Hensu.現在ログデータ.所要時間=所要時間の計算(0);
			DateFormat df = new SimpleDateFormat("yyyy年M月d日 H時m分");
			Hensu.現在ログデータ.出発=df.format(new Date());
			Hensu.現在ログデータ.到着=df.format(new Date());
		}
		else
		{
			long 出発時刻 =0;
			long 到着時刻 =0;
			// "limit 0,1" after an ascending sort takes only the earliest row. The query at 353
			// takes only the latest row in the same way.
			Cursor c_min = Hensu.DB.rawQuery("select date from tracklog where name_id is null order by date asc limit 0,1", null);
			if(c_min.moveToNext()==true)
			{
				出発時刻 = c_min.getLong(0);
			}
			c_min.close();
			
			Cursor  c_max = Hensu.DB.rawQuery("select date,lat,lng from tracklog where name_id is null order by date desc limit 0,1", null);
			if(c_max.moveToNext()==true)
			{
				到着時刻 = c_max.getLong(0);
			}
			c_max.close();
			
			// Integer division happens on long values before conversion, so milliseconds are
			// dropped. For example, 3,725,900 ms becomes 3725 s.
			double 秒 = Math.abs((到着時刻-出発時刻)/1000);
			Hensu.現在ログデータ.所要時間 =所要時間の計算(秒);
			
			DateFormat df = new SimpleDateFormat("yyyy年M月d日 H時m分");
			Hensu.現在ログデータ.出発=df.format(new Date(出発時刻));
			Hensu.現在ログデータ.到着=df.format(new Date(到着時刻));

			LogNowDialogData data1=new LogNowDialogData("所要時間",Hensu.現在ログデータ.所要時間);
			dialogDataList.add(data1);

			LogNowDialogData data2=new LogNowDialogData("出発",Hensu.現在ログデータ.出発);
			dialogDataList.add(data2);

			LogNowDialogData data3=new LogNowDialogData("到着",Hensu.現在ログデータ.到着);
			dialogDataList.add(data3);

		}
	}
	/**
	 * Splits seconds into hours, then the remaining minutes, then the remaining seconds. For
	 * example, 3725 gives 1, then (3725-3600)/60 = 2, then 5, which is "1時2分5秒".
	 */
	String 所要時間の計算(double 秒)
	{
		int hh=0;
		int mm=0;
		int ss=0;

		hh=(int)(秒/3600);
		mm=(int)((秒-(hh*3600))/60);
		ss=(int)(秒-((hh*3600)+(mm*60)));

		return Integer.toString(hh) + "時" + Integer.toString(mm) + "分" + Integer.toString(ss) + "秒";
	}
	private void onButton測位間隔の設定()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		//ダイアログが勝手に消えないようにする
		builder.setTitle("GPS測位間隔（単位秒）");
		builder.setCancelable(false);
		
		// An item's index equals its value in seconds, so the chosen index is stored directly as
		// the interval.
		final CharSequence[] items ={"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20"};		
		int default_item=Hensu.測位間隔秒;
		// Reset to the current value, so pressing OK without touching the list keeps the interval
		// unchanged.
		New測位間隔=Hensu.測位間隔秒;
		builder.setSingleChoiceItems(items, default_item, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) 
			{
				New測位間隔=item;
			}
		});
		builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) 
			{
				Hensu.測位間隔秒=New測位間隔;
				
				
				// Saved under the key 測位間隔秒 in the preferences file キャンプ場マップ.
				SharedPreferences sp = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt("測位間隔秒", Hensu.測位間隔秒);
				editor.commit();
				
				// GPS is restarted with the new interval. When not following, the three
				// MainActivity buttons are made visible, and this dialog closes as well.
				mainActivity.gpsService.GPSの起動と測位間隔の変更(Hensu.測位間隔秒);
				if(Hensu.flag_追従==false)//追従しない時
				{
					mainActivity.Button現在地.setVisibility(View.VISIBLE);
					mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);				
					mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
				}

				LogNowDialog.this.dismiss();
			}
		});
		// Cancel leaves Hensu.測位間隔秒 as it was; the picked value stays only in New測位間隔.
		builder.setNegativeButton("キャンセル", null);
		builder.show();
	}

	private void onButton破棄終了()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle("確認");
		builder.setCancelable(false);
		builder.setMessage("記録を破棄して終了します。");
		builder.setPositiveButton("はい", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				// Only unsaved rows (name_id null) are removed; saved tracks are not touched.
				Hensu.DB.execSQL("delete from tracklog where name_id is null");
				if(mainActivity.logDialog!=null)
				{
					mainActivity.logDialog.Buttonログ記録開始.setVisibility(View.VISIBLE);
					mainActivity.logDialog.Buttonログ記録終了.setVisibility(View.GONE);
				}
				Hensu.flag_現在の歩行記録の開始=false;
				SharedPreferences sp = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putBoolean("flag_現在の歩行記録の開始", Hensu.flag_現在の歩行記録の開始);
				editor.commit();
				
				if(Hensu.flag_追従==false)
				{
					// The interval returns to 10 s only when not following; otherwise it stays as
					// it is.
					Hensu.測位間隔秒 = 10;
					mainActivity.gpsService.GPSの起動と測位間隔の変更(Hensu.測位間隔秒);
				}
				if(mainActivity.logDialog!=null)
				{
					mainActivity.logDialog.dismiss();
				}
				mainActivity.Buttonログ記録終了.setVisibility(View.GONE);
				mainActivity.mainView.requestRender();
				LogNowDialog.this.dismiss();
			}
		});
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which) {}});
		builder.show();
	}
	private void onButton保存終了()
	{
		// The number of unsaved points decides between the empty-data confirmation and the save
		// dialog.
		Cursor cur = Hensu.DB.rawQuery("select _id from tracklog where name_id is null", null);
		int count = cur.getCount();
		cur.close();
		// With no points, confirming does the same cleanup as discarding, under a message saying
		// there is nothing to save.
		if(count<1)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
			builder.setTitle("確認");
			builder.setCancelable(false);
			builder.setMessage("保存するデータは有りません!");
			builder.setPositiveButton("終了", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					Hensu.DB.execSQL("delete from tracklog where name_id is null");
					
					if(mainActivity.logDialog!=null)
					{
						mainActivity.logDialog.Buttonログ記録開始.setVisibility(View.VISIBLE);
						mainActivity.logDialog.Buttonログ記録終了.setVisibility(View.GONE);
					}
					
					Hensu.flag_現在の歩行記録の開始=false;	
					SharedPreferences sp = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sp.edit();
					editor.putBoolean("flag_現在の歩行記録の開始", Hensu.flag_現在の歩行記録の開始);
					editor.commit();
					
					if(Hensu.flag_追従==false)
					{
						Hensu.測位間隔秒 = 10;
						mainActivity.gpsService.GPSの起動と測位間隔の変更(Hensu.測位間隔秒);
					}
					
					mainActivity.Buttonログ記録終了.setVisibility(View.GONE);
					mainActivity.mainView.requestRender();
					
					LogNowDialog.this.dismiss();
				}
			});
			builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener(){public void onClick(DialogInterface dialog, int which) {}});
			builder.show();
		}
		else
		{
			// The keyboard is requested in the show listener so that the name field is on screen
			// when focus is asked for. This dialog stays open behind the save dialog.
			final LogSaveToFileDialog saveDlg = new LogSaveToFileDialog(mainActivity);
			saveDlg.setOnShowListener(new DialogInterface.OnShowListener()
			{
				public void onShow(DialogInterface dialog)
			    {
			        InputMethodManager imm = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			        imm.showSoftInput(saveDlg.et名前, 0);
			    }
			});
			
			saveDlg.show();
		}
	}
}
