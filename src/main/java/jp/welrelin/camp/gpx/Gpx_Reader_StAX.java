/*
 * Pull-parses GPX XML into Gpx_TRKPT objects, one for each trkpt or rtept element. Latitude and
 * longitude are read from attributes at the start tag. Elevation and time are taken from the
 * latest text event when their end tags appear inside a point. Each point is appended at its
 * closing tag to an instance list that parse only ever adds to, so a second call on the same
 * reader extends the first call's results. XML and IO errors are printed and the points gathered
 * so far are returned, while a bad time string surfaces as ParseException.
 */
package jp.welrelin.camp.gpx;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Gpx_Reader_StAX {
	
	 private Gpx_TRKPT gpx_rtept;
    private String text;
    List<Gpx_TRKPT> Gpx_RTEPT_List = new ArrayList<>();

	public List<Gpx_TRKPT> getGpx_TRKPT(){
	  return Gpx_RTEPT_List;
	}

 	/**
 	 * Both formats expect a literal Z and differ only by milliseconds, so the static block sets
 	 * both to UTC to read the values as UTC instants.
 	 */
 	private static final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
 	private static final DateFormat TIME_FORMAT_SSS = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
 	static {
 		TIME_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
 		TIME_FORMAT_SSS.setTimeZone(TimeZone.getTimeZone("UTC"));
 	}


	public List<Gpx_TRKPT> parse(InputStream inputStream) throws ParseException {
	    try {
	      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
	      // With namespace awareness on, getName returns the local name, so a prefixed element
	      // still matches "trkpt".
	      factory.setNamespaceAware(true);
	      XmlPullParser xpp = factory.newPullParser();

	      // A null encoding lets the parser take the encoding from the XML declaration or its
	      // default.
	      xpp.setInput(inputStream, null);

	      int eventType = xpp.getEventType();
	      boolean in_trkpt = false;
	      while (eventType != XmlPullParser.END_DOCUMENT) {
	        // getName is null for TEXT events, and only the START_TAG and END_TAG branches read
	        // tagname.
	        String tagname = xpp.getName();
	        switch (eventType) {
				case XmlPullParser.START_TAG:
					if (tagname.equalsIgnoreCase("trkpt") || tagname.equalsIgnoreCase("rtept")) {
						in_trkpt = true;
						gpx_rtept = new Gpx_TRKPT();

						// A null namespace matches the attribute by name alone, and a missing
						// attribute leaves that coordinate at 0.
						String lat = xpp.getAttributeValue(null, "lat");
						String lon = xpp.getAttributeValue(null, "lon");

						Log.d("地図の表示", "lat=" + lat);
						if (lat != null) {
							gpx_rtept.lat = Double.parseDouble(lat);
						}
						if (lon != null) {
							gpx_rtept.lon = Double.parseDouble(lon);
						}
					}
					break;
				case XmlPullParser.TEXT:
					// text keeps only the last text event, which may be whitespace between tags.
					// The ele and time end tags read it right after their own content.
					text = xpp.getText();
					break;
				case XmlPullParser.END_TAG:
					if (tagname.equalsIgnoreCase("trkpt") || tagname.equalsIgnoreCase("rtept")) {//どちらも
						in_trkpt = false;
						Gpx_RTEPT_List.add(gpx_rtept);
					} else if (in_trkpt && tagname.equalsIgnoreCase("ele")) {//標高
						Log.d("地図の表示", "ele=" + text);
						gpx_rtept.ele = Double.parseDouble(text);
					} else if (in_trkpt && tagname.equalsIgnoreCase("time")) {//時間
						Log.d("地図の表示", "time=" + text);
						// "yyyy-MM-ddTHH:mm:ssZ" is 20 characters and adding ".SSS" makes 24, so
						// any length above 20 selects the millisecond format.
						if (text.trim().length() > 20) {
							gpx_rtept.time = TIME_FORMAT_SSS.parse(text.trim()).getTime();
						} else {
							gpx_rtept.time = TIME_FORMAT.parse(text.trim()).getTime();
						}
					}
					break;
				default:
					break;
			}//end of switch
	        eventType = xpp.next();
	      }//end of while
	    } catch (XmlPullParserException e) {
	      e.printStackTrace();
	  } catch (IOException e) {
	      e.printStackTrace();
	  }
	  
	  return Gpx_RTEPT_List;
	}
	
}
