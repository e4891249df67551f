/*
 * Works as a SAX handler that collects candidate elements from an address search XML and pushes
 * them into a SearchDialog. startElement creates a candidate and records which of address,
 * longitude or latitude is open, characters writes that text into the current candidate, and
 * endElement appends the candidate to list. endDocument then copies each candidate into the
 * dialog's mainList and LatLngList, builds "main"/"sub" rows and attaches the dialog's adapter.
 */
package jp.welrelin.camp.search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//---------------------------------------------------------------------------------------------------------
//住所検索結果のXMLを読み取り、検索ダイアログの一覧に表示する
//---------------------------------------------------------------------------------------------------------
public class SearchKokudoXml extends DefaultHandler{

	private boolean     outFlg = false;
	private String tag = "";
	private StringBuffer outSb;
	/**
	 * Static, so it is shared by every handler instance; text is only stored after a candidate
	 * element has created one.
	 */
	public static SearchKokudoXmlCandidate candidate;
	public ArrayList<SearchKokudoXmlCandidate> list = new ArrayList<SearchKokudoXmlCandidate>();


	SearchDialog DS;


	//---------------------------------------------------------
	public SearchKokudoXml(SearchDialog searchDialog){
		super();
		this.DS = searchDialog;
	}


	@Override
	public void startDocument(){  
		outSb = new StringBuffer();
	}

	@Override
	public void endDocument(){
		// Sizes the static SearchKokudoXmlResults.candidate array to the number of parsed
		// candidates.
		SearchKokudoXmlResults.candidate = new SearchKokudoXmlResults.candidate[list.size()];


		for(int i=0; i < list.size(); i++){
			String address = list.get(i).address;
			String longitude = list.get(i).longitude;
			String latitude = list.get(i).latitude;

			DS.mainList.add(address);
			// Joined as "latitude longitude", the order that SearchDialog.onItemClick splits on a
			// space.
			DS.LatLngList.add(latitude + " " + longitude);
		}


		for(int i = 0; i < DS.mainList.size(); i++){
			Map<String, String> data;
			data = new HashMap<String, String>();
			// Rows built here get only "main" and "sub" keys.
			data.put("main", DS.mainList.get(i));
			data.put("sub", DS.LatLngList.get(i));
  			DS.List_検索結果.add(data);
		}


		// Attaching the adapter after the rows are added makes the list show them once parsing
		// ends.
		DS.ListView_検索結果.setAdapter(DS.adapter);


	}

	@Override
	public void startElement(String namespaceURI,String localName,String qName,Attributes atts){

		if (qName.equals("candidate")) {
			candidate = new SearchKokudoXmlCandidate();
		}
		if (qName.equals("address")) {
			tag = "address";
			outFlg = true;
		}
		if (qName.equals("longitude")) {
			tag = "longitude";
			outFlg = true;
		}
		if (qName.equals("latitude")) {
			tag = "latitude";
			outFlg = true;
		}

	}

	@Override
	public void endElement(String namespaceURI,String localName,String qName){

		if (qName.equals("candidate")) {
			list.add(candidate);
		}
		if (qName.equals("address")) {
			outFlg = false;
		}
		if (qName.equals("longitude")) {
			outFlg = false;
		}
		if (qName.equals("latitude")) {
			outFlg = false;
		}
	}

	@Override
	public void characters(char ch[],int s,int len){
		if(outFlg){
			String str = new String(ch,s,len);
			if(tag.equals("address")) {
				str = str.replace("/", "");
				// The parser may deliver text in several chunks, so address text is appended to
				// what is already there, with slashes removed from each chunk.
				candidate.address = (candidate.address == null) ? str : candidate.address + str;
			}
			if(tag.equals("longitude")) {
				str = str.trim();
				// Coordinates are trimmed and replace any earlier value rather than being
				// appended.
				candidate.longitude = str;
			}
			if(tag.equals("latitude")) {
				str = str.trim();
				candidate.latitude = str;
			}
			this.outSb.append(str);
		}
	}

}
