/*
 * Shows the visit stamps recorded for one campsite, newest first, and lets the user add a new
 * visit. onCreate reads the stamp rows for eki_id into ListData, wraps that list in
 * WebStampAdapter and wires the check-in and close buttons. Check-in asks for confirmation. OK
 * then runs 追加実行, which inserts a stamp row timed now, raises the visit count of the campsite
 * selected in Hensu, and puts the new entry at the top of the adapter. WebStampEditDialog reaches
 * into ListData and webStampAdapter by position to change a memo, so both must be built before any
 * edit dialog opens.
 */
package jp.welrelin.camp.WebStampDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class WebStampDialog extends Dialog implements View.OnClickListener
  {

    //Activityから引用
    MainActivity mainActivity = null;


    //Activityで実態化
    ImageButton Buttonチェックイン = null;
    Button Button閉じる = null;


    /**
     * Holds one WebStampData per stamp row, in the order the query returns them. It is handed to
     * WebStampAdapter, and WebStampEditDialog indexes it by list position.
     */
    List<WebStampData> ListData = null;
    ListView ListViewキャンプ場 = null;

    /**
     * Public so that WebStampEditDialog can refresh the list after it changes a memo.
     */
    public WebStampAdapter webStampAdapter = null;
    
    
    

    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int MP = LinearLayout.LayoutParams.MATCH_PARENT;

    

    int eki_id;

    public String eki_name;
    
    
    
    DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy年MM月dd日 HH時mm分", Locale.JAPAN);
    
    
    /**
     * コンストラクター
     */
    public WebStampDialog(MainActivity mainActivity,int eki_id,String eki_name)
      {
        // Opens the dialog with the app's theme that has no action bar.
        super(mainActivity, R.style.MyThemeNoActionBar);

        // 引用転送
        this.mainActivity = mainActivity;

        this.eki_id = eki_id;
        this.eki_name = eki_name;

      }



    /**
     * レイアウトの変化時に呼び出される関数
     * @param hasFocus
     */
      public void onWindowFocusChanged(boolean hasFocus)
      {
        super.onWindowFocusChanged(hasFocus);
        // Refreshes the rows each time this window regains focus, for example after a dialog
        // opened over it closes. This relies on onCreate having already created webStampAdapter.
        if (hasFocus)
        {
          Log.i("レイアウトに変化","hasFocus==true");
          webStampAdapter.notifyDataSetChanged();
        }      
      } 



    /**
     * 画面の初期化処理
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
      {
        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);//必ずsetContentViewの前

        setContentView(R.layout.web_stamp_dialog);

        
        ListViewキャンプ場 = findViewById(R.id.web_stamp_dialog_listview);


        // The list must exist before the loader appends to it and before the adapter receives it.
        ListData = new ArrayList<WebStampData>();

        //データの読み込み
        ListDataにデータを入れる();


        //アダプター指定
        webStampAdapter = new WebStampAdapter(mainActivity, this, 0, ListData, eki_id);

        ListViewキャンプ場.setAdapter(webStampAdapter);


        // チェックインボタン
        Buttonチェックイン = findViewById(R.id.web_stamp_dialog_checkin_button);
        Buttonチェックイン.setOnClickListener(this);

        // 閉じるボタン
        Button閉じる = findViewById(R.id.web_stamp_dialog_quit_button);
        Button閉じる.setOnClickListener(this);


      }//onCreate(Bundle savedInstanceState)


    

    
    
    
    /**
     * Builds one entry per stamp row of this eki_id. Each entry's photo folder is Welrelin
     * folder/camp/Camera/<eki_id>_<trimmed name>/<_id>. For example, id 12, name " 湖畔 " and row 5
     * give ".../12_湖畔/5". No rows leaves the list empty.
     */
    private void ListDataにデータを入れる()
    {
      // Sorting by date descending puts the newest visit first, and 追加実行 keeps that order by
      // inserting at index 0. eki_id is an int, so it is concatenated as a plain number.
      String sql_stamp = "select _id,date,memo FROM stamp where eki_id="+eki_id+" order by date desc";

      Cursor cursor_stamp = Hensu.DB.rawQuery(sql_stamp, null);

      while (cursor_stamp.moveToNext())
      {
        // The column indexes follow the select order: 0 is _id, 1 is date as epoch milliseconds, 2
        // is memo.
        int _id = cursor_stamp.getInt(0);
        long lhizuke = cursor_stamp.getLong(1);
        String memo = cursor_stamp.getString(2);
        
        String PATH = Hensu.Gacoolフォルダ+"/camp/Camera/"+eki_id+"_"+eki_name.trim()+"/"+_id;

        WebStampData oneData = new WebStampData(_id,lhizuke, memo,PATH);
        
        ListData.add(oneData);
      }//while
      
      // Closes the cursor once every row has been copied, so no database cursor stays open.
      cursor_stamp.close();
      
    }
    
    


    public void データ変更()
      {

      }



    /**
     * クリックイベントの入り口<br>
     * どのコントロールをクリックしても、まずはこの関数が最初に呼ばれる
     */
    @Override
    public void onClick(View view)
      {
        // Compares by reference against the two buttons found in onCreate. Any other view is
        // ignored.
        if (view == Buttonチェックイン)
          {
            onButtonチェックイン();
          }
        else if (view == Button閉じる)
          {
            dismiss();
          }
      }



    public void onButtonチェックイン()
      {
        // Builds the confirmation on the activity's context. setCancelable(false) means only OK or
        // キャンセル closes it, and キャンセル has a null listener, so it just dismisses.
        AlertDialog.Builder BB = new AlertDialog.Builder(mainActivity);
        BB.setTitle("確認");
        String メッセージ;
        メッセージ = "訪問記録を追加します！";

        BB.setMessage(メッセージ);

        BB.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener()
          {
            public void onClick(DialogInterface dialog, int which)
              {
                追加実行();
              }
          });
        BB.setNegativeButton("キャンセル", null);
        
        BB.setCancelable(false);

        BB.show();
      }//public void onButtonチェックイン()



    private void 追加実行()
      {
        // One Date supplies both the stored column and the in-memory entry, so the two timestamps
        // match.
        Date date = new Date();

        ContentValues values = new ContentValues();
        values.clear();
        values.put("eki_id", eki_id);

        // Only eki_id and date are written. The new entry is given an empty memo.
        values.put("date", date.getTime() ); // 作成日時（ミリ秒）

        long RowID = -1;
        // SQLiteDatabase.insert returns the new row id, or -1 on error, which the branch below
        // checks.
        RowID = Hensu.DB.insert("stamp", null, values);
        
       if (RowID < 0)
       {
        Log.d("ContentValues", "データベースに追加に失敗");
        mainActivity.alert("追加に失敗しました。");
       }
       else
       {
         //訪問回数も増やす
         Hensu.Classキャンプ場.ListEki.get(Hensu.選択中のキャンプ場のNO).訪問回数++;

         // Uses the same folder form as the loader, with the new row id as the last part. For
         // example, eki_id 12, name "湖畔" and row 7 give ".../12_湖畔/7".
         String PATH = Hensu.Gacoolフォルダ+"/camp/Camera/"+eki_id+"_"+eki_name.trim()+"/"+RowID;

         WebStampData oneData = new WebStampData((int) RowID,date.getTime(),"",PATH);
         
         // Index 0 puts the new visit first, which matches the date-descending order of the loaded
         // rows.
         webStampAdapter.insert(oneData, 0);
         webStampAdapter.notifyDataSetChanged();
         
       }
        
    

      }
    
    
    
    
  }
