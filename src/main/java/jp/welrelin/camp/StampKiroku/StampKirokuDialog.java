/*
 * Shows every visit record (stamp rows joined to their eki row, newest first) in a list, and lets
 * the user narrow it by a name keyword, by prefecture or by visit date. onCreate loads the full
 * list into ListData and binds it to a StampKirokuAdapter. Each filter rebuilds ListData from a
 * new query, then either notifies the adapter or sets a new one. A counter label shows a count
 * pair that is recomputed for the prefecture filter and replaced by a single count for the date
 * filter. All queries use the shared Hensu.DB, and a Hensu flag set elsewhere triggers a redraw
 * when a stamp photo changes.
 */
package jp.welrelin.camp.StampKiroku;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class StampKirokuDialog extends Dialog implements View.OnClickListener {

    /**
     * Cast from the constructor's context, so the dialog must be opened from a MainActivity, which
     * supplies system services, alerts and the adapter's context.
     */
    MainActivity mainActivity=null;

    Button Button都道府県=null;
    Button Button訪問日=null;
    Button Button検索=null;
    EditText EditText検索=null;
    TextView TextView件数=null;
    Button Button閉じる=null;

    /**
     * Backs the list; the filter handlers swap in new list objects, and StampKirokuEditDialog
     * reads and changes entries by position, so positions must match the adapter on screen.
     */
    List<StampKirokuData> ListData=null;
    ListView ListViewキャンプ場=null;

    /**
     * Last prefecture picked in the chooser; empty until one is chosen.
     */
    String 都道府県="";

    /**
     * Public so the edit dialog can notify it after changing a memo; replaced whenever a filter
     * sets a new adapter.
     */
    public StampKirokuAdapter stampKirokuAdapter=null;

    private final int WC = WindowManager.LayoutParams.WRAP_CONTENT;
    private final int MP = WindowManager.LayoutParams.MATCH_PARENT;

    DateFormat TIME_FORMAT_Time = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分", Locale.JAPAN);
    DateFormat TIME_FORMAT_Date = new SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN);

    public StampKirokuDialog(Context context ) {
        super(context, R.style.MyThemeNoActionBar );

        // Throws ClassCastException if the context is not a MainActivity.
        this.mainActivity=(MainActivity)context;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(!hasFocus){
            Log.i("レイアウトに変化", "hasFocus==false");

        }else {
            Log.i("レイアウトに変化", "hasFocus==true");
            //スタンプ写真が更新されていればリストを再描画
            if(Hensu.flag_スタンプ写真更新==true){
                Hensu.flag_スタンプ写真更新=false;
                stampKirokuAdapter.notifyDataSetChanged();
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or each lookup returns null.
        setContentView(R.layout.stamp_kiroku_dialog);
        setTitle( Html.fromHtml("訪問記録　<font color=red><small>変更は項目をタップ</small></font>"));

        Button都道府県 = (Button) findViewById(R.id.stamp_kiroku_dialog_fuken_button);
        Button都道府県.setOnClickListener(this);

        Button訪問日 = (Button) findViewById(R.id.stamp_kiroku_dialog_date_button);
        Button訪問日.setOnClickListener(this);

        TextView件数 = (TextView) findViewById(R.id.stamp_kiroku_dialog_text_kensu);

        Button検索 = (Button) findViewById(R.id.stamp_kiroku_dialog_serarch_button);
        Button検索.setOnClickListener(this);

        EditText検索 = (EditText) findViewById(R.id.stamp_kiroku_dialog_search_edit);

        ListViewキャンプ場 = (ListView) findViewById(R.id.stamp_kiroku_dialog_listview);
        ListData = new ArrayList<>();

        // ListData is filled before the adapter is built, so the first draw already shows all
        // rows.
        ListDataにデータを入れる();


        stampKirokuAdapter=new StampKirokuAdapter(mainActivity,this,0,ListData);
        ListViewキャンプ場.setAdapter(stampKirokuAdapter);


        Button閉じる= (Button) findViewById(R.id.stamp_kiroku_dialog_close_button);
        Button閉じる.setOnClickListener(this);

        //件数_キャンプ場数/訪問数
        String int件数_eki="";
        String int件数_stamp="";

        try {
            //キャンプ場数
            Cursor cursor = Hensu.DB.rawQuery("select count(*) from eki", null);
            // count(*) yields a single row, so each loop body runs once.
            while (cursor.moveToNext()) {
                int件数_eki = cursor.getString(0);
            }
            cursor.close();

            //訪問数
            Cursor cursor1 = Hensu.DB.rawQuery("select count(*) from stamp", null);
            while (cursor1.moveToNext()) {
                int件数_stamp = cursor1.getString(0);
            }
            cursor1.close();

            TextView件数.setText(  Html.fromHtml("<font color='red'>"+int件数_stamp+"/"+int件数_eki+"</font>"));
        }catch (SQLException e){
            Log.d("SQLException,",e.toString());
        }


    }



    /**
     * Clears ListData in place and refills it with every joined row, newest visit first. The list
     * object itself is kept, so an adapter already holding it sees the new rows after a notify.
     */
    private void ListDataにデータを入れる(){

        try {
            ListData.clear();
            Cursor cursor = Hensu.DB.rawQuery("select eki._id,stamp._id,eki.name,stamp.date,stamp.memo FROM eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc",null);
            while (cursor.moveToNext()) {
                int eki_id=cursor.getInt(0);
                int stamp_id=cursor.getInt(1);
                String name=cursor.getString(2);
                long date=cursor.getLong(3);
                String memo=cursor.getString(4);

                // Photo folder is the Gacoolフォルダ base, then /camp/Camera/, the eki id, an
                // underscore, the trimmed name, then the stamp id; e.g. eki 5 named " Lake " with
                // stamp 9 gives .../camp/Camera/5_Lake/9. Every filter repeats this format, so all
                // copies must change together.
                String photo_path= Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id+"_"+name.trim()+"/"+stamp_id;

                StampKirokuData stampKirokuData =new StampKirokuData(eki_id,stamp_id,name,date,memo,photo_path);
                ListData.add(stampKirokuData);

            }
            cursor.close();
        }catch (SQLException e){
            Log.d("SQLException,",e.toString());
        }

    }


    @Override
    public void onClick(View v){
        // Each chooser or search button first hides the soft keyboard, using the clicked button's
        // window token.
        if(v == Button都道府県){
            //ソフトキーボードを閉じる
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            都道府県の選択();
        }
        if(v == Button訪問日){
            //ソフトキーボードを閉じる
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            日付の選択();
        }
        else if(v == Button検索){
            //ソフトキーボードを閉じる
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            検索(v);
        }
        else if(v == Button閉じる){
            this.dismiss();
        }
    }

    /**
     * Rebuilds ListData with rows whose eki name contains the typed keyword. The keyword is bound
     * as a LIKE argument wrapped in % signs, so an empty keyword matches every name.
     */
    public void 検索(View view) {

        String keyword = EditText検索.getText().toString();

        ListData.clear();

        String sql="select eki._id,stamp._id,eki.name,stamp.date,stamp.memo FROM eki inner JOIN stamp ON eki._id = stamp.eki_id where name like ? order by stamp.date desc";
        Cursor cursor=Hensu.DB.rawQuery(sql,new String[]{"%"+keyword+"%"});

        // With no match, ListData is already cleared, so notifying the current adapter empties the
        // list on screen; an alert reports that nothing was found.
        if(cursor.getCount()==0){
            cursor.close();
            mainActivity.alert("該当するキャンプ場はありません");
            stampKirokuAdapter.notifyDataSetChanged();
        }else {

            while(cursor.moveToNext()){
                int eki_id=cursor.getInt(0);
                int stamp_id=cursor.getInt(1);
                String name=cursor.getString(2);
                long date=cursor.getLong(3);
                String memo=cursor.getString(4);

                String photo_path= Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id+"_"+name.trim()+"/"+stamp_id;

                StampKirokuData stampKirokuData =new StampKirokuData(eki_id,stamp_id,name,date,memo,photo_path);
                ListData.add(stampKirokuData);
            }
            cursor.close();

            // On matches a new adapter is set over the refilled list.
            stampKirokuAdapter=new StampKirokuAdapter(mainActivity,this,0,ListData);
            ListViewキャンプ場.setAdapter(stampKirokuAdapter);

            return;

        }

    }
    /**(ﾉﾟДﾟ)ﾉ
     * <br><br>
     * 都道府県の選択
     */
    public void 都道府県の選択() {
        // Offers the distinct prefectures that have at least one visit. Picking one rebuilds the
        // list with that prefecture's visits and updates the title and counter. Any exception,
        // database errors included, is caught with nothing logged, and no chooser is shown.
        try {
            Cursor cursor= Hensu.DB.rawQuery("select distinct fuken FROM eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc",null);
            // The array is sized from getCount, so i stays within bounds.
            String[] items=new String[cursor.getCount()];
            int i=0;
            while(cursor.moveToNext()){
                String fuken=cursor.getString(0);
                items[i]= new String(fuken);
                i++;
            }
            cursor.close();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
            alertDialogBuilder.setTitle("都道府県選択");

            alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("都道府県選択",items[which]);
                    都道府県=items[which];

                    // ListData now points to a new list object, so データ変更 must run afterwards to
                    // attach an adapter over it.
                    ListData=new ArrayList<>();

                    // The chosen name is matched with LIKE '%…%', so a fuken that merely contains
                    // the text also matches.
                    String sql="select eki._id,stamp._id,eki.name,stamp.date,stamp.memo FROM eki inner JOIN stamp ON eki._id = stamp.eki_id where fuken like '%"+都道府県+"%' order by stamp.date desc";
                Cursor cursor=Hensu.DB.rawQuery(sql,null);

                while(cursor.moveToNext()){
                    int eki_id=cursor.getInt(0);
                    int stamp_id=cursor.getInt(1);
                    String name=cursor.getString(2);
                    long date=cursor.getLong(3);
                    String memo=cursor.getString(4);
                    String photo_path= Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id+"_"+name.trim()+"/"+stamp_id;

                    StampKirokuData stampKirokuData =new StampKirokuData(eki_id,stamp_id,name,date,memo,photo_path);
                    ListData.add(stampKirokuData);

                }
                    cursor.close();
                    setTitle("訪問記録　"+都道府県);
                    データ変更();
                    // The counter is recomputed for the chosen prefecture rather than kept from
                    // onCreate.
                    setText_TextView件数_都道府県(都道府県);
                }
            });


            // The positive button is labelled cancel and only closes the chooser.
            alertDialogBuilder.setPositiveButton("キャンセル", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            // ダイアログの作成と表示
            alertDialogBuilder.show();

        } catch (Exception e) {
        }

    }


    /**
     *
     * 日付の選択<br><br>
     */
    public void 日付の選択() {
        try {
            // stamp.date is in milliseconds. Dividing by 1000 gives the seconds that 'unixepoch'
            // expects, and 'localtime' shifts the value to the device's zone before it is
            // formatted as a 年月日 day string; e.g. 1700000000000 ms becomes 1700000000 s.
            Cursor cursor=Hensu.DB.rawQuery("select distinct strftime('%Y年%m月%d日', stamp.date/1000, 'unixepoch', 'localtime') FROM eki inner JOIN stamp ON eki._id = stamp.eki_id order by stamp.date desc",null);
            String[] items=new String[cursor.getCount()];

            int i=0;
            while(cursor.moveToNext()){
                String name=cursor.getString(0);
                items[i]= new String(name);
                i++;
            }
            cursor.close();

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mainActivity);
            alertDialogBuilder.setTitle("日付の選択");

            alertDialogBuilder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("日付の選択",items[which]);
                    String 訪問日=items[which];

                    ListData=new ArrayList<>();

                    // Rows are matched by comparing the same formatted day string, so this format
                    // must stay identical to the chooser's.
                    String sql="select eki._id,stamp._id,eki.name,stamp.date,stamp.memo FROM eki inner JOIN stamp ON eki._id = stamp.eki_id where strftime('%Y年%m月%d日', stamp.date/1000, 'unixepoch', 'localtime')='"+訪問日+"' order by stamp.date desc";
                    Cursor cursor=Hensu.DB.rawQuery(sql,null);

                    while(cursor.moveToNext()){
                        int eki_id=cursor.getInt(0);
                        int stamp_id=cursor.getInt(1);
                        String name=cursor.getString(2);
                        long date=cursor.getLong(3);
                        String memo=cursor.getString(4);
                        String photo_path= Hensu.Gacoolフォルダ + "/camp/Camera/" + eki_id+"_"+name.trim()+"/"+stamp_id;

                        StampKirokuData stampKirokuData =new StampKirokuData(eki_id,stamp_id,name,date,memo,photo_path);
                        ListData.add(stampKirokuData);

                    }
                    cursor.close();
                    setTitle("訪問記録　"+訪問日);
                    データ変更();
                    // For a date, the counter shows only that day's visit count.
                    setText_TextView件数_日付(訪問日);

                }
            });

            alertDialogBuilder.setPositiveButton("キャンセル", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();

        } catch (Exception e) {
        }

    }


    /**
     * Attaches a new adapter over ListData as it now stands. The prefecture and date filters call
     * this after assigning ListData a new list.
     */
    public void データ変更(){

        stampKirokuAdapter=new StampKirokuAdapter(mainActivity,this,0,ListData);//リストビューと関連付け
        ListViewキャンプ場.setAdapter(stampKirokuAdapter);
    }

    //件数_キャンプ場数/訪問数
    public void setText_TextView件数_都道府県(String fuken){

        String int件数_eki="";//キャンプ場数
        String int件数_stamp="";//訪問数

        try {
            //キャンプ場数
            String sql="select count(*) from eki where fuken like '%"+fuken+"%'";
            Cursor cursor = Hensu.DB.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int件数_eki = cursor.getString(0);
            }
            cursor.close();

            //訪問数
            String sql1="SELECT COUNT(*) FROM (select distinct eki._id FROM eki inner JOIN stamp ON eki._id = stamp.eki_id where fuken like '%"+fuken+"%')";
            Cursor cursor1 = Hensu.DB.rawQuery(sql1, null);
            while (cursor1.moveToNext()) {
                int件数_stamp = cursor1.getString(0);

            }
            cursor1.close();

            TextView件数.setText(  Html.fromHtml("<font color='red'>"+int件数_stamp+"/"+int件数_eki+"</font>"));
        }catch (SQLException e){
            Log.d("SQLException,",e.toString());
        }
    }


    //件数_訪問数
    public void setText_TextView件数_日付(String 訪問日) {

        // Shows only the number of stamp rows whose local day string equals 訪問日, with no total.
        String int件数_stamp = "";//訪問数

        //訪問数
        try {
            String sql = "select count(*) FROM stamp where strftime('%Y年%m月%d日', stamp.date/1000, 'unixepoch', 'localtime')='" + 訪問日 + "'";
            Cursor cursor = Hensu.DB.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int件数_stamp = cursor.getString(0);
            }
            cursor.close();
            TextView件数.setText(Html.fromHtml("<font color='red'>" + int件数_stamp + "</font>"));
        } catch (SQLException e) {
            Log.d("SQLException,", e.toString());
        }
    }



}
