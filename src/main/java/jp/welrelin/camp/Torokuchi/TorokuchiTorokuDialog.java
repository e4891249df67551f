/*
 * Builds, in code, a dialog that asks for a name for a point whose latitude, longitude, prefecture
 * and address were passed in. It registers the point only when the name is non-empty and not
 * already used in torokupoints. On register it hands the point to Hensu.Class登録地. When flag_カメラから
 * is set, it also saves a per-ID photo folder in SharedPreferences, creates that folder and has
 * Torokuchi_Move_JPEG_Channel copy the camera photo, using DocumentFile on Android 11 and later
 * and java.io.File before that. It then opens IconDialog for the new ID, sets the main screen's
 * layouts, turns on the shown-points flag and requests a redraw. Both buttons go through one
 * onClick, which compares the clicked view by identity.
 */
package jp.welrelin.camp.Torokuchi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;

import java.io.File;

import jp.welrelin.camp.R;
import jp.welrelin.camp.TorokuchiIcon.IconDialog;
import jp.welrelin.camp.TorokuchiMemo.Torokuchi_Move_JPEG_Channel;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Kansu_File;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

public class TorokuchiTorokuDialog extends Dialog implements View.OnClickListener
{
    private LinearLayout linearLayout;
    private InputMethodManager inputMethodManager;
    MainActivity mainActivity = null;
    /**
     * Set from the constructor's f_camera. When true, registering also makes the photo folder for
     * the new ID and copies the camera photo into it.
     */
    public boolean flag_カメラから = false;

    /**
     * These hold the values passed to the constructor, and they are written unchanged into the new
     * row when 登録 is pressed.
     */
    public double 引数緯度 = 0;
    public double 引数経度 = 0;
    String 引数府県="";
    String 引数住所="";

    private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
    private final int FP = LinearLayout.LayoutParams.FILL_PARENT;

    public TextView tv名前 = null;
    public EditText et名前 = null;

    Button Button登録 = null;
    Button Buttonキャンセル = null;

    //==============================================================================================
   public TorokuchiTorokuDialog(Context context, double lat,double lng ,String Pref, String Addr , String Name,boolean f_camera )
    {
        super(context);
        // Any Context that is not a MainActivity throws ClassCastException here. Later code
        // reaches MainActivity fields such as レイアウト検索 and optionMenu through this reference.
        mainActivity = (MainActivity) context;

        引数緯度 = lat;
        引数経度 = lng;
        引数府県 = Pref;
        引数住所 = Addr;
        flag_カメラから = f_camera;

        setTitle("地点を登録");

        linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.LEFT);
        this.setContentView(linearLayout);

        inputMethodManager = (InputMethodManager)mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        tv名前 = new TextView(context);
        tv名前.setPadding(10,10,10,10);
        tv名前.setText("名前を入力してください。登録地に追加されます。");
        // Weight 0 keeps the prompt at its text height, while the EditText, with weight 1, takes
        // any spare vertical space.
        linearLayout.addView( tv名前, new LinearLayout.LayoutParams( FP , LinearLayout.LayoutParams.WRAP_CONTENT, 0));

        et名前=new EditText(context);
        et名前.setTag("ch_read_from_file");
        et名前.setPadding(10,10,10,10);
        et名前.setText(Name);
        linearLayout.addView( et名前, new LinearLayout.LayoutParams( FP , LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        // Select-all on focus lets the pre-filled Name be replaced by typing straight away.
        et名前.setSelectAllOnFocus(true);

        // A LinearLayout is horizontal by default, so the two buttons added below sit side by
        // side, each with weight 1, sharing the width equally.
        LinearLayout ll = new LinearLayout(context);

        Buttonキャンセル = new Button(context);
        Buttonキャンセル.setText("キャンセル");
        Buttonキャンセル.setOnClickListener(this);
        ll.addView(Buttonキャンセル, new LinearLayout.LayoutParams( FP , LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        Button登録 = new Button(context);
        Button登録.setText("登　録");
        Button登録.setOnClickListener(this);
        ll.addView(Button登録, new LinearLayout.LayoutParams( FP , LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        linearLayout.addView(ll);

    }

    //==============================================================================================
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    //==============================================================================================
    @Override
    public void onClick(View v) //ButtonがｸﾘｯｸされたときCall back function
    {
        // Views are compared by reference, so only these two Buttons do anything here.
        if(v == Button登録)onButton登録();
        else if(v == Buttonキャンセル)
        {
            // Outside navigation mode, cancelling hides レイアウト検索 and shows レイアウト下 and Buttonカメラ登録地
            // again. In navigation the main screen is left untouched.
            if(Hensu.flag_ナビ==false)
            {
                mainActivity.レイアウト検索.setVisibility(View.GONE);
                mainActivity.レイアウト下.setVisibility(View.VISIBLE);
                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            }
            this.dismiss();
        }

    }
    //==============================================================================================
    //方向 :何処かタッチしたらキーボードを隠す
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Touches that reach the dialog unconsumed hide the soft keyboard, and giving focus to the
        // layout takes it from the EditText. Returning false leaves the event unconsumed.
        inputMethodManager.hideSoftInputFromWindow(linearLayout.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        linearLayout.requestFocus();

        return false;
    }
    //==============================================================================================
    //方向 : 登録を押したときの処理
    private void onButton登録()
    {
        // The text is used as typed with no trimming, so a name of only spaces counts as
        // non-empty.
        String 名前 = et名前.getText().toString();

        // The name is bound as a ? argument, so it is matched literally. The cursor is opened
        // before the empty check and is closed at the end of every branch.
        Cursor cursor = Hensu.DB.rawQuery("select _id from torokupoints where name=?", new String[]{名前});

        // An empty name only shows an alert, and the dialog stays open for another try.
        if (名前.equals(""))
        {
            AlertDialog.Builder dlg = new AlertDialog.Builder(mainActivity);
            dlg.setTitle("入力エラー");
            dlg.setMessage("名前が空白です。入力してください。");
            dlg.setCancelable(false);
            dlg.setPositiveButton("ＯＫ", null);
            dlg.show();

        }
        else if (cursor.moveToNext())//既に名前が使用されている場合
        {
            // Any existing row with exactly this name blocks registration, and the dialog stays
            // open.
            AlertDialog.Builder dlg = new AlertDialog.Builder(mainActivity);
            dlg.setTitle("確認");
            dlg.setMessage("名前は既に使用されています。別の名前を入力してください!");
            dlg.setCancelable(false);
            dlg.setPositiveButton("ＯＫ", null);
            dlg.show();
        }
        else//登録してよし
        {
            // Adds the point with icon pink.png and returns its ID. The same ID names the photo
            // folder and is passed to IconDialog below.
            long ID=Hensu.Class登録地.登録地をテーブルに追加と表示(名前, 引数緯度,引数経度,引数府県,引数住所,"pink.png" );

            if(flag_カメラから==true)
            {
                //写真の保存ディレクトリーをpreferenceに保存
                String 保存先 = Hensu.Gacoolフォルダ + "/camp/Camera/torokuchi/" + ID;//Gacoolフォルダーの下に保存


                //★☆★写真の保存先をSharedPreferenceに保存

                SharedPreferences prefs = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
                // For ID 42 the path ends in "/camp/Camera/torokuchi/42" and is stored under
                // 写真の保存ディレクトリ in the キャンプ場マップ preferences. commit writes synchronously, so the
                // value is saved before the copy starts.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("写真の保存ディレクトリ", 保存先);
                //commitメソッドで確実に保存
                editor.commit();

                //★☆★カメラが保存した写真をコピ→
                Torokuchi_Move_JPEG_Channel move_jpg = new Torokuchi_Move_JPEG_Channel(mainActivity);

                // From API 30 the folder is reached as a DocumentFile and its Uri is left in
                // Hensu.写真の保存先_Uri for the copy. Before that, the plain path is created with
                // mkdirs. Each branch calls its own copy method.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)//ANDROID 11　 API 30
                {
                    DocumentFile dirCamp = Kansu_File.get_DocumentFile_No_Replace(mainActivity, "camp/Camera/torokuchi");

                    // findFile looks for a child named with the decimal ID, so an existing folder
                    // is reused and a new one is created only when none is found.
                    DocumentFile File_torokuchi = dirCamp.findFile(ID + "");
                    if (File_torokuchi == null)//フォルダが存在しない場合
                    {
                        File_torokuchi = dirCamp.createDirectory(ID + "");
                    }

                    Hensu.写真の保存先_Uri = File_torokuchi.getUri();

                    //カメラが保存した写真をコピー
                    move_jpg.カメラが保存した写真をコピー_Adnroid_11();
                } else {


                    //保存フォルダーがなければ作ります。
                    File 保存File = new File(保存先);
                    // mkdirs also creates any missing parent folders on the path.
                    if (!保存File.exists())
                        保存File.mkdirs();

                    //カメラが保存した写真をコピー
                    move_jpg.カメラが保存した写真をコピー_Adnroid_10();
                }
            }

            // The icon dialog opens on the freshly added ID with the same default icon name used
            // in the insert.
            IconDialog iconDialog=new IconDialog(mainActivity, Long.toString(ID) ,"pink.png");
		    iconDialog.show();

            // This uses the same layout restore as cancel, applied only when not navigating.
            if(Hensu.flag_ナビ==false)
            {
                mainActivity.レイアウト検索.setVisibility(View.GONE);
                mainActivity.レイアウト下.setVisibility(View.VISIBLE);

                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            }

            // Registering marks points as shown and sets menu item 1 to the red flag. The list
            // adapter sets the white flag again when the last point is deleted.
            Hensu.flag_登録地の表示=true;
            mainActivity.optionMenu.getItem(1).setIcon(mainActivity.getResources().getDrawable(R.mipmap.ic_action_flag_red));

            //登録地リストが空のとき、メモリー画面を表示
            if(Hensu.Class登録地.ListPlace.size()<2)
            {
                // If ListPlace held no place before the add, the memory screen opens with request
                // code 301 and loads them all. Its result goes to MainActivity.onActivityResult.
                Intent intent = new Intent(mainActivity,TorokuchiToMemoryActivity.class);//結果を受け取る
                mainActivity.startActivityForResult(intent, MainActivity.TOROKUCHI_TO_MEMORY_ACTIVITY);
            }

            //画面を再描画
            mainActivity.mainView.requestRender();

            // The dialog closes only on a successful registration. Both error branches keep it
            // open.
            this.dismiss();
        }
        // This single close covers all three branches, because the query runs before the branch is
        // chosen.
        cursor.close();
    }
    //==============================================================================================
    //==============================================================================================

}
