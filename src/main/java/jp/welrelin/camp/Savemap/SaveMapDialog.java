/*
 * Lets the user review a rectangular map area and a maximum zoom level, estimates how many map
 * tiles a download would need and how long it would take, and then launches SaveMapActivity to
 * download them. The corners come from the static Hensu.保存する位置の左上 and Hensu.保存する位置の右下, which 初期設定
 * shows and passes to ダウンロード数計算. Changing the zoom level reruns that calculation. The estimated
 * count and time are then passed as Intent extras. Closing the dialog clears that shared selection
 * and restores the MainActivity controls.
 */
package jp.welrelin.camp.Savemap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.text.DecimalFormat;

import jp.welrelin.camp.R;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

/**
 * A dialog laid out from R.layout.save_map_dialog. All five buttons route to the single onClick
 * below, which tells them apart by reference comparison.
 */
public class SaveMapDialog extends Dialog implements View.OnClickListener{
    MainActivity mainActivity = null;
    MainView mainView = null;

    TextView tv左上の緯度_title=null;TextView tv左上の緯度_value=null;
    TextView tv左上の経度_title=null;TextView tv左上の経度_value=null;
    TextView tv右下の緯度_title=null;TextView tv右下の緯度_value=null;
    TextView tv右下の経度_title=null;TextView tv右下の経度_value=null;
    TextView tvレベル_head=null;TextView tvレベル_value=null;TextView tvレベル_foot=null;

    Button Buttonレベル変更=null,Button終了=null,Button更新=null,Button保存=null,Button範囲=null;

    TextView tvファイル数_title=null;TextView tvファイル数_value=null;
    TextView tv所要時間_title=null;TextView tv所要時間_value=null;

    /**
     * Running tile total written by ダウンロード数計算. It is reset to 0 at the start of each call, and the
     * launch intents truncate it to int.
     */
    public float ファイル数=0;
    /**
     * Highest zoom level counted and downloaded. It starts at 15, and the level picker keeps it
     * between 5 and 18.
     */
    public int Zoom最大値=15;
    boolean stop_zoom=false;

    public SaveMapDialog(Context context) {
        super(context);
        // The context must be a MainActivity, or this cast throws. mainView is read once here, so
        // it reflects that activity's field at construction time.
        mainActivity=(MainActivity)context;
        mainView=mainActivity.mainView;

        setTitle("地図の保存");
        setContentView(R.layout.save_map_dialog);

        //左上の緯度
        tv左上の緯度_title =(TextView)findViewById(R.id.save_map_dialog_left_ido_title);
        tv左上の緯度_value=(TextView)findViewById(R.id.save_map_dialog_left_ido_value);
        //左上の経度
        tv左上の経度_title=(TextView)findViewById(R.id.save_map_dialog_left_keido_title);
        tv左上の経度_value=(TextView)findViewById(R.id.save_map_dialog_left_keido_value);
        //右下の緯度
        tv右下の緯度_title =(TextView)findViewById(R.id.save_map_dialog_right_ido_title);
        tv右下の緯度_value=(TextView)findViewById(R.id.save_map_dialog_right_ido_value);
        //右下の経度
        tv右下の経度_title=(TextView)findViewById(R.id.save_map_dialog_right_keido_title);
        tv右下の経度_value=(TextView)findViewById(R.id.save_map_dialog_right_keido_value);
        //レベル変更
        tvレベル_head=(TextView)findViewById(R.id.save_map_dialog_level_text_head);
        tvレベル_value=(TextView)findViewById(R.id.save_map_dialog_level_text_value);
        tvレベル_foot=(TextView)findViewById(R.id.save_map_dialog_level_text_foot);

        Buttonレベル変更=(Button)findViewById(R.id.save_map_dialog_level_button_henko);
        Buttonレベル変更.setOnClickListener(this);
        //終了、選択、範囲指定
        Button終了=(Button)findViewById(R.id.save_map_dialog_button_shuryou);
        Button終了.setOnClickListener(this);
        Button更新=(Button)findViewById(R.id.save_map_dialog_button_kousin);
        Button更新.setOnClickListener(this);
        Button保存=(Button)findViewById(R.id.save_map_dialog_button_hozon);
        Button保存.setOnClickListener(this);
        Button範囲=(Button)findViewById(R.id.save_map_dialog_button_hanni);
        Button範囲.setOnClickListener(this);

        //ダウンロード数
        tvファイル数_title =(TextView)findViewById(R.id.save_map_dialog_file_title);
        tvファイル数_value=(TextView)findViewById(R.id.save_map_dialog_file_value);
        //所要時間
        tv所要時間_title=(TextView)findViewById(R.id.save_map_dialog_time_title);
        tv所要時間_value=(TextView)findViewById(R.id.save_map_dialog_time_value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // Ends save mode entirely. It lowers Hensu.flag_地図を保存, clears both stored corners, hides
        // the range-selection buttons, shows the normal main-screen buttons again and re-enables
        // the options menu before dismissing.
        if(v==Button終了){
            Hensu.flag_地図を保存=false;
            Hensu.保存する位置の左上.初期化();
            Hensu.保存する位置の右下.初期化();
            mainActivity.mainTextView.invalidate();
            mainActivity.Button範囲選択を完了.setVisibility(View.GONE);
            mainActivity.Button範囲選択をキャンセル.setVisibility(View.GONE);


            // The favourites-only mode shows the favourites-list button in place of the camp-site
            // list and follow buttons. The other mode does the reverse.
            if(Hensu.flag_お気に入りのキャンプ場のみ表示){
                mainActivity.Button名前.setVisibility(View.VISIBLE);
                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                mainActivity.Button現在地.setVisibility(View.VISIBLE);
                mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                mainActivity.Button地図切替.setVisibility(View.VISIBLE);
                mainActivity.Buttonお気に入り一覧.setVisibility(View.VISIBLE);
                mainActivity.Buttonキャンプ場一覧.setVisibility(View.GONE);
                mainActivity.Button追従開始.setVisibility(View.GONE);

            }else{
                mainActivity.Button名前.setVisibility(View.VISIBLE);
                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                mainActivity.Button現在地.setVisibility(View.VISIBLE);
                mainActivity.Buttonキャンプ場一覧.setVisibility(View.VISIBLE);
                mainActivity.Button追従開始.setVisibility(View.VISIBLE);
                mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                mainActivity.Button地図切替.setVisibility(View.VISIBLE);
                mainActivity.Buttonお気に入り一覧.setVisibility(View.GONE);

            }
            // Buttons tied to an ongoing log, a displayed past log or the zoom buttons reappear
            // only when their Hensu flag is set.
            if(Hensu.flag_現在の歩行記録の開始){
                mainActivity.Buttonログ記録終了.setVisibility(View.VISIBLE);
            }
            if(Hensu.flag_過去の歩行記録の表示){
                mainActivity.Buttonログ表示終了.setVisibility(View.VISIBLE);
            }
            if(Hensu.flag_縮小拡大ボタンの表示){
                mainActivity.Buttonレベルアップ.setVisibility(View.VISIBLE);
                mainActivity.Buttonレベルダウン.setVisibility(View.VISIBLE);
            }
            mainActivity.Button地図の回転.setVisibility(View.VISIBLE);
            // Picks the rotation button icon to match the current head-up or north-up state.
            if(Hensu.flag_ヘッドアップ){
                mainActivity.Button地図の回転.setImageResource(R.mipmap.ic_head_up);
            }else{
                mainActivity.Button地図の回転.setImageResource(R.mipmap.ic_north_up);
            }
            mainActivity.enableOptionsMenu();

            dismiss();
        }
        else if(v==Button更新){
            // Update path. After confirmation, it starts the download with hozon_or_kosin = 1, and
            // the message says tiles already on the device are downloaded again and overwritten.
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("地図の保存");
            builder.setMessage("すでに端末に保存されている地図もダウンロードし上書きします。");
            builder.setCancelable(false);
            builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mainActivity, SaveMapActivity.class);
                    // The float count is truncated to int, and Needed_Time is the CharSequence
                    // currently shown in the time field. Both are the values from the last
                    // ダウンロード数計算.
                    intent.putExtra("FileNumber", (int)ファイル数);
                    intent.putExtra("ZoomMax", Zoom最大値);
                    intent.putExtra("Needed_Time",tv所要時間_value.getText());
                    intent.putExtra("hozon_or_kosin",1);
                    mainActivity.startActivity(intent);
                }
            });
            builder.setNegativeButton("キャンセル", null);
            builder.setCancelable(false);
            builder.show();
        }
        else if(v==Button保存){

            // Save path. It is identical to the update path except for hozon_or_kosin = 0, and the
            // message says only tiles not yet stored are downloaded.
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("地図の保存");
            builder.setMessage("すでに端末に保存されている地図以外をダウンロードし保存します。");
            builder.setCancelable(false);
            builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(mainActivity, SaveMapActivity.class);
                    intent.putExtra("FileNumber", (int)ファイル数);
                    intent.putExtra("ZoomMax", Zoom最大値);
                    intent.putExtra("Needed_Time",tv所要時間_value.getText());
                    intent.putExtra("hozon_or_kosin",0);
                    mainActivity.startActivity(intent);
                }
            });
            builder.setNegativeButton("キャンセル", null);
            builder.setCancelable(false);
            builder.show();
        }
        else if(v==Button範囲){
            dismiss();
        }
        else if(v==Buttonレベル変更){
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("ズームレベル変更");
            builder.setCancelable(false);
            // The list index maps to a level by adding 5. For example, the default Zoom最大値 15
            // preselects index 10, and tapping index 13 sets level 18.
            CharSequence items[] = {"5","6","7","8","9","10","11","12","13","14","15","16","17","18"};
            builder.setSingleChoiceItems(items, Zoom最大値-5, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Zoom最大値=which+5;
                    if (Zoom最大値 < 19) {
                        // A tap updates the label, recounts the tiles for the new level and closes
                        // the picker at once, so no confirm button is needed.
                        tvレベル_value.setText(Integer.toString(Zoom最大値));
                        ダウンロード数計算();
                        dialog.cancel();
                    }
                }
            });
            // The only footer button is labelled as cancel and just closes the picker. Zoom最大値
            // changes only through an item tap.
            builder.setPositiveButton("キャンセル", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }

    }

    /**
     * Call after the corners in Hensu are set. It fills the four coordinate fields, then computes
     * the count and time, which otherwise stay at their layout defaults.
     */
    public void 初期設定(){
        // The pattern always prints eight decimals and needs no integer digit. For example, 35.6
        // gives "35.60000000", and 0.5 gives ".50000000".
        DecimalFormat decimalFormat= new DecimalFormat("###.00000000");

        tv左上の緯度_value.setText(decimalFormat.format(Hensu.保存する位置の左上.緯度));
        tv左上の経度_value.setText(decimalFormat.format(Hensu.保存する位置の左上.経度));
        tv右下の緯度_value.setText(decimalFormat.format(Hensu.保存する位置の右下.緯度));
        tv右下の経度_value.setText(decimalFormat.format(Hensu.保存する位置の右下.経度));

        ダウンロード数計算();
    }

    /**
     * Counts tiles for every zoom level from 0 to Zoom最大値 inclusive by walking x from the
     * left-corner value to the right-corner value and y from the top-corner value to the
     * bottom-corner value in steps of 1. For one level where x1 = 10.3, x2 = 12.1, y1 = 5.0 and y2
     * = 6.0, x takes 10.3 and 11.3 and y takes 5.0 and 6.0, so 2 × 2 = 4 tiles are added.
     */
    public void ダウンロード数計算(){
        DecimalFormat decimalFormat= new DecimalFormat("###,###");
        float x,y,x1,x2,y1,y2;

        ファイル数=0;

        // Corner coordinates are recomputed for each level through Keisan with that level z, so
        // the tile count grows level by level.
        for(int z=0;z<=Zoom最大値;z++) {
            //左上の緯度、経度からＸＹ座標に変更
            y1=Keisan.緯度からy座標への変換(Hensu.保存する位置の左上.緯度, z);
            x1 =Keisan.経度からx座標への変換(Hensu.保存する位置の左上.経度, z);
            //右下の緯度、経度からＸＹ座標に変更
            y2=Keisan.緯度からy座標への変換(Hensu.保存する位置の右下.緯度, z);
            x2=Keisan.経度からx座標への変換(Hensu.保存する位置の右下.経度, z);

            x=x1;
            y=y1;

            // If x1 > x2 or y1 > y2, the loops add nothing for that level.
            while(x<=x2){

                while(y<=y2){

                    ファイル数 +=1;
                    y += 1;
                }
                //位置を先頭に戻し、x を１つ増やす
                y=y1;
                // y is reset before x advances, so every column scans the same vertical range.
                x += 1;
            }
        }

        // The count is shown with grouping, for example 12345 as "12,345枚".
        tvファイル数_value.setText(decimalFormat.format((int)ファイル数) + "枚");

        // The time estimate allows 200 ms per tile. For example, 1,234 tiles give 246,800 ms,
        // which is passed to Common.ミリ秒から文字列時間に変換.
        String 所要時間 = Common.ミリ秒から文字列時間に変換( (long)ファイル数 * 200);
        tv所要時間_value.setText(所要時間);
    }

    /**
     * Overwrites the file-count field with any caller text and does not touch ファイル数.
     */
    public void 更新(String buf){
        tvファイル数_value.setText(buf);
    }

    /**
     * Shows a message box whose single OK button only closes it.
     */
    void alert(String text) {
        AlertDialog.Builder ad = new AlertDialog.Builder(mainActivity);
        ad.setMessage(text);
        ad.setNeutralButton("ＯＫ", null);
        ad.create().show();
    }
}
