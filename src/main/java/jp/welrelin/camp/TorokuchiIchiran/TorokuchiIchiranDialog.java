/*
 * Shows the registered points in a ListView and lets the user narrow them by a name search or by a
 * prefecture picked from those stored in torokupoints. Each path queries the table, refills
 * ListData with ID and name pairs, and sets a new TorokuchiIchiranAdapter that receives this
 * dialog, so its rows can close the dialog and remove entries. Views are looked up in onCreate,
 * which runs when the dialog is first shown, so onClick and 都道府県の選択 rely on it having run.
 */
package jp.welrelin.camp.TorokuchiIchiran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class TorokuchiIchiranDialog extends Dialog implements View.OnClickListener
{
    MainActivity mainActivity = null;
    MainView mainView = null;


    Button Button都道府県 = null;
    Button Button閉じる = null;
    Button Button検索 = null;
    EditText EditText検索 = null;

    ListView ListView登録地 = null;
    /**
     * This field is replaced on every rebuild. The adapter's delete handler removes entries
     * through it, so it must be the adapter currently on the ListView.
     */
    TorokuchiIchiranAdapter torokuchiAdapater = null;
    List<TorokuchiIchiranData> ListData = null;

    //==============================================================================================
    // 方向：コンストラクタ
    public TorokuchiIchiranDialog(Context context,MainView p_view)
    {
        super(context);
        // The cast requires a MainActivity context, which is passed on to each adapter.
        mainActivity = (MainActivity)context;
        mainView = p_view;
    }
    //==============================================================================================
    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        this.setTitle("登録地一覧");
        this.setContentView(R.layout.torokuchi_ichiran_dialog);

        Button都道府県 = (Button)findViewById(R.id.torokuchi_ichiran_dialog_button_fuken);
        Button都道府県.setOnClickListener(this);


        Button閉じる = (Button)findViewById(R.id.torokuchi_ichiran_dialog_close_button);
        Button閉じる.setOnClickListener(this);


        Button検索 = (Button)findViewById(R.id.torokuchi_ichiran_dialog_search_button);
        Button検索.setOnClickListener(this);

        EditText検索 = (EditText)findViewById(R.id.torokuchi_ichiran_dialog_search_edit);
        // The search box starts empty each time the dialog is created.
        EditText検索.setText("");

        ListView登録地 = (ListView)findViewById(R.id.torokuchi_ichiran_dialog_listview);
        ListData  = new ArrayList<TorokuchiIchiranData>();

        try
        {
            // Every point is loaded in _id order. An SQLException is only printed, and the adapter
            // is still set with whatever rows were added before it.
            Cursor c = Hensu.DB.rawQuery("select _id,name from torokupoints order by _id asc", null);
            while (c.moveToNext())
            {
                long id = c.getLong(0);
                String name = c.getString(1);

                TorokuchiIchiranData tIData = new TorokuchiIchiranData(Long.toString(id), name);
                ListData.add(tIData);
            }
            c.close();
        }
        catch (SQLException e)
        {
            e.printStackTrace();
        }

        torokuchiAdapater = new TorokuchiIchiranAdapter(mainActivity, mainView,   this, 0, ListData);
        ListView登録地.setAdapter(torokuchiAdapater);

    }
    //==============================================================================================
    // 方向：ボタンイベント
    @Override
    public void onClick(View v)
    {
        if(v == Button閉じる)
        {
            dismiss();
        }
        else if(v == Button検索)
        {
            String 検索 = EditText検索.getText().toString();

            //キーボードを閉じる
            InputMethodManager inputMethodManager =(InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 hides the keyboard without conditions.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);


            // The same list object is cleared and refilled, then wrapped in a fresh adapter.
            ListData.clear();

            String SQL文 = "select _id,name from torokupoints where name like ?";
            // The text is wrapped in % for a substring match, so "湖" finds any name containing it.
            // Empty text matches every non-null name, and a typed % or _ acts as a wildcard.
            Cursor 検索地件数 = Hensu.DB.rawQuery(SQL文, new String[]{"%" + 検索 + "%"});


            while (検索地件数.moveToNext())
            {
                long id = 検索地件数.getLong(0);
                String name = 検索地件数.getString(1);

                TorokuchiIchiranData tIData = new TorokuchiIchiranData(Long.toString(id), name);
                ListData.add(tIData);
            }
            検索地件数.close();

            torokuchiAdapater = new TorokuchiIchiranAdapter(mainActivity, mainView,   this, 0, ListData);
            ListView登録地.setAdapter(torokuchiAdapater);

        }
        else if(v == Button都道府県)
        {
            都道府県の選択();
        }
    }

    //==============================================================================================
    // 方向：都道府県リスト
    public void 都道府県の選択()
    {
        try
        {
            // Each non-null prefecture appears once. items is sized from getCount before the loop
            // fills it.
            String SQL文 = "select distinct fuken from torokupoints where fuken is not null order by _id";
            Cursor 都道府県件数 = Hensu.DB.rawQuery(SQL文, null);
            String[] items = new String[都道府県件数.getCount()];
            int ii = 0;

            while (都道府県件数.moveToNext())
            {
                String fukenName = 都道府県件数.getString(0);
                items[ii] = new String (fukenName);
                ii++;
            }
            都道府県件数.close();

            AlertDialog.Builder fukenDialog = new AlertDialog.Builder(mainActivity);
            fukenDialog.setTitle("都道府県選択");
            fukenDialog.setItems(items, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    Log.d("都道府県選択",items[which]);

                    // 選択した都道府県をタイトルに表示
                    final String 選択した都道府県 = items[which];
                    // The dialog title shows the chosen prefecture from then on.
                    setTitle(選択した都道府県);
                    // Unlike the search, a new list is assigned to ListData here, and データ変更 then
                    // wraps it.
                    ListData  = new ArrayList<TorokuchiIchiranData>();

                    String SQL文 = "select _id,name from torokupoints where fuken like ? order by _id";

                    // LIKE with % on both sides matches any fuken containing the chosen text, not
                    // only an exact match.
                    Cursor c = Hensu.DB.rawQuery(SQL文, new String[]{"%" + 選択した都道府県 + "%"});
                    while (c.moveToNext())
                    {
                        long id = c.getLong(0);
                        String name = c.getString(1);

                        TorokuchiIchiranData tIData = new TorokuchiIchiranData(Long.toString(id), name);
                        ListData.add(tIData);
                    }
                    c.close();
                    // Attaches the refilled ListData to the ListView through a new adapter.
                    データ変更();

                    return;

                }
            });
            fukenDialog.setPositiveButton("キャンセル", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // Cancelling closes only the picker. The list and title stay as they were.
                    dialog.cancel();
                }
            });
            fukenDialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    //==============================================================================================
    // 方向：リストの再表示
    public void データ変更()
    {
        // Builds a new adapter around the current ListData and sets it on the ListView, replacing
        // the one the rows' delete handler uses.
        torokuchiAdapater = new TorokuchiIchiranAdapter(mainActivity, mainView,   this, 0, ListData);
        ListView登録地.setAdapter(torokuchiAdapater);
    }
    //==============================================================================================
    //==============================================================================================
    //==============================================================================================
}
