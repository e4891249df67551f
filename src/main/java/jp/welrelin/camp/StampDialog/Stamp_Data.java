/*
 * Holds one visit record: the eki and stamp ids as decimal text, the name, fuken, jusho and an
 * already formatted visit date string.
 */
package jp.welrelin.camp.StampDialog;

public class Stamp_Data {

	private String eki_id;
	private String stamp_id;
	private String Name;
	private String Fuken;
	private String Jusho;
    private String date;

	public Stamp_Data(String eki_id, String stamp_id, String Name, String Fuken, String Jusho, String date){
		this.eki_id = eki_id;
		this.stamp_id = stamp_id;
		this.Name = Name;
		this.Fuken = Fuken;
		this.Jusho = Jusho;
		this.date = date;
	}

    public void setEkiID(String eki_id){
        this.eki_id = eki_id;
    }
    public void setStampID(String stamp_id){
        this.stamp_id = stamp_id;
    }
	public void setName(String Name){
		this.Name = Name;
	}
	/**
	 * Stamp_Adapter uses this id to look up coordinates and to find the ListEki entries whose
	 * count it lowers.
	 */
	public String getEki_Id(){
		return this.eki_id;
	}
	public String getStamp_Id(){
		return this.stamp_id;
	}
	public String getName(){
		return this.Name;
	}
	public String getFuken(){
		return this.Fuken;
	}
	public String getJusho(){
		return this.Jusho;
	}
	/**
	 * Returns a constant empty string; it does not combine Fuken or Jusho.
	 */
	public String getAddress(){
        return "";
    }
    public String getDate(){
        return this.date;
    }
}
