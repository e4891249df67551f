/*
 * Shows the coordinates passed to the constructor without any network lookup: an MGRS string from
 * Common.MGRSFromLatLon, and latitude and longitude formatted to eight decimal places. The close
 * button re-enables the activity's options menu, then dismisses. The register button opens
 * TorokuchiTorokuDialog with the values stored in Hensu.ここの位置, and only when Hensu.flag_追従 is
 * false. While that flag is set, tapping register does nothing and this dialog stays open.
 */
package jp.welrelin.camp.coco;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import jp.welrelin.camp.R;
import jp.welrelin.camp.Torokuchi.TorokuchiTorokuDialog;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class CocoDialogOffLine extends Dialog implements View.OnClickListener
  {
    
    // Activityで実態化
    MainActivity mainActivity = null;
    
    TextView textViewMGRS = null;
    TextView textViewLAT = null;
    TextView textViewLON = null;
    

    Button Button閉じる = null;
    Button Button登録 = null;


    
    /**
     * These are used only for the three text fields. Registering reads Hensu.ここの位置 instead.
     */
    double 緯度;
    double 経度;
    

    
    /**
     * コンストラクター
     */
    public CocoDialogOffLine(Context context,double 引数緯度,double 引数経度)
      {
        super(context);
        setTitle("位置情報");

        // The context must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) context;
        
        this.緯度 = 引数緯度;
        this.経度 = 引数経度;

      }


    /**
     * 画面の初期化処理
     * 
     * @param icicle
     */
    public void onCreate(Bundle icicle)
      {
        
        setContentView(R.layout.coco_dialog_offline_new);

        /**
         * 位置と大きさを指定する
         */
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Only the width is set: 90 percent of the stored display height in landscape, otherwise
        // of the stored width. For example, 0.9 × 1079 = 971.1, which truncates to 971.
        if (Hensu.flag_画面よこ)//画面は横長?
          {
            // 画面が横長だから、幅の合せる必要あり！
            params.width = (int) (0.9 * Hensu.ディスプレーの高さ);
            getWindow().setAttributes(params);
          }
        else
          {
            // 画面が固長だから、幅は画面に合せる！
            params.width = (int) (0.9 * Hensu.ディスプレーの幅);
            getWindow().setAttributes(params);
          }

        getWindow().setAttributes(params);


        textViewMGRS = findViewById(R.id.coco_dialog_offline_new_text_value_mgrs);
        String MGRS = Common.MGRSFromLatLon(緯度, 経度);
        textViewMGRS.setText(MGRS);
        
        textViewLAT = findViewById(R.id.coco_dialog_offline_new_text_value_lat);
        // Eight decimal places in the default locale, so 35.6 shows as "35.60000000". The decimal
        // separator follows that locale.
        textViewLAT.setText(String.format("%.8f", 緯度));
    
        textViewLON = findViewById(R.id.coco_dialog_offline_new_text_value_lon);
        textViewLON.setText(String.format("%.8f", 経度));


        // 閉じるボタン
        Button閉じる = findViewById(R.id.coco_dialog_offline_new_button_close);
        Button閉じる.setOnClickListener(this);

        // 登録ボタン
        Button登録 = findViewById(R.id.coco_dialog_offline_new_button_toroku);
        Button登録.setOnClickListener(this);
        
        
      }// onCreate(Bundle savedInstanceState)


    /**
     * クリックイベントの入り口<br>
     * どのコントロールをクリックしても、まずはこの関数が最初に呼ばれる
     * 
     * @param view
     */
    public void onClick(View view)
      {
        if (view == Button閉じる)
          {
            // Only the close path re-enables the options menu. Closing through register does not.
            mainActivity.enableOptionsMenu();

            dismiss();
          }
        else if (view == Button登録)
          {
            // While following is on, this branch is skipped, so the tap neither opens registration
            // nor dismisses this dialog.
            if (!Hensu.flag_追従)
              {
                TorokuchiTorokuDialog trkDialog = new TorokuchiTorokuDialog(
                    mainActivity, 
                    Hensu.ここの位置.緯度,
                    Hensu.ここの位置.経度,
                    Hensu.ここの位置.都道府県, 
                    Hensu.ここの位置.住所, 
                    Hensu.ここの位置.住所, 
                    false
                    );
                trkDialog.setCancelable(false);
                trkDialog.show();

                dismiss();
              }
          }
      }
    
  }
