/*
 * Holds one title/value string pair, used as a single row of the past-log summary list.
 */
package jp.welrelin.camp.log;

public class LogPastDialogData {

	private String Title = null;
	private String Value = null;
	
	//より優れたコーディングの作法：すべてのインスタンス変数を非公開にする
	//＠此の作り方は変更するな。
	public LogPastDialogData(String t, String v) {
		Title = t;
		Value = v;
	}
	public void setTitle(String t){
		Title = t ;
	}
	public String getTitle(){
		return Title ;
	}
	public void setValue(String v){
		Value = v ;
	}
	public String getValue(){
		return Value ;
	}

}
