/*
 * Loads a GPX track named by the "FullFileName" string extra into the shared Hensu log state and
 * returns RESULT_OK or RESULT_CANCELED to the caller. onCreate shows a horizontal progress dialog
 * and starts run() on a new thread. run() parses the file and passes the point list to
 * FileからMemory when the first point has a positive time, or to FileからMemory_noFilter otherwise.
 * Both loaders fill Hensu.過去ログの位置, project each point through Keisan, rebuild cumulative distances
 * with 距離計算 and write summary text into Hensu.過去ログデータ. The worker reaches the UI only through
 * handler: what 1 moves the progress bar, and what 0 closes the dialog, sets the result from kekka
 * and finishes.
 */
package jp.welrelin.camp.log;

import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import jp.welrelin.camp.gpx.Gpx_Reader_StAX;
import jp.welrelin.camp.gpx.Gpx_TRKPT;
import jp.welrelin.camp.u30b3u30e2u30f3.LatLonEle;
import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;

public class GpxFileToMemoryActivity_File extends AppCompatActivity implements Runnable
{
	String FullFileName = "";
	File file = null;
	private ProgressDialog progressDialog;//ポップアップ
	int ポイント数 = 0;
	/**
	 * Written by the worker thread and read by handler on message 0. It stays false when parsing
	 * fails or yields fewer than two points, which makes the result RESULT_CANCELED.
	 */
	boolean kekka = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if(extras==null)
		{
			Intent intent1 = new Intent();
			setResult(RESULT_CANCELED, intent1);
			finish();
		}
		else
		{
			FullFileName = extras.getString("FullFileName");
			file = new File(FullFileName);
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("ログ読込み");
			progressDialog.setMessage("ログ読込み中・・・");
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setCancelable(false);
			progressDialog.setProgress(0);
			progressDialog.show();
			new Thread(this).start();
		}
	}

	@Override
	public void run()
	{
		Log.d("GpxFileToMemory", "GpxFileToMemory 1");
		try
		{
			FileInputStream inputStream = new FileInputStream(file);
			Gpx_Reader_StAX reader = new Gpx_Reader_StAX();
			List<Gpx_TRKPT> parsedGpx = reader.parse(inputStream);
			// Both loaders read neighbouring points, so a track needs at least two. Otherwise only
			// message 0 is sent and kekka is still false.
			if(parsedGpx.size() > 1)
			{
				// The speed filter divides by time differences, so it runs only when the first
				// point has a positive time; otherwise every point is kept.
				if(parsedGpx.get(0).time > 0)
				{
					kekka = FileからMemory(parsedGpx);
				}
				else
				{
					kekka = FileからMemory_noFilter(parsedGpx);
				}
				handler.sendEmptyMessage(0);
			}
			else
			{
				handler.sendEmptyMessage(0);
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Posted even after a FileNotFoundException or ParseException, so the dialog is closed
			// and the activity finishes with the current kekka.
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Keeps only points reached at under 30 m/s, stores them in Hensu.過去ログの位置 and fills the
	 * summary fields. It returns false when fewer than two points survive or anything throws. The
	 * loop judges each segment from point i-1 to point i and keeps point i-1 if that segment is
	 * slow enough.
	 */
	public boolean FileからMemory(List<Gpx_TRKPT> parsedGpx)
	{
		try
		{
			int count = 0;
			double 最後緯度 = 0;
			double 最後経度 = 0;
			double 前回時間 = 0;
			double 移動距離 = 0;
			double 歩行距離 = 0;
			double 直前2緯度 = 0;
			double 直前2経度 = 0;
			double 直前2時間 = 0;

			int size = parsedGpx.size();
			float[] results= new float[3];
			progressDialog.setMax(size);

			LatLonEle[] 配列 = new LatLonEle[size];

			// 開始点の準備
			最後緯度 = parsedGpx.get(0).lat;
			最後経度 = parsedGpx.get(0).lon;
			前回時間 = parsedGpx.get(0).time;

			// 全ログで開始点と次の点の距離計算
			for(int i = 1; i < size; i++)
			{
				// 現在地の緯度経度を得る
				直前2緯度 = parsedGpx.get(i).lat;
				直前2経度 = parsedGpx.get(i).lon;
				直前2時間 = parsedGpx.get(i).time;

				// 2つの緯度経度から移動距離を計算
				Location.distanceBetween(直前2緯度, 直前2経度, 最後緯度, 最後経度, results);
				移動距離 = Math.abs(results[0]);

				歩行距離 = 歩行距離 + 移動距離;

				// 秒速30m未満の点だけ採用
				if(移動距離 / ((直前2時間 - 前回時間) / 1000.0) < 30.0)
				{
					// Speed is metres over seconds. For example, 150 m in 10000 ms gives 15 m/s
					// and keeps the point, while 400 m gives 40 m/s and drops it. When two points
					// share a time, the division yields infinity or NaN, the comparison is false,
					// and the point is dropped.
					配列[count] = new LatLonEle(parsedGpx.get(i - 1).lat, parsedGpx.get(i - 1).lon, parsedGpx.get(i - 1).ele, Math.abs(results[0]));
					count++;
				}
				// 最後緯度の更新
				最後緯度 = parsedGpx.get(i).lat;
				// The previous point advances even when a point was dropped, so each test covers
				// only one consecutive pair.
				最後経度 = parsedGpx.get(i).lon;
				前回時間 = parsedGpx.get(i).time;

				Message message = new Message();
				message.what = 1;
				message.arg1 = i;
				handler.sendMessage(message);
			}
			// 最後の点の距離計算
			Location.distanceBetween(parsedGpx.get(size-1).lat, parsedGpx.get(size-1).lon, parsedGpx.get(size-2).lat, parsedGpx.get(size-2).lon, results);
			// The last point has no following segment, so it is judged by the segment from the
			// second-to-last point.
			if(results[0] / ((parsedGpx.get(size-1).time - parsedGpx.get(size-2).time) / 1000.0) < 30.0)//秒速30m未満なら採用
			{
				配列[count] = new LatLonEle(parsedGpx.get(size-1).lat, parsedGpx.get(size-1).lon, parsedGpx.get(size-1).ele, results[0]);
				count++;
			}

			Hensu.過去ログの位置 = new LogIchi[count];

			for(int i = 0; i < count; i++)
			{
				Hensu.過去ログの位置[i] = new LogIchi(配列[i].緯度, 配列[i].経度, 配列[i].標高, 配列[i].距離);
				// Projection happens before the count check, so even a rejected load leaves the
				// trimmed points in Hensu.
				Keisan.緯度と経度から画面上の位置(Hensu.過去ログの位置[i]);
			}

			if(count < 2)
			{
				return false;
			}
			距離計算();
			ポイント数 = count;

			// 全ログ：情報を格納
			String[] file_namesplit = FullFileName.split("/");
			Hensu.過去ログデータ.ファイル名 = file_namesplit[file_namesplit.length-1];
			// Counts every parsed point, not the number the filter kept; the walking distance
			// above likewise sums dropped segments.
			Hensu.過去ログデータ.ポイント数 = Integer.toString(size);
			Hensu.過去ログデータ.歩行距離 = String.format("%.3f km", Math.abs(歩行距離/1000));

			// 全ログ：所要時間を計算
			double 最後時間 = (parsedGpx.get(size-1).time - parsedGpx.get(0).time) / 1000;
			Hensu.過去ログデータ.所要時間 = 所要時間の計算(Math.abs(最後時間));

			// The times are UTC instants, shown in the device's time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日 H時m分");
			// 全ログ：出発時間
			Hensu.過去ログデータ.出発 = sdf.format(new java.util.Date(parsedGpx.get(0).time));

			// 全ログ：到着時間
			Hensu.過去ログデータ.到着 = sdf.format(new java.util.Date(parsedGpx.get(size-1).time));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		Log.d("GpxFileToMemory", "GpxFileToMemory 2");
		return true;
	}
	/**
	 * Keeps every point in order. Each point first stores the metres from its predecessor, which
	 * 距離計算 then replaces. Only the file name, point count and distance summary are written here,
	 * so 所要時間, 出発 and 到着 keep their earlier values.
	 */
	public boolean FileからMemory_noFilter(List<Gpx_TRKPT> parsedGpx)
	{
		try
		{
			int size = parsedGpx.size();

			double 最後緯度 = 0;
			double 最後経度 = 0;
			double 最後標高 = 0;
			double 歩行距離 = 0;
			double 直前2緯度 = 0;
			double 直前2経度 = 0;
			double 直前2標高 = 0;
			float[] results= new float[3];
			progressDialog.setMax(size);

			最後緯度 = parsedGpx.get(0).lat;
			最後経度 = parsedGpx.get(0).lon;
			最後標高 = parsedGpx.get(0).ele;

			Hensu.過去ログの位置 = new LogIchi[size];
			Hensu.過去ログの位置[0] = new LogIchi(最後緯度, 最後経度, 最後標高, 0);

			for(int i = 1; i < size; i++)
			{
				直前2緯度 = parsedGpx.get(i).lat;
				直前2経度 = parsedGpx.get(i).lon;
				直前2標高 = parsedGpx.get(i).ele;

				// 緯度経度、標高、全経路の配列に現在地の距離を挿入
				Location.distanceBetween(直前2緯度, 直前2経度, 最後緯度, 最後経度, results);
				歩行距離 = 歩行距離 + Math.abs(results[0]);
				Hensu.過去ログの位置[i] = new LogIchi(直前2緯度, 直前2経度, 直前2標高, Math.abs(results[0]));

				// 最後緯度の更新
				最後緯度 = parsedGpx.get(i).lat;
				最後経度 = parsedGpx.get(i).lon;

				Message message = new Message();
				message.what = 1;
				message.arg1 = i;
				handler.sendMessage(message);
			}

			for(int i = 0; i < Hensu.過去ログの位置.length; i++)
			{
				Keisan.緯度と経度から画面上の位置(Hensu.過去ログの位置[i]);
			}
			距離計算();

			// 全ログ：情報を格納
			String[] file_namesplit = FullFileName.split("/");
			Hensu.過去ログデータ.ファイル名 = file_namesplit[file_namesplit.length-1];
			Hensu.過去ログデータ.ポイント数 = Integer.toString(size);
			Hensu.過去ログデータ.歩行距離 = String.format("%.3f km", Math.abs(歩行距離/1000));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		Log.d("GpxFileToMemory", "GpxFileToMemory 2");
		return true;
	}

	// 各ポイントまでの累積距離(km)を計算
	public void 距離計算()
	{
		float 距離 = 0;
		if(Hensu.過去ログの位置.length > 1)
		{
			Hensu.過去ログの位置[0].距離 = 0;//最初のポイントは距離0
			for(int i=1; i<Hensu.過去ログの位置.length; i++)
			{
				float[] results = new float[3];
				Location.distanceBetween(Hensu.過去ログの位置[i-1].緯度, Hensu.過去ログの位置[i-1].経度, Hensu.過去ログの位置[i].緯度, Hensu.過去ログの位置[i].経度, results);
				// Adds the neighbour distance in kilometres to the running total. For example,
				// segments of 500 m and 250 m give 0.5 and then 0.75.
				距離 = 距離 + results[0]/1000;
				Hensu.過去ログの位置[i].距離 = 距離;
			}
		}
	}

	/**
	 * Splits truncated whole seconds into hours, minutes and seconds. For example, 3725.9 becomes
	 * 3725, which gives "1時2分5秒".
	 */
	String 所要時間の計算(double sec_input)
	{
		//時間・分・秒を計算
		int sec_keisan = (int)sec_input;
		int sec_時間 = sec_keisan / 3600;
		int sec_分 = (int)((sec_keisan-3600.0*sec_時間) / 60);
		int sec_秒 = sec_keisan - (3600*sec_時間 + 60*sec_分);

		return sec_時間 + "時" + sec_分 + "分" + sec_秒 + "秒";
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and may touch the
	 * dialog and finish the activity.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			// メッセージ識別
			if(msg.what==0)
			{
				progressDialog.dismiss();
				if(kekka)
				{
					Intent intent =new Intent();
					setResult(RESULT_OK, intent);
				}
				else
				{
					Intent intent =new Intent();
					setResult(RESULT_CANCELED, intent);
				}
				finish();
			}
			else if(msg.what==1)
			{
				progressDialog.setProgress(msg.arg1);
			}
		}
	};
}
