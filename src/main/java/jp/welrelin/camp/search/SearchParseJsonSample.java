/*
 * Builds an address string from JSON text by joining result.prefecture.pname and
 * result.municipality.mname, read through Jackson's tree model.
 */
package jp.welrelin.camp.search;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

//---------------------------------------------------------------------------------------------------------
//JSONから都道府県名と市区町村名を取り出して住所にする
//---------------------------------------------------------------------------------------------------------
class SearchParseJsonSample {

	public String loadJson(String 通信で取得したJson) {

		String 取得した住所 = "";


		try {

			JsonNode json = new ObjectMapper().readTree(通信で取得したJson);

			// path returns a missing node rather than null, and asText on it gives "", so any
			// absent part simply drops out of the joined string.
			if(json != null) {
				// 「result」要素からデータを取得
				取得した住所 = json.path("result").path("prefecture").path("pname").asText()
						+ json.path("result").path("municipality").path("mname").asText();
			}

		} catch (JsonProcessingException jpe) {
			// Jsonを解析できない場合例外発生
			jpe.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}


		// The result stays "" when parsing throws, because both exceptions are only printed.
		return 取得した住所;
	}

}
