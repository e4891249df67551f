/*
 * Lists every recorded stamp joined with its eki row, newest first, and lets the user narrow the
 * list by a name search or by a prefecture picked from the visited ones, or show all again. Each
 * load fills ListHomonData from the same join and wraps it in a new HomonAdapter set on the list
 * view. HomonAdapter reads homonAdapater back to delete rows, so that field must name the adapter
 * currently shown. The return button finishes with RESULT_OK and an intent whose jikko extra is
 * false.
 */
package jp.welrelin.camp.StampActivity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class StampMainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Rebuilt on reloads; HomonAdapter's delete handler removes through this field, so it must
     * match the adapter set on the list view.
     */
    HomonAdapter homonAdapater = null;
    TextView TextViewタイトル = null;
    Button Button検索 = null;
    EditText EditText検索 = null;
    Button Button戻る = null;
    Button Button府県選択 = null;
    Button Button全国 = null;
    ListView ListViewキャンプ場 = null;
    /**
     * Backing list of the current adapter. 検索 and 全国を表示 clear and refill it in place, while the
     * prefecture choice swaps in a new list, which is why データ変更 builds a new adapter instead of
     * notifying the old one.
     */
    List<HomonData> ListHomonData = null;
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * Turns stamp.date, read as epoch milliseconds, into the display text stored in HomonData.
     */
    DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分", Locale.JAPAN);

    //----------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_stamp_layout);

        //****************************************************************************
        //タイトル
        //****************************************************************************
        TextViewタイトル = (TextView) findViewById(R.id.stamp_activit_title);

        //****************************************************************************
        //検索用のボタンの表示新規
        //****************************************************************************
        Button検索 = (Button) findViewById(R.id.stamp_activit_serarch_button);
        Button検索.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);
        Button検索.setOnClickListener(this);

        //****************************************************************************
        //検索用のEDITの表示
        //****************************************************************************
        EditText検索 = (EditText) findViewById(R.id.stamp_activity_search_edit);
        EditText検索.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);
        EditText検索.setSingleLine();

        //*****************************************************************************
        //戻るボタン
        //****************************************************************************
        Button戻る = (Button) findViewById(R.id.stamp_activity_return_button);
        // The one-argument setTextSize makes this size sp, while the other controls use dip.
        Button戻る.setTextSize(Hensu.文字サイズ);
        Button戻る.setText("地図に戻る");
        Button戻る.setOnClickListener(this);

        // 都道府県選択ボタン
        Button府県選択 = (Button) findViewById(R.id.stamp_activity_fuken_button);
        Button府県選択.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);
        Button府県選択.setOnClickListener(this);

        // 全国ボタン
        Button全国 = (Button) findViewById(R.id.stamp_activity_zenkoku_button);
        Button全国.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);
        Button全国.setOnClickListener(this);

        /*-----------------------------------------------------------------------------------------
        リストビュー
        -----------------------------------------------------------------------------------------*/
        ListViewキャンプ場 = (ListView) findViewById(R.id.stamp_activity_listview);
        ListHomonData = new ArrayList<>();

        // 指定した条件でデータベースを検索
        String sql = "select stamp._id as id_stamp,eki._id as id_eki,name,fuken,jusho,stamp.date FROM eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc";
        Cursor cursor = Hensu.DB.rawQuery(sql, null);
        // 取り出したレコードの数だけループ
        while (cursor.moveToNext()) {
            // 各カラムのデータを取得
            long id_stamp = cursor.getLong( cursor.getColumnIndex( "id_stamp" ) );
            long id_eki = cursor.getLong( cursor.getColumnIndex( "id_eki" ) );
            String Name = cursor.getString(2);
            String Fuken = cursor.getString(3);
            String Jusho = cursor.getString(4);

            long TIME_STAMP = cursor.getLong(5);
            Date date = new Date(TIME_STAMP);
            String 訪問日 = TIME_FORMAT.format(date);

            // Ids become decimal strings because HomonAdapter and StampEditDialog paste them into
            // SQL text.
            HomonData Data = new HomonData(Long.toString(id_stamp),
                    Long.toString(id_eki),
                    Name,
                    Fuken,
                    Jusho,
                    訪問日);

            ListHomonData.add(Data);
        }
        cursor.close();

        //****************************************************************************
        //チェックデータの表示
        //****************************************************************************

        homonAdapater = new HomonAdapter(this, 0, ListHomonData);
        ListViewキャンプ場.setAdapter(homonAdapater);

    }



    //-------------------------------------------------------------------------
    @Override
    public void onClick(final View arg0) {
        if (arg0 == Button戻る) {
            Intent intent = new Intent();
            // The caller can read jikko from the result; this path always sends false.
            intent.putExtra("jikko", false);
            StampMainActivity.this.setResult(RESULT_OK, intent);
            finish();

        } else if (arg0 == Button検索) {
            // The clicked button is passed so 検索 can use its window token to hide the keyboard.
            検索(arg0);
        } else if (arg0 == Button府県選択) {
            都道府県の選択();
        } else if (arg0 == Button全国) {
            全国を表示();
        }
    }


    //----------------------------------------------------------------------------
    public void alert (String メッセージ1)
    {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle("確認");
        ad.setMessage(メッセージ1);
        ad.setNeutralButton("ＯＫ", null);
        Log.d("イベント", "Showing alert dialog: " + メッセージ1);
        ad.create().show();
    }

    //----------------------------------------------------------------------------
    //データベースの名前検索
    //----------------------------------------------------------------------------
    public void 検索(View view) {
        // The text is wrapped in % and bound as an argument, so "lake" matches any name containing
        // it and an empty field matches every stamp.
        String str=EditText検索.getText().toString();

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);

        // This is the same list object the current adapter holds. The adapter is rebuilt below
        // whether or not rows are found.
        ListHomonData.clear();

        // 指定した条件でデータベースを検索
        String sql="select stamp._id as id_stamp,eki._id as id_eki,name,fuken,jusho,stamp.date FROM eki inner JOIN stamp ON eki._id = stamp.eki_id where name like ? order by stamp.date desc";


        Cursor cursor = Hensu.DB.rawQuery(sql, new String[]{"%" + str + "%"});
        // With no match, an alert is shown and the adapter is rebuilt on the emptied list.
        if(cursor.getCount()==0) {
            cursor.close();
            データ変更();
            alert("該当するキャンプ場はありません");
        }
        else
        {
            // 取り出したレコードの数だけループ
            while (cursor.moveToNext()) {
                // 各カラムのデータを取得
                long id_stamp = cursor.getLong( cursor.getColumnIndex( "id_stamp" ) );
                long id_eki = cursor.getLong( cursor.getColumnIndex( "id_eki" ) );
                String Name = cursor.getString(2);
                String Fuken = cursor.getString(3);
                String Jusho = cursor.getString(4);

                long TIME_STAMP = cursor.getLong(5);
                Date date = new Date(TIME_STAMP);
                String 訪問日 = TIME_FORMAT.format(date);

                HomonData Data = new HomonData(Long.toString(id_stamp),
                        Long.toString(id_eki),
                        Name,
                        Fuken,
                        Jusho,
                        訪問日);

                ListHomonData.add(Data);
            }
            cursor.close();

            //****************************************************************************
            //チェックデータの表示
            //****************************************************************************

            homonAdapater = new HomonAdapter(this, 0, ListHomonData);
            ListViewキャンプ場.setAdapter(homonAdapater);

            // After a match the title reads 全国 even though the list is filtered; with no match the
            // title is left as it was.
            TextViewタイトル.setText("全国");
        }
    }

    //----------------------------------------------------------------------------
    //データベースの都道府県選択
    //----------------------------------------------------------------------------
    public void 都道府県の選択() {
        try {
            // チェック済だけ
            String sql = "select distinct fuken FROM eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc";

            Cursor cursor = Hensu.DB.rawQuery(sql, null);

            // Sized from the row count before reading, so items gets one prefecture per returned
            // row, in cursor order.
            final String[] items = new String[cursor.getCount()]; // 都道府県("北海道", ...)
            {
                int i = 0;

                // 取り出したレコードの数だけループ
                while (cursor.moveToNext()) {
                    // 各カラムのデータを取得
                    String Fuken = cursor.getString(0);
                    items[i] = new String(Fuken);
                    i++;
                }
            }

            cursor.close();

            // 都道府県選択ダイアログ
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("都道府県選択");
                // which is the tapped index into items.
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("都道府県選択", items[which]);

                        String 都道府県 = items[which];

                        {
                            // A new list replaces the field instead of clearing the old one; the
                            // old adapter keeps its own list until データ変更 swaps adapters.
                            ListHomonData = new ArrayList<HomonData>();

                            // 指定した条件でデータベースを検索
                            String sql="select stamp._id as id_stamp,eki._id as id_eki,name,fuken,jusho,stamp.date FROM eki inner JOIN stamp ON eki._id = stamp.eki_id where fuken like '%"+都道府県+"%' order by stamp.date desc";


                            // The chosen value is embedded between % signs, so rows whose fuken
                            // contains it match.
                            Cursor cursor = Hensu.DB.rawQuery(sql, null);

                            // 取り出したレコードの数だけループ
                            while (cursor.moveToNext()) {
                                // 各カラムのデータを取得
                                long id_stamp = cursor.getLong( cursor.getColumnIndex( "id_stamp" ) );
                                long id_eki = cursor.getLong( cursor.getColumnIndex( "id_eki" ) );
                                String Name = cursor.getString(2);
                                String Fuken = cursor.getString(3);
                                String Jusho = cursor.getString(4);

                                long TIME_STAMP = cursor.getLong(5);
                                Date date = new Date(TIME_STAMP);
                                String 訪問日 = TIME_FORMAT.format(date);

                                HomonData Data = new HomonData(Long.toString(id_stamp),
                                        Long.toString(id_eki),
                                        Name,
                                        Fuken,
                                        Jusho,
                                        訪問日);

                                ListHomonData.add(Data);
                            }
                            cursor.close();
                        }

                        // The title is not changed on this path.
                        データ変更();
                    }
                });

                // The positive slot carries キャンセル; it only closes the picker.
                builder.setPositiveButton("キャンセル", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        } catch (SQLException e) {
            Log.d("sqlite", e.toString());

        } catch (Exception e) {
            Log.d("sqlite", e.toString());
        }
    }
    //----------------------------------------------------------------------------
    //データベースの全国　選択
    //----------------------------------------------------------------------------
    public void 全国を表示() {

        // Cleared in place, so the current adapter's list empties at once.
        ListHomonData.clear();

        // 指定した条件でデータベースを検索
        String sql = "select stamp._id as id_stamp,eki._id as id_eki,name,fuken,jusho,stamp.date FROM eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc";
        Cursor cursor = Hensu.DB.rawQuery(sql, null);

        // With no stamps at all only the alert is shown; the adapter and title are not replaced.
        if(cursor.getCount()==0) {
            cursor.close();
            alert("該当するキャンプ場はありません");
        }
        else
        {
            // 取り出したレコードの数だけループ
            while (cursor.moveToNext()) {
                // 各カラムのデータを取得
                long id_stamp = cursor.getLong( cursor.getColumnIndex( "id_stamp" ) );
                long id_eki = cursor.getLong( cursor.getColumnIndex( "id_eki" ) );
                String Name = cursor.getString(2);
                String Fuken = cursor.getString(3);
                String Jusho = cursor.getString(4);

                long TIME_STAMP = cursor.getLong(5);
                Date date = new Date(TIME_STAMP);
                String 訪問日 = TIME_FORMAT.format(date);

                HomonData Data = new HomonData(Long.toString(id_stamp),
                        Long.toString(id_eki),
                        Name,
                        Fuken,
                        Jusho,
                        訪問日);

                ListHomonData.add(Data);
            }
            cursor.close();

            //****************************************************************************
            //チェックデータの表示
            //****************************************************************************
            homonAdapater = new HomonAdapter(this, 0, ListHomonData);
            ListViewキャンプ場.setAdapter(homonAdapater);

            TextViewタイトル.setText("全国");
        }
    }

    //----------------------------------------------------------------------------
    public void データ変更(){
        // A new adapter is needed whenever ListHomonData may be a different list object from the
        // one the old adapter holds; callers set the list first.
        homonAdapater = new HomonAdapter(this, 0, ListHomonData);
        ListViewキャンプ場.setAdapter(homonAdapater);
    }

}
