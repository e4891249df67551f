/*
 * Looks up the ground elevation for one longitude/latitude pair from the Geospatial Information
 * Authority of Japan web service on a background thread, then shows the result as a Toast. run()
 * builds the JSON query, reads the whole reply and parses it with Jackson. On success it stores
 * the height in the shared Hensu.標高_国土地理院 field. In every outcome it posts one text message to
 * handler. handler uses the no-argument Handler constructor at construction time, so the object
 * must be built on a thread with a Looper, normally the UI thread, and then started.
 */
package jp.welrelin.camp.geo;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

//--------------------------------------------------------------------------------------------------
// 国土地理院から標高を取得します。
//--------------------------------------------------------------------------------------------------
public class GetSeaLevelThread extends Thread
{
	MainActivity mainActivity = null;

	/**
	 * Double.toString keeps full precision, so 139.7454 becomes "139.7454", and the strings go
	 * into the query unchanged.
	 */
	String lon = "";
	String lat = "";

	String 文字列_標高 = "";

	//----------------------------------------------------------------------------------------------
	// コンストラクタ
	//----------------------------------------------------------------------------------------------
	public GetSeaLevelThread(MainActivity mainActivity, double lon, double lat)
	{
		this.mainActivity = mainActivity;
		this.lon = Double.toString(lon);
		this.lat = Double.toString(lat);
	}

	//----------------------------------------------------------------------------------------------
	// スレッド開始
	//----------------------------------------------------------------------------------------------
	public void run() 
	{
		try
		{
			String str = "https://cyberjapandata2.gsi.go.jp/general/dem/scripts/getelevation.php?lon="+lon+"&lat="+lat+"&outtype=JSON";
			URL url = new URL(str);

			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		
			String line;
			String strJson="";
			try
			{
		    while ((line = reader.readLine()) != null)
		    {
		        strJson += line;
		    }
			}
			finally
			{
				reader.close();
			}
		
    		ObjectMapper mapper = new ObjectMapper();
			JsonNode json = mapper.readTree(strJson);
			
			// A null tree, or a reply that contains five consecutive dashes anywhere, is reported
			// as 通信不能 instead of a height.
			if (json == null || strJson.matches(".*-----.*"))
			{
				文字列_標高 = "通信不能";
			}
			else
			{
		    	// path() never returns null, and asDouble() on a missing or non-numeric node gives
		    	// 0.0, so a reply without elevation shows 標高=0.0.
		    	Hensu.標高_国土地理院 = json.path("elevation").asDouble();
		    	文字列_標高 = "標高="+Hensu.標高_国土地理院;
			}
		}	
		catch (MalformedURLException e1) 
		{
			文字列_標高 = "通信不能";
			e1.printStackTrace();
		} 
		catch (UnsupportedEncodingException e2) 
		{
			文字列_標高 = "通信不能";
			e2.printStackTrace();
		} 
		catch (IOException e3) 
		{
			文字列_標高 = "通信不能";
			e3.printStackTrace();
		}
		
		//------------------------------------------------------------------------------------------
		// handlerを呼び出し
		//------------------------------------------------------------------------------------------
		Message msg = Message.obtain();	
		// run() executes off the UI thread, so only the text travels in the message, and the Toast
		// is shown by handler on its own thread.
		msg.obj = new String(文字列_標高);
		handler.sendMessage(msg);
	}
	
	//----------------------------------------------------------------------------------------------
	// ハンドラ
	//----------------------------------------------------------------------------------------------
	private Handler handler = new Handler()
	{
			
		//------------------------------------------------------------------------------------------
		// 標高をToast表示
		//------------------------------------------------------------------------------------------
	    public void handleMessage(Message msg)
	    {
	    	Toast toast = Toast.makeText(mainActivity, (String) msg.obj, Toast.LENGTH_LONG);
		    toast.show();
	    }
	};
}
