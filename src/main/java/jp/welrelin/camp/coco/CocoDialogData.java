/*
 * Holds one title and value pair shown as a row by CocoDialogAdapter. Both fields can be replaced
 * after construction.
 */
package jp.welrelin.camp.coco;

public class CocoDialogData
{
  private String Title;

  private String Value;

  public CocoDialogData(String Title,String Value)//コンストラクタ
  {
    this.Title = Title;
    this.Value = Value;
  }

  public void setTitle(String Title)
  {
    this.Title = Title;
  }

  public String getTitle()
  {
    return Title;
  }
  
  public void setValue(String Value)
  {
    this.Value = Value;
  }

  public String getValue()
  {
    return Value;
  }

}
