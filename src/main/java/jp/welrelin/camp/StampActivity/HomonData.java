/*
 * Holds one visited-stamp row for the list: stamp and site ids as decimal strings, the site's
 * name, fuken and jusho columns, and the visit date already formatted for display.
 * StampMainActivity builds these from its join query, and HomonAdapter reads them to draw rows and
 * to build SQL for edits and deletions.
 */
package jp.welrelin.camp.StampActivity;

public class HomonData {

	private int count = 0;
	private String id_stamp;
	private String id_eki;
	private String Name;
	private String Fuken;
	private String Jusho;
	private String date;

	public HomonData(String id_stamp,String id_eki,String Name,String Fuken,String Jusho,String date) {


		this.id_stamp = id_stamp;
		this.id_eki = id_eki;
		this.Name = Name;
		this.Fuken = Fuken;
		this.Jusho = Jusho;
		this.date = date;

	}

	public void setId_stamp(String id_stamp) {
		this.id_stamp = id_stamp;
	}

	public void setId_eki(String id_eki) {
		this.id_eki = id_eki;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getId_stamp() {
		return id_stamp;
	}

	public String getId_eki() {
		return id_eki;
	}

	public String getName() {
		return Name;
	}

	public  String getFuken() {
		return Fuken;
	}

	public  String getJusho() {
		return Jusho;
	}

	public  String getAddress() {
		String Address="";
		return Address;
	}

	public  String getDate() {
		return date;
	}

	public  int getCount() {
		return count;
	}


}
