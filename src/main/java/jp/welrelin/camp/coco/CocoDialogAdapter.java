/*
 * Builds each list row for CocoDialog by filling a title view and a value view from one
 * CocoDialogData. The row layout id comes from the constructor. A recycled row view is reused when
 * the ListView supplies one, and otherwise a new row is inflated.
 */
package jp.welrelin.camp.coco;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;

//ArrayAdapterを継承したクラス
public class CocoDialogAdapter extends ArrayAdapter<CocoDialogData>
{
  private LayoutInflater layoutInflater;
  /**
   * The layout resource inflated for each row. It must contain both coco_dialog_adapter text
   * views.
   */
  int textViewResourceId;

  /**
   * コンストラクター
   * @param context
   * @param textViewResourceId row のレイアウト
   * @param objects
   */
  public CocoDialogAdapter(Context context, int textViewResourceId ,List<CocoDialogData> objects)
  {
    // ArrayAdapter keeps the given list, and getItem and getCount read from it.
    super(context, textViewResourceId, objects);

    this.textViewResourceId = textViewResourceId;

    //getSystemServiceに引き渡す文字列の種類によって、実際に得る（あるいは構築する）オブジェクトを決める。
    this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


  }



  /**
   * 1行分の表示を作成する
   */
  @Override
  public View getView(int Index, View view, ViewGroup parent)
  {

    CocoDialogData Data;
    View rowView;

    Data = getItem(Index);


    // When the ListView passes back a scrolled-off row, that row is reused. Otherwise a new row is
    // inflated with no parent.
    if(view == null)
    {
      // 前回の構築viewが無いので、新規外被で構築
      rowView = this.layoutInflater.inflate(textViewResourceId, null);
    }
    else
    {
      rowView = view;
    }


    // 1番目 タイトル
    TextView textView = rowView.findViewById(R.id.coco_dialog_adapter_textTitle);
    // Both text views are set on every call, so a reused row never keeps text from its previous
    // item.
    textView.setText(Data.getTitle());


    // 2番目 値
    textView = rowView.findViewById(R.id.coco_dialog_adapter_textValue);
    textView.setText(Data.getValue());


    return rowView;
  }
  
}
