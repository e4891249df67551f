/*
 * Builds the help list dialog. It reads every row's _id and title from the help table of Hensu.DB
 * in _id order, wraps each in a HelpData and hands the list to HelpAdapter for the ListView.
 * Tapping a row is handled by the adapter, which fetches that row's text; this class only closes
 * itself from the close button. Hensu.DB must be open and the context must be a MainActivity
 * before construction.
 */
package jp.welrelin.camp.Help;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class HelpDialog extends Dialog implements View.OnClickListener
{
    MainActivity mainActivity = null;
    Button Button閉じる = null;

    ListView ListViewヘルプ = null;
    HelpAdapter helpAdapater = null;
    List<HelpData> helpDataList = null;

//-------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------
    public HelpDialog(Context context)
    {
        //****************************************************************************************************
        //コンストラクタ(DialogはContextを食わないといけない)
        //****************************************************************************************************
        super(context);

        //親となるアクティビティ（コンテキストがMainActivityしか渡されない）
        this.mainActivity = (MainActivity)context;

        //****************************************************************************************************
        //レイアウト設定
        //****************************************************************************************************
        setContentView(R.layout.help_dialog);
        setTitle("ヘルプ一覧");

        //****************************************************************************************************
        //コンポーネント
        //****************************************************************************************************
        {
            //閉じるボタン
            Button閉じる = (Button)findViewById(R.id.help_dialog_button_close);
            // The dialog itself is the listener; onClick tells the close button apart by
            // reference.
            Button閉じる.setOnClickListener(this);

            ListViewヘルプ = (ListView)findViewById(R.id.help_dialog_listview_title);

            //データベースのタイトル列をListViewに表示するための設定
            helpDataList = new ArrayList<>();

            {
                try
                {
                    //データベースを参照するためのカーソルを設定
                    Cursor cursor = Hensu.DB.rawQuery("select _id,title FROM help order by _id", null);

                    // On a fresh cursor, moveToNext goes to the first row, so no moveToFirst is
                    // needed; an empty table leaves the list empty.
                    while (cursor.moveToNext())//次の行がない場合はfalse
                    {
                        //IDとタイトルを取り出して表示用リストに格納
                        long id = cursor.getLong(cursor.getColumnIndex("_id"));
                        String title = cursor.getString(1);
                        // The numeric id is stored as text, so 12 becomes "12", which HelpAdapter
                        // later puts back into its SQL.
                        helpDataList.add(new HelpData(Long.toString(id),title));
                    }
                    //カーソルを閉じる
                    cursor.close();
                }
                catch(SQLException e)
                {
                    // On a database error, the rows read so far stay in the list and the dialog
                    // still opens with them.
                    e.printStackTrace();
                }
            }

            // The resource id 0 is not used by HelpAdapter's getView, which inflates its own row
            // layout.
            helpAdapater = new HelpAdapter(mainActivity, this, 0, helpDataList);
            ListViewヘルプ.setAdapter(helpAdapater);
        }
    }

    //****************************************************************************************************
    //ボタンがクリックされたときに呼ばれる
    //****************************************************************************************************
    @Override
    public void onClick(View view)
    {
        if (view == Button閉じる)
        {
            //ダイアログを閉じる
            this.dismiss();
        }
    }
}
