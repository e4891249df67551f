/*
 * Holds a result array of place-name entries, each with a code, names and string coordinates.
 */
package jp.welrelin.camp.search;

public class SearchKokudoChimeiJson {

	public result[] result;


    public class result {
		public String muniCd;
		public String chimeiNm;
		public String chimeiKana;
		public String longitude;
		public String latitude;
	}

}
