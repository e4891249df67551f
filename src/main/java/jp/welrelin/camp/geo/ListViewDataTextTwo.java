/*
 * Holds one title/value string pair for a list row; both fields stay null until set, and
 * ListViewAdapterTextTwo passes the getters straight to setText.
 */
package jp.welrelin.camp.geo;

//-----------------------------------------------------------------------------------------------------------
// ListViewに登録するデータクラス（ゲッター/セッター）
//-----------------------------------------------------------------------------------------------------------
public class ListViewDataTextTwo
{
	private String Title;
	private String Value;
	
	public void setTitle(String s)
	{
		Title = s;
	}
	public String getTitle()
	{
		return Title;
	}
	
	public void setValue(String s)
	{
		Value = s;
	}
	public String getValue()
	{
		return Value;
	}
}
