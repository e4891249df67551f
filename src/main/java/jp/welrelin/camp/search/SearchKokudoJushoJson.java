/*
 * Holds a result array of address entries, each carrying prefecture and municipality codes and
 * names, a further level name and string coordinates.
 */
package jp.welrelin.camp.search;

public class SearchKokudoJushoJson {

	public result[] result;


    public class result {
		public String prefCd;
		public String conNm;
		public String prefNm;
		public String muniCd;
		public String muniNm;
		public String muniKana;
		public String lv01Nm;
		public String lv01Kana;
		public String longitude;
		public String latitude;
	}

}
