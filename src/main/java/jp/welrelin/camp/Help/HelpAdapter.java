/*
 * Shows each help entry as a row with its id and title. Tapping a row looks up that entry's text
 * in the help table of Hensu.DB and shows it as HTML in an alert. The HelpData list is shared with
 * the ArrayAdapter base, so getItem and the click handler index the same rows. The context passed
 * in must be a MainActivity, because it is cast to one for the alert.
 */
package jp.welrelin.camp.Help;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class HelpAdapter extends ArrayAdapter<HelpData>
{
    MainActivity mainActivity=null;
    HelpDialog helpDialog = null;
    /**
     * Same list that is given to the base class; the click handler reads ids and titles from it by
     * position.
     */
    List<HelpData> Listヘルプ = null;
    HelpAdapter helpAdapter = null;

    //ユーザ定義のコンストラクタ
    public HelpAdapter(Context context, HelpDialog helpDialog, int textViewResourceID, List<HelpData> Listヘルプ)
    {
        //ArrayAdapterを継承しているので親クラスのコンストラクタを呼び出す必要がある
        super(context, textViewResourceID, Listヘルプ);
        // Kept for getView; layoutInflater_ is declared at the end of the class.
        layoutInflater_ = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Listヘルプ = Listヘルプ;
        this.mainActivity = (MainActivity)context;
        this.helpDialog = helpDialog;
        this.helpAdapter = this;
    }

    //----------------------------------------------------------------------------------------------------------
    //アダプタがリストを作成するときにGetViewが呼ばれるのでオーバライドする
    //----------------------------------------------------------------------------------------------------------
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        //指定された位置にあるデータを返す。
        HelpData listData = getItem(position);

        // A recycled row still carries its old tag and listener, but both are replaced below, so a
        // tap always uses the row's current position rather than the one it was first built for.
        if(convertView == null)//使い回せるViewがない場合
        {
            //List View要素を個別にカスタマイズ可能にするために自作xmlファイルからViewを作成する
            convertView = layoutInflater_.inflate(R.layout.help_adapter, null);
        }
        //リストの位置情報はタグで渡す
        convertView.setTag(position);

        //クリックされたらヘルプの説明を表示する
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                //タグから選択されたリスト要素の位置を取得する
                int listPosition = (int) view.getTag();

                Cursor cursor;
                String ヘルプ = null;
                // Selects the text whose _id matches the tapped row; for example, id "3" gives
                // where _id=3.
                String selectSql = "select setumei from help where _id=" + Listヘルプ.get(listPosition).getID();//where

                //SQL文の実行
                cursor = Hensu.DB.rawQuery(selectSql, null);//（注意）第2引数必須。

                // If several rows match, the loop leaves the last one's text in ヘルプ; with no match
                // it stays null and no dialog appears.
                if(cursor.moveToFirst())
                {
                    do
                    {
                        ヘルプ = cursor.getString(0);
                    }
                    while(cursor.moveToNext());
                }
                cursor.close();

                if(ヘルプ!=null)
                {
                    String title = Listヘルプ.get(listPosition).getTitle();

                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setTitle(title);
                    // The stored text is read as HTML, so tags in setumei show as formatting.
                    builder.setMessage(Html.fromHtml(ヘルプ));
                    builder.setPositiveButton("ＯＫ",null);
                    // The alert can only be closed with the OK button, which has no listener and
                    // just dismisses it.
                    builder.setCancelable(false);
                    builder.show();
                }
            }
        });

        //タイトルの表示
        TextView textView_help_title = convertView.findViewById(R.id.help_title);
        textView_help_title.setGravity(Gravity.CENTER_VERTICAL| Gravity.LEFT);
        // The row label is the id, then the title; for example, id "3" and title "Tent" show "3
        // Tent".
        textView_help_title.setText(listData.getID() + " " + listData.getTitle());
        textView_help_title.setTag(position);

        return convertView;
    }

    private LayoutInflater layoutInflater_;//レイアウトのインフレーター。xmlファイルをViewインスタンスに変換

}
