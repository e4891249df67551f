/*
 * Dialog that exports one stored track as a GPX 1.0 file. The constructor takes the track's
 * name_id and its current name, and pre-fills the edit field with that name. On save, onClick
 * builds the file path from the typed name and refuses a file that already exists. It then calls
 * XMLファイルに出力, which writes the gpx/trk/trkseg envelope and has データベースから読込 stream one trkpt per
 * tracklog row matching name_id. A write failure shows an alert and keeps the dialog open; success
 * closes it and shows a confirmation.
 */
package jp.welrelin.camp.gpx;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import jp.welrelin.camp.u30b3u30e2u30f3.DialogMessage;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

import org.xmlpull.v1.XmlSerializer;

public class Gpx_Export_Dialog
	extends Dialog implements android.view.View.OnClickListener
{
	/**
	 * Cast from the constructor's context, so the dialog must be opened from a MainActivity.
	 */
	MainActivity mainActivity = null;

	TextView tv名前 = null;	
	EditText et名前 = null;
	Button Button保存 = null;
	Button Buttonキャンセル = null;

	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;
	
	/**
	 * name_id selects the tracklog rows to export, and name only pre-fills the edit field; the
	 * file and track name come from whatever text is in the field at save time.
	 */
	String name_id = "";
	String name = "";

	//---------------------------------------------------------------------------------------------
	// ダイアログ作成
	//---------------------------------------------------------------------------------------------
	public Gpx_Export_Dialog(Context context, String str_id, String str_name)
	{
		super(context);
		
		mainActivity = (MainActivity) context;
		name_id = str_id;
		name = str_name;
		
		// タイトル設定
		setTitle("GPXエクスポート 名前設定");

		//----------------------------------------------------------------------------------
		// LinearLayout
		//----------------------------------------------------------------------------------
		LinearLayout LinearLayout1 = new LinearLayout(context);
		LinearLayout1.setOrientation(LinearLayout.VERTICAL);
		LinearLayout1.setGravity(Gravity.LEFT);
		setContentView(LinearLayout1);
		
		//----------------------------------------------------------------------------------
		// Message TextView
		//----------------------------------------------------------------------------------
		tv名前 = new TextView(context);
		tv名前.setTextSize(Hensu.文字サイズ * 1.2f);
		tv名前.setPadding(10,10,10,10);
		tv名前.setText("名前を入力してください。");
		LinearLayout1.addView(tv名前, new LinearLayout.LayoutParams(FP, WC, 0.0f));

		//----------------------------------------------------------------------------------
		// EditText
		//----------------------------------------------------------------------------------
	    et名前 = new EditText(context); 
		et名前.setTag("ch_read_from_file");		
	    et名前.setTextSize(Hensu.文字サイズ);
	    et名前.setPadding(10,10,10,10);
	    // The stored name is offered as the default, so saving unchanged exports under the track's
	    // own name.
	    et名前.setText(name);
	    LinearLayout1.addView(et名前, new LinearLayout.LayoutParams(FP, WC, 1.0f));

		//----------------------------------------------------------------------------------
		LinearLayout LinearLayout2 = new LinearLayout(context);
	    Button保存 = new Button(context); 
	    Button保存.setTextSize(Hensu.文字サイズ);
	    Button保存.setText("保　　存");
	    Button保存.setOnClickListener(this);
	    LinearLayout2.addView(Button保存, new LinearLayout.LayoutParams(FP, WC, 1.0f));

	    //----------------------------------------------------------------------------------
	    Buttonキャンセル = new Button(context); 
	    Buttonキャンセル.setTextSize(Hensu.文字サイズ);
	    Buttonキャンセル.setText("キャンセル");	
	    Buttonキャンセル.setOnClickListener(this);
	    LinearLayout2.addView(Buttonキャンセル, new LinearLayout.LayoutParams(FP, WC, 1.0f));
	    
	    LinearLayout1.addView(LinearLayout2);
	}

	//----------------------------------------------------------------------------------------------
	// GPXファイルの保存
	//----------------------------------------------------------------------------------------------
	public void onClick(View v)
	{
		if (v == Button保存)
		{
			String fn;

			// 名称取得
			fn = et名前.getText().toString();
			// The typed text is used verbatim as the file name under the Welrelin folder, with
			// ".gpx" appended.
			File gpxFile = new File(Hensu.Gacoolフォルダ+"/" + fn + ".gpx");
	
			// An existing file is never overwritten; the user must choose another name, and the
			// dialog stays open.
			if (gpxFile.exists())
			{
				AlertDialog.Builder builder2 = new AlertDialog.Builder(mainActivity);
				builder2.setTitle("確認");
				builder2.setMessage("既に同名のファイルが有ります。別の名前を入力してください!");
				builder2.setCancelable(false);
				builder2.setPositiveButton("ＯＫ", null);
				builder2.show(); 
			}
			else
			{
				// On a failed write, the early return skips dismiss() so the user can retry.
				if (!XMLファイルに出力(gpxFile, fn))
				{
					AlertDialog.Builder builder3 = new AlertDialog.Builder(mainActivity);
					builder3.setTitle("確認");
					builder3.setMessage("ファイルを保存できませんでした。");
					builder3.setCancelable(false);
					builder3.setPositiveButton("ＯＫ", null);
					builder3.show();
					return;
				}
				// The export dialog closes before the confirmation dialog opens.
				dismiss();
				
				DialogMessage dialogMessage = new DialogMessage(mainActivity, "GPXエクスポート","ファイルは\n「Welrelin」フォルダに\n保存されました。\n");
				dialogMessage.setFont(20);
				dialogMessage.show(); // 「GPXエクスポート」ダイアログ表示
			}
		}
		else if (v == Buttonキャンセル)   // 戻る
		{
			dismiss();
		}
	}

	//-----------------------------------------------------------------------------------------
	// XMLファイル出力
	//-----------------------------------------------------------------------------------------
	public boolean XMLファイルに出力(File file,String name)
	{
		XmlSerializer serializer = Xml.newSerializer();
		FileOutputStream os = null;

    	try
    	{
			os = new FileOutputStream(file);
			serializer.setOutput(os, "UTF-8");
			// The XML declaration carries UTF-8 and standalone="yes", matching the encoding set on
			// the output.
			serializer.startDocument("UTF-8", true);
			serializer.startTag("", "gpx");
			serializer.attribute("", "version", "1.0");
			serializer.attribute("", "creator", "jp.welrelin.map");
			serializer.startTag("", "trk");
			serializer.startTag("", "name");
			// The typed name becomes the track's name element; serializer.text escapes markup
			// characters in it.
			serializer.text(name);
			serializer.endTag("", "name");
			serializer.startTag("", "trkseg");
		
			// Points must be written here, between the trkseg start and end tags, for the nesting
			// to stay valid.
			データベースから読込(serializer);
		
			serializer.endTag("", "trkseg");
			serializer.endTag("", "trk");
			serializer.endTag("", "gpx");
			serializer.endDocument();
			// flush() pushes buffered serializer output into the stream before it is closed.
			serializer.flush();
			os.close();
			return true;
		}
		catch (Exception e)
		{
			// Any exception from opening, writing or the database query ends the export; the
			// stream is closed quietly and false is returned.
			Log.e("GPXエクスポート", "出力エラー", e);
			if (os != null)
			{
				try { os.close(); } catch (Exception e2) {}
			}
			return false;
		}
	}
    
	//-----------------------------------------------------------------------------------------
	// データベースから読込
	//-----------------------------------------------------------------------------------------
	public void データベースから読込(XmlSerializer serializer)
	{
		// Times are written in UTC with a literal Z, so a stored date of 0 becomes
		// 1970-01-01T00:00:00Z.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

        // The track id is bound as a query parameter, and rows are read in whatever order the
        // query returns them.
        String strSQL = "select date,lat,lng,ele from tracklog where name_id=?";
        Cursor cur = Hensu.DB.rawQuery(strSQL, new String[] { name_id });
        Log.d("地図の表示","cur.getCount()="+cur.getCount());

        while(cur.moveToNext()) 
        {
        	// The date column is epoch milliseconds, since it is passed straight to new
        	// Date(long).
        	long date = cur.getLong(0);
        	double lat = cur.getDouble(1);
        	double lng = cur.getDouble(2);
        	double ele = cur.getDouble(3);
        	
        	String d = df.format(new Date(date));
        	
        	// An exception while writing one point is swallowed, and the loop continues with the
        	// next row.
        	try 
    		{
    			serializer.startTag("", "trkpt");
    			serializer.attribute("", "lat", Double.toString(lat));
    			serializer.attribute("", "lon", Double.toString(lng));
    			serializer.startTag("", "ele");
    			serializer.text(Double.toString(ele));
    			serializer.endTag("", "ele");
    			serializer.startTag("", "time");
    			serializer.text(d);
    			serializer.endTag("", "time");
    			serializer.endTag("", "trkpt");

    		}
        	catch (Exception e) {}
     	}
        cur.close();
	}
}
