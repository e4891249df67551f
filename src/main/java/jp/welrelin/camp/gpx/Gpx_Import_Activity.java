/*
 * Activity that imports a GPX file into the tracklog table under a given name_id, then returns to
 * the caller. onCreate reads the id and the File from the intent extras, shows a horizontal
 * progress dialog, and starts a new thread on the activity's own run(). run() parses the file with
 * Gpx_Reader_StAX, inserts each point as one row, and posts per-point progress to handler. It then
 * closes the dialog and sets a result. Without extras the activity finishes at once and sets no
 * result.
 */
package jp.welrelin.camp.gpx;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class Gpx_Import_Activity extends AppCompatActivity implements Runnable 
{		
	private ProgressDialog progressDialog;
    /**
     * getLong returns 0 when the extras lack the key, so a missing id inserts rows under name_id
     * 0.
     */
    long name_id = 0;

	File file = null;

    // ========================================================================
    // アクティブ生成
    //   GPXインポート処理
    // ========================================================================
	public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {  
	    	name_id = extras.getLong("name_id");
	    	file = (File) extras.getSerializable("file");
            
	    	//------------------------------------------------------------------------
	    	// プログレスダイアログを生成（GPXインポート処理開始）
	    	//------------------------------------------------------------------------
        	progressDialog = new ProgressDialog(Gpx_Import_Activity.this);
        	progressDialog.setTitle("GPXインポート");
        	progressDialog.setMessage("GPXインポートを実行中・・・");
			// Determinate horizontal style, so the bar counts points; the maximum is set in run()
			// once the point count is known.
			progressDialog.setIndeterminate(false);
        	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        	progressDialog.setCancelable(false);
            progressDialog.setProgress(0);
        	progressDialog.show();
	        
        	//------------------------------------------------------------------------
        	// スレッド開始
        	//------------------------------------------------------------------------
            new Thread(this).start();
        }
        else	// データがない時
        	finish();
	}

    // ========================================================================
    // run
    // ========================================================================
	public void run()
	{
		// Read GPX file
		boolean imported = false;
        try (FileInputStream fis = new FileInputStream(file))
        {
			Gpx_Reader_StAX reader = new Gpx_Reader_StAX();
       
	        List<Gpx_TRKPT> gpx_trkList = reader.parse(fis);
	        
	        // The maximum is the number of parsed points, so progress runs from 0 toward that
	        // count.
	        progressDialog.setMax(gpx_trkList.size());
	        
	        for (int i=0;i<gpx_trkList.size();i++)
	        {
	        	Log.d("地図の表示", "gpx_trkpt lat=" + gpx_trkList.get(i).lat);
         
	        	// Insert SQL
	        	Hensu.DB.beginTransaction();
	        	try 
	        	{
	        		SQLiteStatement insert;

	        		// Each point gets its own transaction and a freshly compiled statement. If one
	        		// insert throws, setTransactionSuccessful is skipped and endTransaction rolls
	        		// back only that row, while earlier rows stay committed.
	        		insert = Hensu.DB.compileStatement("insert into tracklog (name_id,date,lat,lng,ele) VALUES(?,?,?,?,?)");
	        		insert.bindLong(1, name_id);
	        		insert.bindLong(2, gpx_trkList.get(i).time);
	        		insert.bindDouble(3, gpx_trkList.get(i).lat);
	        		insert.bindDouble(4, gpx_trkList.get(i).lon);
	        		insert.bindDouble(5, gpx_trkList.get(i).ele);
	        		
	        		insert.executeInsert();

	        		// Must come before endTransaction in the finally block, otherwise the insert
	        		// is rolled back.
	        		Hensu.DB.setTransactionSuccessful();

	        		Message message = new Message();
	        		message.what = 1;
	        		// arg1 is the zero-based index, so three points report 0, 1 and 2 against a
	        		// maximum of 3.
	        		message.arg1 = i;
	        		handler.sendMessage(message);
	        	}
	        	finally 
	        	{
	        		Hensu.DB.endTransaction();
	        	}
	        }
	        // Reached only when parsing and every insert finish without an exception.
	        imported = true;
        }
        catch (FileNotFoundException e)
        {
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}	
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
        // This is also sent after the caught exceptions, so the progress dialog is closed in
        // those cases too.
        handler.sendEmptyMessage(0);

        //------------------------------------------------------------------------
     	// マップ画面に戻る
        //------------------------------------------------------------------------
        Intent returnIntent = new Intent();
		// The caller gets name_id back under the key "return" whether or not the import succeeded.
		returnIntent.putExtra("return", name_id);
		// RESULT_OK only if every point was inserted; any caught failure returns RESULT_CANCELED.
		setResult(imported ? RESULT_OK : RESULT_CANCELED, returnIntent);       
        finish();
	}

	//--------------------------------------------------------------------------------------------------
    // handler
	//--------------------------------------------------------------------------------------------------
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
        	// what 0 closes the progress dialog and what 1 moves the bar; the handler is created
        	// with the activity, so these calls run on the UI thread.
        	if (msg.what == 0)	// On complete
        		progressDialog.dismiss();
        	else if (msg.what == 1)
        	{
                progressDialog.setProgress(msg.arg1);
        	}
       }
    };
}
