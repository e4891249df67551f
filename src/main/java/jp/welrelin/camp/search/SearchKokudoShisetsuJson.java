/*
 * Holds a result array of facility entries, each with a code, names and coordinates kept as
 * strings.
 */
package jp.welrelin.camp.search;

public class SearchKokudoShisetsuJson {

	public result[] result;


    public class result {
		public String muniCd;
		public String shisetsuNm;
		public String shisetsuKana;
		public String longitude;
		public String latitude;
	}

}
