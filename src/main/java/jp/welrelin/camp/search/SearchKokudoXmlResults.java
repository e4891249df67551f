/*
 * Holds query metadata strings and a static candidate array whose entries carry an address,
 * coordinates and a level string; SearchKokudoXml sizes that array after parsing.
 */
package jp.welrelin.camp.search;

//---------------------------------------------------------------------------------------------------------
public class SearchKokudoXmlResults {

	public static candidate[] candidate;

	public String query;
    public String geodetic;
    public String iConf;
    public String converted;


    public class candidate {
		public String address;
		public String longitude;
		public String latitude;
		public String iLvl;

	}

}
