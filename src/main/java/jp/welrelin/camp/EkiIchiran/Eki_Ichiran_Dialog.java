/*
 * Shows a non-cancelable dialog listing the campsites from the eki table that have both
 * coordinates. The list can be narrowed by prefecture or by a name search. Each query left-joins
 * stamp to count stamps per campsite and turns the rows into Eki_Ichiran_Data for a new
 * Eki_Ichiran_Adapter, which handles row taps. The selected prefecture lives in Hensu.選択中の都道府県 and
 * is saved to SharedPreferences, so it carries over between openings. onCreate must run before the
 * button handlers, because it creates the views, the list and the keyboard manager they use.
 */
package jp.welrelin.camp.EkiIchiran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class Eki_Ichiran_Dialog  extends Dialog implements View.OnClickListener {

    MainActivity mainActivity = null;
    MainView mainView = null;
    LinearLayout linearLayoutMain = null;
    Button Button検索 = null;
    EditText EditText検索 = null;
    Button Button府県選択 = null;
    TextView TextView件数 = null;
    Button Button閉じる = null;
    ListView Listキャンプ場 = null;
    Eki_Ichiran_Adapter ekiAdapater = null;
    List<Eki_Ichiran_Data> ListData = null;
    private InputMethodManager inputMethodManager;
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
    public Eki_Ichiran_Dialog(Context context, MainView mainView) {
        super(context);
        // The context must be the MainActivity; its alert and getSystemService are used later.
        mainActivity = (MainActivity) context;
        this.mainView = mainView;
    }

    public void onCreate(Bundle bundle) {
        Log.d("再表示onCreate,", "onCreate");
        inputMethodManager = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With cancel off, the back key does not close the dialog; it closes through the close
        // button or through a row tap in the adapter.
        this.setCancelable(false);
        this.setContentView(R.layout.eki_ichiran_dialog);

        linearLayoutMain = (LinearLayout) findViewById(R.id.eki_ichiran_dialog_main_layout);

        Button府県選択 = (Button) findViewById(R.id.eki_ichiran_dialog_button_都道府県);
        Button府県選択.setOnClickListener(this);

        TextView件数 = (TextView) findViewById(R.id.eki_ichiran_dialog_text_件数);
        TextView件数.setGravity(Gravity.CENTER_HORIZONTAL);

        Button検索 = (Button) findViewById(R.id.eki_ichiran_dialog_button_検索);
        Button検索.setOnClickListener(this);

        EditText検索 = (EditText) findViewById(R.id.eki_ichiran_dialog_edit_text_検索);
        EditText検索.setSingleLine();

        Listキャンプ場 = (ListView) findViewById(R.id.eki_ichiran_dialog_list_view_キャンプ場);

        Button閉じる = (Button) findViewById(R.id.eki_ichiran_dialog_button_閉じる);
        Button閉じる.setOnClickListener(this);

        ListData = new ArrayList<Eki_Ichiran_Data>();
        String sql = "";
        // "未選択" marks no chosen prefecture, so the full list is loaded and the count label is left
        // unchanged.
        if (Hensu.選択中の都道府県.equals("未選択") == false) {
            // count(*) is 1 for a campsite with no stamp because the left join still yields one
            // row; the loop below corrects this using column 4.
            sql = "select eki._id as _id,name,fuken,jusho,stamp.eki_id,count(*) as count FROM eki left JOIN stamp " +
                    "ON eki._id = stamp.eki_id where eki.lat is not null and eki.lon is not null and fuken like '%" + Hensu.選択中の都道府県 + "%' group by eki._id order by eki._id desc";
            this.setTitle("キャンプ場一覧　" + Hensu.選択中の都道府県);
            setText_TextView件数_都道府県(Hensu.選択中の都道府県);
        }
        else {
            this.setTitle("キャンプ場一覧");
            sql = "select eki._id as _id,name,fuken,jusho,stamp.eki_id,count(*) as count FROM eki left JOIN stamp " +
                    "ON eki._id = stamp.eki_id where eki.lat is not null and eki.lon is not null group by eki._id order by eki._id desc";

        }
        Cursor cursor = Hensu.DB.rawQuery(sql, null);

        // カーソルを使って、キャンプ場のデータをリストに追加する
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String name = cursor.getString(1);
            String fuken = cursor.getString(2);
            String jusho = cursor.getString(3);
            int count = cursor.getInt(5);
            // stamp.eki_id is NULL for an unmatched row and is read as 0, so count goes from 1 to
            // 0; with 3 stamps, eki_id is set and count stays 3.
            if (cursor.getInt(4) == 0) {
                count = count - 1;
            }

            Eki_Ichiran_Data data = new Eki_Ichiran_Data(Long.toString(id), name, fuken,jusho,count);
            ListData.add(data);
        }
        cursor.close();


        ekiAdapater = new Eki_Ichiran_Adapter(
                mainActivity,
                mainView,
                this,
                0,
                ListData);
        Listキャンプ場.setAdapter(ekiAdapater);
    }

    /**
     * Buttons are matched by identity against the fields that onCreate assigned.
     */
    public void onClick(View v) {
        if (v == Button閉じる) {
            this.dismiss();
        }
        else if(v == Button府県選択) {
            都道府県の選択();
        }
        else if (v == Button検索) {
            検索(v);
        }
    }

    public void 検索(View v){
        String text = EditText検索.getText().toString();
        // The current adapter wraps this same list, so clearing it and notifying empties the
        // visible list when nothing matches.
        ListData.clear();
        String sql = "";
        sql ="select eki._id as _id,name,fuken,jusho,stamp.eki_id,count(*) as count FROM eki left JOIN stamp " +
                "ON eki._id = stamp.eki_id where eki.lat is not null and eki.lon is not null and name like ?" +
                " group by eki._id order by eki._id desc";

        // The name is bound as a parameter and wrapped in %, so it matches anywhere in the name;
        // an empty box matches every non-null name.
        Cursor cursor = Hensu.DB.rawQuery(sql, new String[]{"%" + text + "%"});
        if (cursor.getCount() == 0){
            cursor.close();
            mainActivity.alert("該当するキャンプ場はありません");
            ekiAdapater.notifyDataSetChanged();
        }
        else {

            // カーソルを使って、キャンプ場のデータをリストに追加する
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String fuken = cursor.getString(2);
                String jusho = cursor.getString(3);
                int count = cursor.getInt(5);
                if (cursor.getInt(4) == 0) {
                    count = count - 1;
                }

                Eki_Ichiran_Data data = new Eki_Ichiran_Data(Long.toString(id), name, fuken, jusho, count);
                ListData.add(data);
            }
            cursor.close();

            ekiAdapater = new Eki_Ichiran_Adapter(
                    mainActivity,
                    mainView,
                    this,
                    0,
                    ListData);
            Listキャンプ場.setAdapter(ekiAdapater);

        }

        // The keyboard is hidden and focus moved to the layout after either outcome.
        inputMethodManager.hideSoftInputFromWindow(linearLayoutMain.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        linearLayoutMain.requestFocus();
    }

    public void 都道府県の選択(){
        try{
            String sql = "select distinct fuken from eki order by _id";
            Cursor cursor = Hensu.DB.rawQuery(sql,null);
            // The array is sized from the cursor's row count, and each distinct prefecture fills
            // one slot in the loop.
            final String[] items = new String[cursor.getCount()];
            // カーソルを使って、都道府県の配列を作る
            int i = 0;
            while (cursor.moveToNext()) {
                String str = cursor.getString(0);
                items[i] = new String(str);
                i++;
            }
            cursor.close();
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mainActivity);
            alertDialog.setTitle("都道府県選択");
            alertDialog.setItems(items, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The choice is saved under the key "選択中の都道府県", which onCreate reads through
                    // Hensu on a later opening.
                    Hensu.選択中の都道府県 = items[which];
                    //キーと値を設定。
                    SharedPreferences pref = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("選択中の都道府県", Hensu.選択中の都道府県);
                    // commit writes synchronously before the list is rebuilt.
                    editor.commit();
                    // A fresh list replaces the old one, so the old adapter is detached by
                    // データ変更_都道府県 rather than notified.
                    ListData = new ArrayList<Eki_Ichiran_Data>();
                    String sql = "select eki._id as _id,name,fuken,jusho,stamp.eki_id,count(*) as count FROM eki left JOIN stamp " +
                            "ON eki._id = stamp.eki_id where eki.lat is not null and eki.lon is not null and fuken like '%" + Hensu.選択中の都道府県 + "%' group by eki._id order by eki._id desc";

                    Cursor cursor = Hensu.DB.rawQuery(sql, null);

                    // カーソルを使って、キャンプ場のデータをリストに追加する
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        String name = cursor.getString(1);
                        String fuken = cursor.getString(2);
                        String jusho = cursor.getString(3);
                        int count = cursor.getInt(5);
                        if (cursor.getInt(4) == 0) {
                            count = count - 1;
                        }

                        Eki_Ichiran_Data data = new Eki_Ichiran_Data(Long.toString(id), name, fuken,jusho,count);
                        ListData.add(data);
                    }
                    cursor.close();
                    setText_TextView件数_都道府県(Hensu.選択中の都道府県);
                    // Called after ListData is filled, because it builds the adapter from the
                    // current ListData.
                    データ変更_都道府県();
                }
            });
            // The positive button carries the cancel label and only closes the picker, so the
            // prefecture stays as it was.
            alertDialog.setPositiveButton("キャンセル", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        }catch (Exception e){
            Log.d("Exception,", e.toString());
            mainActivity.alert("都道府県を読み込めませんでした");
        }
    }

    /**
     * Shows "matches/total" in red; for example 12 of 340 rows gives "12/340". Neither count
     * checks coordinates, so both can be higher than the number of rows in the list.
     */
    public void setText_TextView件数_都道府県(String 都道府県){
        try {
            String sql = "select count(*) from eki";
            Cursor cursor = Hensu.DB.rawQuery(sql, null);
            String 全件数 = "";
            // Each COUNT query returns one row, so the loop keeps that single value, as text.
            while (cursor.moveToNext()) {
                全件数 = cursor.getString(0);
            }
            cursor.close();
            sql = "SELECT COUNT(*) FROM eki where fuken like '%" + 都道府県 + "%'";
            cursor = Hensu.DB.rawQuery(sql, null);
            String 都道府県の件数 = "";
            while (cursor.moveToNext()) {
                都道府県の件数 = cursor.getString(0);
            }
            cursor.close();
            TextView件数.setText(Html.fromHtml("<font" + " color='red'" + ">" + 都道府県の件数 + "/" + 全件数 + "</font>"));
        } catch (SQLException e) {
            Log.d("SQLException,", e.toString());
        }
    }

    /**
     * Always builds a new adapter instead of notifying, because the caller has replaced ListData
     * with a new list.
     */
    public void データ変更_都道府県(){
        ekiAdapater = new Eki_Ichiran_Adapter(
                mainActivity,
                mainView,
                this,
                0,
                ListData);
        Listキャンプ場.setAdapter(ekiAdapater);
        this.setTitle("キャンプ場一覧　" + Hensu.選択中の都道府県);

    }

    /**
     * Tapping the dialog hides the keyboard and moves focus away from the search box.
     */
    public boolean onTouchEvent(MotionEvent event) {
        inputMethodManager.hideSoftInputFromWindow(linearLayoutMain.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        linearLayoutMain.requestFocus();
        // Returning false leaves the touch unconsumed, so Dialog's own handling still applies.
        return false;
    }
}
