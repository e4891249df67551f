/*
 * Holds one title and value string pair, shown as a single row in the current-log dialog; both can
 * be changed through the setters.
 */
package jp.welrelin.camp.log;

public class LogNowDialogData {
	
	private String 		Title;
	private String 		Value;
	
	public LogNowDialogData(String title,String value) 
	{
		Title=title;
		Value=value;
	}

	public void setTitle(String _title) 
	{
		this.Title = _title;
	}
	public String getTitle() 
	{
		return this.Title;
	}

	public void setValue(String _value) 
	{
		this.Value = _value;
	}
	public String getValue() 
	{
		return this.Value;
	}
}
