/*
 * Shows a list of title and value rows about a point, with buttons to register a place, open a
 * weather page, navigate to an address or close. The window width is 90 percent of the real
 * display's height in landscape, or of its width otherwise. An empty list still opens the dialog,
 * but a "該当なし！" message is shown over it. Registering takes its coordinates and address from
 * Hensu.ここの位置. The weather URL uses the latitude and longitude passed to the constructor, and
 * navigation uses the passed address. Each of the four buttons dismisses the dialog.
 */
package jp.welrelin.camp.coco;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.Torokuchi.TorokuchiTorokuDialog;
import jp.welrelin.camp.Web.WeatherWebDialog;
import jp.welrelin.camp.u30b3u30e2u30f3.DialogMessage;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.MainView;

public class CocoDialog extends Dialog implements View.OnClickListener
{
  // Activityから引用
  public MainActivity mainActivity = null;
  public MainView mainView = null;


  // Activityで実態化
  Button Button閉じる = null;
  Button Button登録 = null;
  Button Button天気 = null;
  Button Buttonナビ = null;

  ListView ListView_検索結果 = null;
  CocoDialogAdapter cocoAdapter = null;
  List<CocoDialogData> cocoDataList = null;

  /**
   * Passed in by the caller and used only to build the weather URL.
   */
  public double double緯度 = 0;
  public double double経度 = 0;

  /**
   * An empty string means there is no route, and the navi button then shows a notice instead.
   */
  String 文字列_住所 = "";

  // コンストラクター
  public CocoDialog(Context context, List<CocoDialogData> cocoDataList, String 文字列_住所,double double緯度,double double経度)
  {
    super(context);
    
    // 引用転送
    this.mainActivity = (MainActivity) context;
    this.mainView = mainActivity.mainView;
    this.cocoDataList = cocoDataList;

    this.文字列_住所 = 文字列_住所;

    this.double緯度 = double緯度;
    this.double経度 = double経度;
  }
  

  /**
   * 画面の初期化処理
   * 
   * @param icicle
   */
  public void onCreate(Bundle icicle)
  {
    setContentView(R.layout.coco_dialog_new);

    /**
     * 位置と大きさを指定する
     */
    WindowManager.LayoutParams params = getWindow().getAttributes();

    DisplayMetrics displayMetrics = new DisplayMetrics();
    // getRealMetrics measures the full display, including the system bars.
    mainActivity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
    if (Hensu.flag_画面よこ)//画面は横長?
    {

      // In landscape the width comes from the pixel height. For example, heightPixels 1080 gives
      // (int) 972.0, which is 972. The window height is not changed.
      params.width = (int) (0.9f * displayMetrics.heightPixels);
      getWindow().setAttributes(params);
    } else// 画面は固長?
    {
      params.width = (int) (0.9f * displayMetrics.widthPixels);
      getWindow().setAttributes(params);
    }

    getWindow().setAttributes(params);
    
    /**
     * リストビューの設定
     */
    ListView_検索結果 = findViewById(R.id.coco_dialog_new_list_view);
    cocoAdapter = new CocoDialogAdapter(mainActivity, R.layout.coco_dialog_adapter, cocoDataList);
    ListView_検索結果.setAdapter(cocoAdapter);

    if(cocoAdapter == null)
    {
      new DialogMessage(mainActivity, "検索", "該当なし！").show();
    }
    else
    {
      // getCount is 0 when cocoDataList is empty. The message then opens over this dialog, which
      // stays open.
      if(cocoAdapter.getCount() == 0)//該当なしか？
      {
        new DialogMessage(mainActivity, "検索", "該当なし！").show();
      }
    }
    

    // 閉じるボタン
    Button閉じる = findViewById(R.id.coco_dialog_new_button_close);
    Button閉じる.setOnClickListener(this);

    // 天気ボタン
    Button天気 = findViewById(R.id.coco_dialog_new_button_tenki);
    Button天気.setOnClickListener(this);

    // ナビボタン
    Buttonナビ = findViewById(R.id.coco_dialog_new_button_navi);
    Buttonナビ.setOnClickListener(this);
    
    
    // 登録ボタン
    Button登録 = findViewById(R.id.coco_dialog_new_button_toroku);
    Button登録.setOnClickListener(this);

  }// onCreate(Bundle savedInstanceState)
  

  /**
   * ボタンをクリックしたときに呼ばれる
   */
  public void onClick(View v)
  {
    if (v == Button閉じる)
    {
      dismiss();
    }
    else if (v == Button登録)
    {
      // Every argument comes from Hensu.ここの位置, not from this dialog's own latitude, longitude or
      // address. The register dialog cannot be cancelled by the back key or an outside tap.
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
    else if (v == Button天気)//天気ＷＥＢの起動
    {
      // The doubles are concatenated with Double.toString. For example, 35.5 and 139.25 give
      // ".../onebox/35.5/139.25".
      String ＵＲＬ = "https://weathernews.jp/onebox/" + double緯度 + "/" + double経度;
      WeatherWebDialog dialog = new WeatherWebDialog(mainActivity, ＵＲＬ, Hensu.ここの位置.住所);
      dialog.show();

      dismiss();
    }
    else  if (v == Buttonナビ)
    {
      // An empty address shows the "no route" alert instead of starting navigation. The dialog is
      // dismissed in both cases.
      if (!文字列_住所.equals(""))//ここへの経路があるか？
      {
        mainView.Google_ナビ(文字列_住所);
      }
      else
      {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mainActivity);

        alertDialog.setTitle("確認");
        String メッセージ = "ここへの経路はありません。";
        alertDialog.setMessage(メッセージ);
        alertDialog.setNeutralButton("OK", null);

        alertDialog.create().show();
      }

      dismiss();
    }
  }
}
