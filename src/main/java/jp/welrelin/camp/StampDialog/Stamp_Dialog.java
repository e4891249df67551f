/*
 * Builds the visit-record dialog entirely in code: a prefecture button, a search button with a
 * text field, a list of visits and a close button. The constructor reads every stamp joined to its
 * eki, newest first, into ListData and binds a Stamp_Adapter to the list. 検索 refills the list with
 * visits whose name contains the typed text, and 都道府県の選択 offers the distinct fuken that have
 * visits and reloads with the chosen one. Each reload binds a fresh adapter to ekiAdapater, which
 * the adapter itself reaches back through to remove deleted rows. It also calls dismiss after
 * recentring the map.
 */
package jp.welrelin.camp.StampDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

/**
 *
 * 訪問記録ダイアログ
 *
 *
 */
public class Stamp_Dialog extends Dialog implements View.OnClickListener{

    MainActivity mainActivity = null;
    MainView mainView = null;
    Button Button府県選択 = null;
    Button Button検索 = null;
    EditText EditText検索 = null;
    Button Button閉じる = null;
    ListView ListViewキャンプ場 = null;
    /**
     * Always the adapter currently bound to the list; Stamp_Adapter removes deleted rows through
     * this field, so it must be reassigned whenever a new adapter is set.
     */
    Stamp_Adapter ekiAdapater = null;
    List<Stamp_Data> ListData = null;
    /**
     * Shorthands for the layout size constants used when adding views.
     */
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
    private InputMethodManager inputMethodManager;


    /**
     * All views are created in the constructor, so nothing is done here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    /**
     * The initializer runs before the constructor body, so the format is ready for the rows built
     * there. The pattern gives zero-padded year, month, day, 24-hour hour and minute, in the
     * device's default time zone; the locale is fixed to Japan.
     */
    DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分" , Locale.JAPAN );

    public Stamp_Dialog(Context context, MainView mainView) {
        super(context);
        // The context must be a MainActivity; it is also used for the keyboard service and the
        // adapter.
        mainActivity = (MainActivity)context;
        this.mainView = mainView;
        setTitle("訪問記録");
        // linearLayout is declared further down without an initializer, so this assignment is not
        // overwritten.
        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.LEFT);
        setContentView(linearLayout);
        inputMethodManager =
                (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        //都道府県の選択
        Button府県選択 = new Button(context);
        Button府県選択.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ );
        Button府県選択.setText("都道府県の選択");
        Button府県選択.setOnClickListener(this);
        linearLayout.addView( Button府県選択 );

        LinearLayout linearLayout0 = new LinearLayout(context);
        linearLayout0.setOrientation(linearLayout0.HORIZONTAL);
        linearLayout0.setGravity(Gravity.LEFT);
        linearLayout.addView(linearLayout0);

        //検索
        Button検索 = new Button(context);
        Button検索.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ );
        Button検索.setText("検索");
        Button検索.setOnClickListener(this);
        linearLayout0.addView( Button検索 , WC , WC );

        EditText検索 = new EditText(context);
        EditText検索.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);
        EditText検索.setText("");
        // The field takes the remaining width beside the search button.
        linearLayout0.addView( EditText検索 , MP , MP);
        EditText検索.setSingleLine();

        ListViewキャンプ場 = new ListView(context);

        ListData = new ArrayList<Stamp_Data>();


                //データベースから取ってくる

                String sql ="";
                // The inner join lists only eki that have at least one stamp, one row per stamp.
                // The ids are read by alias, but name, fuken, jusho and date are read by position
                // 2 to 5, so the select order must stay as written.
                sql="select eki._id as eki_id,stamp._id as stamp_id,name,fuken,jusho,stamp.date as date FROM  eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc";
                Cursor CC =Hensu.DB.rawQuery(sql, null);
                while(CC.moveToNext()) {
                    long eki_id =CC.getLong(CC.getColumnIndex("eki_id"));
                    long stamp_id =CC.getLong(CC.getColumnIndex("stamp_id"));
                    String name =CC.getString(2);
                    String fuken =CC.getString(3);
                    String jusho = CC.getString(4);
                    // stamp.date holds epoch milliseconds, turned into display text before it is
                    // stored in Stamp_Data.
                    long ms = CC.getLong(5);
                    Date date = new Date(ms);
                    String timestamp = TIME_FORMAT.format(date);
                    Stamp_Data data = new Stamp_Data( Long.toString(eki_id), Long.toString(stamp_id),name,fuken,jusho,timestamp);
                    ListData.add(data);
                }
                CC.close();

                ekiAdapater = new Stamp_Adapter(mainActivity,mainView,this,0, ListData);
                ListViewキャンプ場.setAdapter(ekiAdapater);

                    // The list is fixed at half the display height so the close button below it
                    // stays visible.
                    LinearLayout.LayoutParams lLayout = new LinearLayout.LayoutParams(MP, (int)(Hensu.ディスプレーの高さ/2.0f));
                    ListViewキャンプ場.setLayoutParams(lLayout);


        linearLayout.addView(ListViewキャンプ場);



        //閉じる
        Button閉じる = new Button(context);
        Button閉じる.setTextSize(TypedValue.COMPLEX_UNIT_DIP, Hensu.文字サイズ);
        Button閉じる.setText("閉じる");
        Button閉じる.setOnClickListener(this);
        linearLayout.addView( Button閉じる );

    }

    private LinearLayout linearLayout;


    /**
     * Clicks are told apart by comparing with the stored button references.
     */
    public void onClick(final View v) {
        if( v == Button閉じる ){
            dismiss();
        }else if( v == Button府県選択 ){
            都道府県の選択();
        }else if( v == Button検索 ){
            検索(v);
        }

    }

    /**
     * Clears the list, then reloads visits whose name contains the typed text. For example, the
     * key 山 becomes the pattern %山% and matches any name containing it. An empty key becomes %%,
     * which matches every non-null name. When nothing matches, only an alert is shown and no new
     * adapter is bound.
     */
    public void 検索(View v) {

        String stKey = EditText検索.getText().toString();
        //キーボードを閉じる
        InputMethodManager inputMethodManager = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the clicked button's window token.
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken() , 0);

        // ListData is the list the current adapter holds, so it is emptied in place before the
        // query.
        ListData.clear();

        String sql ="";
        sql ="select eki._id as eki_id,stamp._id as stamp_id,name,fuken,jusho,stamp.date as date FROM  eki inner JOIN stamp ON eki._id = stamp.eki_id where name like ?"+" order by stamp.date desc";
        // The key is passed as a bound argument, so characters in it are not parsed as SQL.
        Cursor CC =Hensu.DB.rawQuery(sql, new String[]{"%"+stKey+"%"});
        if(CC.getCount()==0){
            CC.close();
            mainActivity.alert("該当するキャンプ場はありません");
        }else {
            while (CC.moveToNext()) {
                long eki_id = CC.getLong(CC.getColumnIndex("eki_id"));
                long stamp_id = CC.getLong(CC.getColumnIndex("stamp_id"));
                String name = CC.getString(2);
                String fuken = CC.getString(3);
                String jusho = CC.getString(4);
                long ms = CC.getLong(5);
                Date date = new Date(ms);
                String timestamp = TIME_FORMAT.format(date);
                Stamp_Data data = new Stamp_Data( Long.toString(eki_id), Long.toString(stamp_id),name, fuken, jusho, timestamp);
                ListData.add(data);
            }
            CC.close();
            ekiAdapater = new Stamp_Adapter(mainActivity, mainView, this, 0, ListData);
            ListViewキャンプ場.setAdapter(ekiAdapater);
        }

    }

    /**
     * Shows the distinct fuken that have visits, and reloads the list with the visits for the
     * chosen one.
     */
    public void 都道府県の選択() {

        try {

            String sql ="";
            sql="select distinct fuken FROM eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc";
            Cursor CC =Hensu.DB.rawQuery(sql, null);

            // The array is sized from the cursor's row count, so one slot is filled per fuken
            // returned.
            final String [] items = new String[CC.getCount()];

            int i =0;
            while(CC.moveToNext()) {
                String fuken =CC.getString(0);
                items[i] = new String(fuken);
                i++;
            }
            CC.close();

            // リスト選択のアラートダイアログ
            AlertDialog.Builder listDlg = new AlertDialog.Builder(mainActivity);
            listDlg.setTitle("都道府県選択");

            listDlg.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // リストのアイテムを選択した時の処理が記述できる
                    // whichにはリストアイテムのインデックス番号が入る
                    Log.d("都道府県選択", items[which]);
                    // which is the tapped index into items, so this is the chosen fuken text.
                    String fuken =items[which];

                    // A new list object is made here rather than clearing the old one, so the
                    // adapter still holds the previous list until データ変更 binds this one.
                    ListData = new ArrayList<Stamp_Data>();
                    String sql ="";
                    sql="select eki._id as eki_id,stamp._id as stamp_id,name,fuken,jusho,stamp.date as date FROM  eki inner JOIN stamp ON eki._id = stamp.eki_id where fuken like ?"+" order by stamp.date desc" ;
                    // The chosen fuken is wrapped in % signs, so any fuken containing that text
                    // matches.
                    Cursor CC =Hensu.DB.rawQuery(sql, new String[]{"%"+fuken+"%"});
                    while(CC.moveToNext()) {
                        long eki_id =CC.getLong(CC.getColumnIndex("eki_id"));
                        long stamp_id =CC.getLong(CC.getColumnIndex("stamp_id"));
                        String name =CC.getString(2);
                        String fuken2 =CC.getString(3);
                        String jusho = CC.getString(4);
                        long ms = CC.getLong(5);
                        Date date = new Date(ms);
                        String timestamp = TIME_FORMAT.format(date);
                        Stamp_Data data = new Stamp_Data(Long.toString(eki_id), Long.toString(stamp_id),name,fuken2,jusho,timestamp);
                        ListData.add(data);
                    }
                    CC.close();
                    データ変更();
                }
            });

            // The only button, labelled as a cancel, just closes the chooser without changing the
            // list.
            listDlg.setPositiveButton("キャンセル", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // ダイアログを閉じる
                    dialog.cancel();
                    return;
                }
            });

            // ダイアログ表示
            listDlg.show();
        }catch( Exception e ){

        }
    }

    /**
     * Binds a fresh Stamp_Adapter to the current ListData and points ekiAdapater at it, so
     * deletions through the adapter act on the list being shown.
     */
    public void データ変更() {

        ekiAdapater = new Stamp_Adapter(mainActivity, mainView, this, 0, ListData);
        ListViewキャンプ場.setAdapter(ekiAdapater);

    }




    /**
     * A touch that reaches the dialog itself hides the soft keyboard and moves focus to the root
     * layout. Returning false leaves the event unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // キーボードを隠す
        //キーボードの制御
        inputMethodManager.hideSoftInputFromWindow( linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        // フォーカスを移す
        linearLayout.requestFocus();
        return false;
    }
}
