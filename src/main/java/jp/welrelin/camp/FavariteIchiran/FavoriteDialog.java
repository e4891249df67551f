/*
 * Shows the favorite camp sites as a list inside a dialog, with a red favorites/total count, a
 * name search and a prefecture filter. Each list is built by joining eki with favorite, highest
 * favorite id first, into FavoriteData rows that a FavoriteAdapter renders. Search and filter
 * refill or replace ListData and install a new adapter. As a result favoriteAdapter names the
 * adapter currently on screen, which the adapter's delete handler relies on. The prefecture filter
 * also rewrites the count label and title; a search leaves both as they were.
 */
package jp.welrelin.camp.FavariteIchiran;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class FavoriteDialog extends Dialog implements View.OnClickListener {

    Button Button都道府県 = null;
    TextView TextView件数=null;
    MainActivity mainActivity = null;
    Button Button検索 = null;
    EditText EditText検索 = null ;
    Button Button閉じる = null;

    /**
     * Backing list of the shown adapter; 検索 clears it in place, while the prefecture filter swaps
     * in a new list object.
     */
    List<FavoriteData> ListData = null;
    ListView ListViewキャンプ場 = null;

    /**
     * Last chosen prefecture, empty until one is picked; データ更新 appends it to the title.
     */
    String 都道府県 = "" ;
    public FavoriteAdapter favoriteAdapter = null;
    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;
    DateFormat TIME_FORMAT_Time = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分", Locale.JAPAN);
    DateFormat TIME_FORMAT_Date = new SimpleDateFormat("yyyy年MM月dd日", Locale.JAPAN);


    // コンストラクター
    public FavoriteDialog(Context context) {
        super(context);

        // The context must be a MainActivity, or the cast throws.
        mainActivity = (MainActivity) context;
        setContentView(R.layout.favorite_dialog);
        setTitle(Html.fromHtml("お気に入り一覧"));

        Button都道府県 =  (Button) findViewById(R.id.favorite_dialog_fuken_button);
        Button都道府県.setOnClickListener(this);

        TextView件数 = (TextView) findViewById(R.id.stamp_kiroku_dialog_text_kensu);
        Button検索 =  (Button) findViewById(R.id.favorite_dialog_serarch_button);
        Button検索.setOnClickListener(this);
        EditText検索 = (EditText) findViewById(R.id.favorite_dialog_search_edit);
        ListViewキャンプ場 = (ListView) findViewById(R.id.favorite_dialog_listview);

        ListData = new ArrayList<FavoriteData>();
        // Filled before the adapter is created, so the first layout already lists every favorite.
        ListDataにデータを入れる();

        favoriteAdapter = new FavoriteAdapter(mainActivity,this,0,ListData);
        ListViewキャンプ場.setAdapter(favoriteAdapter);

        Button閉じる =  (Button) findViewById(R.id.favorite_dialog_close_button);
        Button閉じる.setOnClickListener(this);

        try {
            // 全キャンプ場の件数とお気に入りの件数を表示
            String sql2 = "select count(*) from eki";
            // Each count keeps empty text if the query returns no row.
            Cursor Cursor_全キャンプ場 = Hensu.DB.rawQuery(sql2, null);
            String kensu = "" ;
            while (Cursor_全キャンプ場.moveToNext()) {
                kensu = Cursor_全キャンプ場.getString(0);
            }
            Cursor_全キャンプ場.close();

            String sql = "select count(*) from favorite";
            Cursor Cursor = Hensu.DB.rawQuery(sql, null);
            String kensu2 = "" ;
            while (Cursor.moveToNext()) {
                kensu2 = Cursor.getString(0);
            }
            Cursor.close();

            // This numerator counts every favorite row, duplicates included, unlike the prefecture
            // label; 5 favorite rows over 300 sites show 5/300 in red.
            TextView件数.setText(Html.fromHtml("<font color='red'>" + kensu2 +  "/" + kensu + "</font>"));
        } catch (SQLException e) {
            Log.d("SQLException,", e.toString());
        }


    }


    //リスト更新
    private void ListDataにデータを入れる(){
        // The list is cleared first, so a repeated call does not append duplicates.
        try {
            // クリア
            ListData.clear();
            //データ
            String sql11 = "select eki._id,favorite._id,eki.name,eki.fuken FROM eki inner JOIN favorite ON eki._id = favorite.id_eki order by favorite._id desc";
            // The inner join drops favorites whose eki row is absent, and the descending order
            // puts the highest favorite id first.
            Cursor cursor11 = Hensu.DB.rawQuery(sql11, null);

            while (cursor11.moveToNext()) {
                int ID = cursor11.getInt(0);  //駅のID
                int ID2 = cursor11.getInt(1); //お気に入りのID
                String 駅名 = cursor11.getString(2);
                String 都道府県 = cursor11.getString(3);
                FavoriteData favoriteData = new FavoriteData(ID, ID2, 駅名, 都道府県);
                ListData.add(favoriteData);
            }
            cursor11.close();

        } catch (SQLException e) {
            Log.d("SQLException,", e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        // ボタン決定
        if (v == Button都道府県) {
            //버튼 표시중에 키보드 없애기.
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard left by the search field before the chooser appears or the
            // list is rebuilt.
            imm.hideSoftInputFromWindow(v.getWindowToken() , 0);
            都道府県の選択();
        } else if (v == Button検索) {
            //버튼 표시중에 키보드 없애기.
            InputMethodManager imm = (InputMethodManager) mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken() , 0);
            検索(v);
        }else if (v == Button閉じる) {
            this.dismiss();
        }
    }

    public void 検索(View v) {
        // The input is bound as a LIKE parameter wrapped in wildcards, so 山 becomes %山% and
        // matches any name containing it; an empty field gives %% and lists every favorite again.
        String input_title = EditText検索.getText().toString();
        //カーソルを取得

        ListData.clear();
        {
            // ListData is cleared before querying, so a search with no match leaves the list empty
            // rather than unchanged.
            String sql11 = "select eki._id,favorite._id,eki.name,eki.fuken FROM eki inner JOIN favorite ON eki._id = favorite.id_eki where eki.name like ? order by favorite._id desc";
            Cursor cursor11 = Hensu.DB.rawQuery(sql11, new String[]{"%" + input_title + "%"});
            int count_favoritedata = cursor11.getCount();
            // With no match, an alert is shown and the adapter is told its list is now empty.
            if (count_favoritedata == 0) {
                mainActivity.alert("該当するキャンプ場はありません");
                favoriteAdapter.notifyDataSetChanged();
                cursor11.close();
            } else {
                while (cursor11.moveToNext()) {
                    int ID = cursor11.getInt(0);  //駅のID
                    int ID2 = cursor11.getInt(1); //お気に入りのID
                    String 駅名 = cursor11.getString(2);
                    String 都道府県 = cursor11.getString(3);
                    FavoriteData favoriteData = new FavoriteData(ID, ID2, 駅名, 都道府県);
                    ListData.add(favoriteData);
            }
            cursor11.close();

                // A new adapter is installed on the refilled list; the count label and title are
                // not changed by a search.
                favoriteAdapter = new FavoriteAdapter(mainActivity,this, 0, ListData);
                ListViewキャンプ場.setAdapter(favoriteAdapter);
            }
        }
    }

    public void 都道府県の選択() {
        //都道府県の取得
        try {
            // Lists each prefecture that has at least one favorite once, ordered by favorite.date
            // descending.
            String sql3 = "select distinct fuken FROM eki inner JOIN favorite ON eki._id = favorite.id_eki order by favorite.date desc";
            Cursor cursor11 = Hensu.DB.rawQuery(sql3, null);

            // 都道府県を保存する配列
            final String[] items;
            // Sized from the row count, so each prefecture fills one slot in pos order.
            items = new String[cursor11.getCount()];
            int pos = 0;

            while (cursor11.moveToNext()) {
                String que_fuken = cursor11.getString(0); //キャンプ場の都道府県
                items[pos] = new String(que_fuken);
                pos++;
            }
            cursor11.close();
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            // タイトル設定
            builder.setTitle("都道府県選択");
            // データ
            builder.setItems(items, new DialogInterface.OnClickListener() {

                // 選択したアイテムのIndexを取得
                public void onClick(DialogInterface dialog, int which) {
                    // 確認
                    Log.d("都道府県選択", items[which]);
                    // The choice is kept in the field so データ更新 can put it in the title.
                    都道府県 = items[which];
                    // A fresh list replaces ListData, so the adapter on screen keeps its old list
                    // until データ更新 installs a new one.
                    ListData = new ArrayList<FavoriteData>();

                    //カーソルを取得
                    {
                        // The chosen text is spliced into a LIKE pattern, so any prefecture
                        // containing it as a substring also matches.
                        String sql11 = "select eki._id,favorite._id,eki.name,eki.fuken FROM eki inner JOIN favorite ON eki._id = favorite.id_eki where eki.fuken like '%" + 都道府県 + "%' order by favorite._id desc";
                        Cursor cursor11 = Hensu.DB.rawQuery(sql11, null);
                        while (cursor11.moveToNext()) {
                            int ID = cursor11.getInt(0);  //駅のID
                            int ID2 = cursor11.getInt(1); //お気に入りのID
                            String 駅名 = cursor11.getString(2);
                            // This local shadows the field, which still holds the chosen
                            // prefecture for the two calls after the loop.
                            String 都道府県 = cursor11.getString(3);
                            FavoriteData favoriteData = new FavoriteData(ID, ID2, 駅名, 都道府県);
                            ListData.add(favoriteData);
                        }
                        cursor11.close();
                    }

                    // Rewrites the count label for the prefecture, then shows the rebuilt list
                    // with the prefecture in the title.
                    setText_TextView件数_都道府県(都道府県);
                    データ更新();
                }
            });
            // 肯定的なボタン設定
            builder.setPositiveButton("キャンセル", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only closes the chooser; the list, label and filter stay as they were.
                    dialog.cancel();
                }
            });
            builder.show();
        }
        catch(Exception e) {
        }
    }

    /**
     * Sets the label to favorites/total within the prefecture, using the same substring LIKE match
     * as the filtered list.
     */
    public void setText_TextView件数_都道府県(String 都道府県) {
        try {
            // 都道府県内の全キャンプ場の件数
            String sql2 = "select count(*) from eki where fuken ";
            sql2=sql2 + "like '%" + 都道府県 + "%'";
            Cursor Cursor_全キャンプ場 = Hensu.DB.rawQuery(sql2, null);
            String kensu = "" ;
            while (Cursor_全キャンプ場.moveToNext()) {
                kensu = Cursor_全キャンプ場.getString(0);
            }
            Cursor_全キャンプ場.close();

            //曖昧取得の場合
            String sql2add = "SELECT COUNT(*) FROM ";
            // Counting distinct eki ids through the join counts a site favorited twice only once;
            // 3 favorite rows for 2 sites among 40 in the prefecture show 2/40.
            String sqlMulti2 = "(select distinct eki._id FROM eki inner JOIN favorite ON eki._id = favorite.id_eki";
            sqlMulti2 = sqlMulti2 + " where fuken ";
            sqlMulti2 = sqlMulti2 + "like '%" + 都道府県 + "%')";
            String kensu2 = "" ;
            Cursor Cursor_お気に入りキャンプ場 = Hensu.DB.rawQuery(sql2add+sqlMulti2, null);
            while (Cursor_お気に入りキャンプ場.moveToNext()) {
                kensu2 = Cursor_お気に入りキャンプ場.getString(0);
            }
            Cursor_お気に入りキャンプ場.close();

            String s = "<font color='red'>" + kensu2;
            s = s + "/" + kensu  + "</font>";
            TextView件数.setText(Html.fromHtml(s));
        } catch (SQLException e) {
            Log.d("SQLException,", e.toString());
        }

    }

    public void データ更新() {
        // A new adapter on the current ListData replaces the shown one, keeping favoriteAdapter in
        // step with the list the delete handler edits.
        favoriteAdapter = new FavoriteAdapter(mainActivity,this, 0, ListData);
        ListViewキャンプ場.setAdapter(favoriteAdapter);


        // The title keeps its base text and appends the last chosen prefecture.
        setTitle("お気に入り一覧　" + 都道府県);

    }


}
