/*
 * Shows a non-cancelable track-log menu over MainActivity and sends each button to recording,
 * display or GPS-interval actions. The constructor builds every button in one vertical layout, and
 * onStart then picks one button of each start/end pair from the Hensu flags, so the menu matches
 * the current state each time it appears. Most actions write shared state into Hensu and the
 * SharedPreferences file "キャンプ場マップ", call into MainActivity or its gpsService, and dismiss this
 * dialog. File picks go through MainActivity.startActivityForResult with a request code, so their
 * results return to the activity, not here. Several paths make MainActivity's three map buttons
 * visible again when Hensu.flag_追従 is false.
 */
package jp.welrelin.camp.log;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.core.text.HtmlCompat;

import java.io.File;
import java.util.ArrayList;

import jp.welrelin.camp.file.FileOpenActivityImport;
import jp.welrelin.camp.gpx.Gpx_Export_Dialog;
import jp.welrelin.camp.u30b3u30e2u30f3.DialogMessage;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;
import jp.welrelin.camp.u30e1u30a4u30f3GPS.GpsService;

import org.apache.commons.io.FilenameUtils;

/**
 * Acts as its own click listener, and onClick tells the buttons apart by reference, so each button
 * field must stay the exact instance added to the layout.
 */
public class LogDialog extends Dialog implements View.OnClickListener {

    /**
     * Set once in the constructor by a cast. Every dialog, preference, activity and GPS call goes
     * through it.
     */
    MainActivity mainActivity = null;

    ListView listView = null;

    //ラジオボタン用
    int SingleChoice_DB_index = -1;

    public Button Buttonログ記録開始 = null;
    public Button Buttonログ記録終了 = null;
    public Button Buttonログ表示開始 = null;
    public Button Buttonログ表示終了 = null;
    public Button Buttonグーグルアース = null;
    public Button Button測位間隔 = null;
    public Button Button閉じる = null;

    public String GPXファイル名 = "";

    /**
     * Pending interval in seconds, shared by both interval pickers. Each picker seeds it from
     * Hensu.測位間隔秒, radio taps overwrite it, and only OK copies it back, so Cancel leaves Hensu
     * unchanged.
     */
    public int New測位間隔 = 0;

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException. Button visibility
     * is left to onStart.
     */
    public LogDialog(Context context) {
        super(context);

        mainActivity = (MainActivity) context;

        this.setTitle("トラックログ");
        this.setCancelable(false); //ダイアログ外を触ってもダイアログが消えないようにする。

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        setContentView(layout);

        Buttonログ記録開始 = new Button(context);
        Buttonログ記録開始.setText("開　　　　　始");
        Buttonログ記録開始.setOnClickListener(this);
        layout.addView(Buttonログ記録開始);

        Buttonログ記録終了 = new Button(context);
        Buttonログ記録終了.setText("記　録　終　了");
        Buttonログ記録終了.setTextColor(Color.RED);
        Buttonログ記録終了.setOnClickListener(this);
        layout.addView(Buttonログ記録終了);

        Buttonログ表示開始 = new Button(context);
        Buttonログ表示開始.setText("表　　　　　示");
        Buttonログ表示開始.setOnClickListener(this);
        layout.addView(Buttonログ表示開始);

        Buttonログ表示終了 = new Button(context);
        Buttonログ表示終了.setText("表　示　終　了");
        Buttonログ表示終了.setTextColor(Color.RED);
        Buttonログ表示終了.setOnClickListener(this);
        layout.addView(Buttonログ表示終了);

        Buttonグーグルアース = new Button(context);
        Buttonグーグルアース.setText(HtmlCompat.fromHtml("<font color=red>Google Earth</font>で開く", HtmlCompat.FROM_HTML_MODE_COMPACT));
        Buttonグーグルアース.setOnClickListener(this);
        layout.addView(Buttonグーグルアース);

        Button測位間隔 = new Button(context);
        Button測位間隔.setText("測位間隔の設定");
        Button測位間隔.setOnClickListener(this);
        layout.addView(Button測位間隔);

        Button閉じる = new Button(context);
        Button閉じる.setText("閉　　じ　　る");
        Button閉じる.setOnClickListener(this);
        layout.addView(Button閉じる);

        // Stays empty until 歩行記録をListViewで表示 sets its adapter.
        listView = new ListView(context);
        layout.addView(listView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every show, so a dialog shown again after the flags change displays the matching
     * button of each pair.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (Hensu.flag_現在の歩行記録の開始) {
            Buttonログ記録開始.setVisibility(View.GONE);
            Buttonログ記録終了.setVisibility(View.VISIBLE);
        } else {
            Buttonログ記録開始.setVisibility(View.VISIBLE);
            Buttonログ記録終了.setVisibility(View.GONE);
        }

        if (Hensu.flag_過去の歩行記録の表示) {
            Buttonログ表示開始.setVisibility(View.GONE);
            Buttonログ表示終了.setVisibility(View.VISIBLE);
        } else {
            Buttonログ表示開始.setVisibility(View.VISIBLE);
            Buttonログ表示終了.setVisibility(View.GONE);
        }

        // Hidden below Android 11, which matches the early return in onButtonグーグルアース, so the
        // button would do nothing there anyway.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Buttonグーグルアース.setVisibility(View.GONE);
        }
    }

    /**
     * Walks every service returned by ActivityManager and compares its class name with
     * GpsService's. It returns false when none matches, including when the list is empty.
     */
    public boolean サービスが起動中かチェック() {
        ActivityManager manager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (GpsService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by identity; a view that matches no branch falls through and nothing
        // happens.
        if (v == Buttonログ記録開始) {
            ログ記録開始();
        } else if (v == Buttonログ記録終了) {
            // Ending a recording is handled by LogNowDialog. This dialog closes so the two are not
            // shown together. It is kept in MainActivity so saving can close it.
            mainActivity.showLogNowtDataDialog = new LogNowDialog(mainActivity);
            mainActivity.showLogNowtDataDialog.show();
            this.dismiss();
        } else if (v == Buttonログ表示開始) {
            //ログ表示ボタンをタップ
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //Android11以降
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("application/*");
                // Opens the system picker at Hensu.Welrelin_Uri. The chosen file comes back to
                // MainActivity under REQUEST_ACTION_OPEN_DOCUMENT_GPX, so this dialog can be
                // dismissed right after.
                intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Hensu.Welrelin_Uri);
                mainActivity.startActivityForResult(intent, MainActivity.REQUEST_ACTION_OPEN_DOCUMENT_GPX);
                this.dismiss();
            } else {
                //Android10以前
                ログの表示_ファイラー();
            }
        } else if (v == Buttonログ表示終了) {
            //表示を終了し、表示ボタンを表示に戻す
            Hensu.flag_過去の歩行記録の表示 = false;
            // The flag and the name id are cleared before requestRender, so the redraw sees the
            // ended state.
            Buttonログ表示開始.setVisibility(View.VISIBLE);
            Buttonログ表示終了.setVisibility(View.GONE);
            // MainActivity has its own end-display button; it is hidden here as well.
            mainActivity.Buttonログ表示終了.setVisibility(View.GONE);
            Hensu.過去の歩行記録_name_id = "";
            this.dismiss();
            mainActivity.mainView.requestRender();
        } else if (v == Button測位間隔) {
            測位間隔の設定();
        } else if (v == Button閉じる) {
            // MainActivity's three map buttons are made visible only when Hensu.flag_追従 is false;
            // otherwise they keep their current visibility.
            if (!Hensu.flag_追従) {
                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                mainActivity.Button現在地.setVisibility(View.VISIBLE);
                mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
            }
            this.dismiss();
        } else if (v == Buttonグーグルアース) {
            onButtonグーグルアース();
        }
    }

    /**
     * Repeats the version guard from onStart, so calling this below Android 11 does nothing.
     */
    private void onButtonグーグルアース() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return;
        }

        // If the viewer package is missing, an install prompt replaces the picker. Either way,
        // this menu is dismissed.
        if (!isAppInstalled("com.google.earth")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("確認");
            builder.setMessage(HtmlCompat.fromHtml("<font color=red>Google Earthがインストールされていません</font>。Google Earthで表示すると、<b>立体地図上</b>で軌跡(Gpxファイル)を見ることができます。", HtmlCompat.FROM_HTML_MODE_COMPACT));
            builder.setPositiveButton(
                    "Google Earthをインストール",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent openLinkIntent = new Intent(Intent.ACTION_VIEW);
                            openLinkIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.google.earth"));
                            // Pinning the intent to the store package opens the link there rather
                            // than in a browser. startActivity throws ActivityNotFoundException if
                            // that package is absent.
                            openLinkIntent.setPackage("com.android.vending");
                            mainActivity.startActivity(openLinkIntent);
                        }
                    }
            );
            builder.setNegativeButton("キャンセル", null);
            builder.setCancelable(false);
            builder.show();
            this.dismiss();
        } else {
            // Opens the same picker as the GPX display path but with
            // REQUEST_ACTION_OPEN_DOCUMENT_KML, so MainActivity can tell the two results apart.
            Intent intent_log = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent_log.addCategory(Intent.CATEGORY_OPENABLE);
            intent_log.setType("application/*");
            intent_log.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Hensu.Welrelin_Uri);
            mainActivity.startActivityForResult(intent_log, MainActivity.REQUEST_ACTION_OPEN_DOCUMENT_KML);
            this.dismiss();
        }
    }

    /**
     * Reads the flag_ログ記録注意_今後表示しない preference, which defaults to false. While it is false,
     * Dialogu4ecau5f8cu8868u793au3057u306au3044_Log is shown and given this dialog; once it is
     * true, 測位間隔の設定_ログ開始 opens directly.
     */
    public void ログ記録開始() {
        SharedPreferences pref = mainActivity.getSharedPreferences("キャンプ場マップ", mainActivity.MODE_PRIVATE);
        Boolean flag = pref.getBoolean("flag_ログ記録注意_今後表示しない", false);
        if (flag == false) {
            new Dialogu4ecau5f8cu8868u793au3057u306au3044_Log(mainActivity, this).show();
        } else {
            測位間隔の設定_ログ開始();
        }
    }

    /**
     * Lets the user pick an interval and, on OK, starts a new recording. The item position equals
     * the seconds because the labels run 0 to 20 in order: tapping "5" passes item 5, New測位間隔
     * becomes 5, and OK stores 5 in Hensu.測位間隔秒.
     */
    public void 測位間隔の設定_ログ開始() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("GPS測位間隔（単位秒）");
        CharSequence items[] = new CharSequence[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
        // The current interval doubles as the checked position, so it is expected to lie in 0 to
        // 20 to match a label.
        int init_position = Hensu.測位間隔秒;
        New測位間隔 = Hensu.測位間隔秒;
        //init_position ... 初期チェックアイテム(ラジオボタン選択)を設定. -1を指定すると無し
        builder.setSingleChoiceItems(items, init_position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                New測位間隔 = item;
            }
        });
        builder.setPositiveButton("ＯＫ",
                //正ボタン
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        {
                            // Removes tracklog rows whose name_id is null and empties
                            // Hensu.現在ログの位置 before the recording flag turns on, so the new
                            // recording starts with no points.
                            Hensu.DB.execSQL("delete from tracklog where name_id is null");
                            Hensu.現在ログの位置 = new ArrayList<>();

                            Hensu.測位間隔秒 = New測位間隔;
                            Hensu.flag_現在の歩行記録の開始 = true;
                            SharedPreferences prefDataStore = mainActivity.getSharedPreferences("キャンプ場マップ", mainActivity.MODE_PRIVATE);
                            Editor editor = prefDataStore.edit();
                            editor.putInt("測位間隔秒", Hensu.測位間隔秒);
                            editor.putBoolean("flag_現在の歩行記録の開始", Hensu.flag_現在の歩行記録の開始);
                            // commit writes synchronously, so the interval and recording flag are
                            // saved before GPS is restarted.
                            editor.commit();     //値の保存

                            // mainActivity.gpsService must be non-null here, or this throws
                            // NullPointerException.
                            mainActivity.gpsService.GPSの起動と測位間隔の変更(Hensu.測位間隔秒);

                            Buttonログ記録開始.setVisibility(View.GONE);
                            Buttonログ記録終了.setVisibility(View.VISIBLE);

                            // Only this menu closes. MainActivity's end-record button is then
                            // shown, so an end control stays visible after the menu is gone.
                            LogDialog.this.dismiss();
                            mainActivity.Buttonログ記録終了.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Cancel changes no Hensu value; any choice left in New測位間隔 is reseeded the next
                // time a picker opens.
                return;
            }
        });
        builder.show();
    }

    /**
     * Changes only the interval. Unlike 測位間隔の設定_ログ開始, it does not clear tracklog or set
     * flag_現在の歩行記録の開始, and it saves only 測位間隔秒 before passing it to the GPS service.
     */
    void 測位間隔の設定() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("GPS測位間隔（単位秒）");
        builder.setCancelable(false);   //ダイアログ外を触ってもダイアログが消えないようにする。

        CharSequence items[] = new CharSequence[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20"};
        int init_position = Hensu.測位間隔秒;
        New測位間隔 = Hensu.測位間隔秒;
        //init_position ... 初期チェックアイテム(ラジオボタン選択)を設定. -1を指定すると無し
        builder.setSingleChoiceItems(items, init_position, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                New測位間隔 = item;
            }
        });
        builder.setPositiveButton("ＯＫ",
                //正ボタン
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Hensu.測位間隔秒 = New測位間隔;
                        SharedPreferences prefDataStore = mainActivity.getSharedPreferences("キャンプ場マップ", mainActivity.MODE_PRIVATE);
                        Editor editor = prefDataStore.edit();
                        editor.putInt("測位間隔秒", Hensu.測位間隔秒);
                        editor.commit();

                        mainActivity.gpsService.GPSの起動と測位間隔の変更(Hensu.測位間隔秒);

                        if (!Hensu.flag_追従) {
                            mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                            mainActivity.Button現在地.setVisibility(View.VISIBLE);
                            mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                        }
                        LogDialog.this.dismiss();
                    }
                }
        );
        // The null listener means Cancel only closes the picker; this menu stays open.
        builder.setNegativeButton("キャンセル", null);

        builder.show();
    }

    //歩行記録_削除
    public void ログの削除_AlertDialog_MultiChoice_File_配列() {
        //gacoolフォルダからファイルを取得して配列に入れる
        File dir = new File(Hensu.Gacoolフォルダ);
        // listFiles returns null when the path is not a directory or an I/O error occurs, and the
        // next check treats that the same as an empty folder.
        File[] files = dir.listFiles();

        //0個ならガイダンス
        if (files == null || files.length < 1) {
            new DialogMessage(mainActivity, "確認", "保存されたログはありません！").show();
            Buttonログ表示開始.setEnabled(true);
            return;
        }

        //gacoolフォルダ内のgpxファイル数を数える
        int count = 0;
        // The first pass only counts .gpx names to size the arrays. A folder holding only other
        // files passes the empty check but gives a count of 0, so the list opens empty.
        for (int i = 0; i < files.length; ++i) {
            if (FilenameUtils.isExtension(files[i].getName(), "gpx")) {
                count += 1;
            }
        }

        //チェックボックスがついた選択肢リストを表示
        final String[] 選択肢 = new String[count];
        final boolean[] チェックボックス = new boolean[選択肢.length];
        count = 0;
        // The second pass fills the arrays in the same order. With a.gpx, b.txt and c.gpx, the
        // count is 2, 選択肢 becomes [a.gpx, c.gpx], and both start unchecked.
        for (int i = 0; i < files.length; ++i) {
            if (FilenameUtils.isExtension(files[i].getName(), "gpx")) {
                選択肢[count] = files[i].getName();
                チェックボックス[count] = false;
                count += 1;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("削除する歩行記録の選択");
        //選択肢フラグリストと選択肢ラベルリストを表示
        builder.setMultiChoiceItems(選択肢, チェックボックス, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                //選択・選択解除がクリックされたタイミングでフラグを保存
                チェックボックス[which] = isChecked;
            }
        });
        builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //選択を確定したタイミングでフラグを確認して選択肢が存在すれば削除の確認
                for (int i = 0; i < チェックボックス.length; i += 1) {
                    if (チェックボックス[i] == true) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                        builder.setTitle("確認");
                        builder.setCancelable(false);
                        builder.setMessage("記録を削除します。よろしいか？");
                        builder.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                //削除
                                for (int k = 0; k < チェックボックス.length; k += 1) {
                                    if (チェックボックス[k] == true) {
                                        // Each path is rebuilt from Hensu.Gacoolフォルダ and the
                                        // listed name, so a file removed in the meantime is
                                        // skipped by the exists check.
                                        File deletefile = new File(Hensu.Gacoolフォルダ + "/" + 選択肢[k]);
                                        //ファイルが存在する場合
                                        if (deletefile.exists()) {
                                            //ファイルを削除
                                            deletefile.delete();
                                        }
                                    }
                                }
                                Buttonログ表示開始.setEnabled(true);
                            }
                        });
                        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Buttonログ表示開始.setEnabled(true);
                                // This Cancel makes the three map buttons visible without checking
                                // Hensu.flag_追従.
                                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                                mainActivity.Button現在地.setVisibility(View.VISIBLE);
                                mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                            }
                        });
                        builder.show();
                        return;
                    }
                }
//チェックなしパターン
                new DialogMessage(mainActivity, "確認", "選択されていません！").show();
                Buttonログ表示開始.setEnabled(true);
                return;
            }
        });
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Buttonログ表示開始.setEnabled(true);
                return;
            }
        });
        builder.show();
    }

    /**
     * Opens FileOpenActivityImport on MainActivity.m_strInitialDir filtered to gpx, and the result
     * arrives in MainActivity under FILE_OPEN_ACTIVITY_IMPORT. The filter goes in the extra "ext",
     * whereas GpxFileOpenActivity is given "extension".
     */
    private void GPXインポート_StAX() {
        // ＧＰＸファイルの読み込み
        Intent intent = new Intent(mainActivity, FileOpenActivityImport.class);
        intent.putExtra("initialdir", mainActivity.m_strInitialDir);
        intent.putExtra("ext", "gpx");
        mainActivity.startActivityForResult(intent, MainActivity.FILE_OPEN_ACTIVITY_IMPORT);
    }

    /**
     * Opens the in-app GPX picker on the Welrelin folder, showing a help message first until it is
     * turned off for this session.
     */
    public void ログの表示_ファイラー() {
        //説明の表示が有効ならヘルプを出してからファイラーを起動
        if (Hensu.flag_ログの説明の表示) {
            // Both help buttons and the no-help branch end the same way: restore the map buttons
            // unless flag_追従 is set, dismiss, then start GpxFileOpenActivity on Hensu.Gacoolフォルダ.
            // A change to the launch extras has to be made in all three places.
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("ヘルプ");
            builder.setMessage("ファイル名を長押しすると、ファイル名の変更と削除ができます。");
            builder.setPositiveButton(
                    "ＯＫ",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (!Hensu.flag_追従) {
                                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                                mainActivity.Button現在地.setVisibility(View.VISIBLE);
                                mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                            }
                            LogDialog.this.dismiss();
                            Intent intent = new Intent(mainActivity, GpxFileOpenActivity.class);
                            intent.putExtra("initialdir", Hensu.Gacoolフォルダ);
                            intent.putExtra("extension", "gpx");
                            mainActivity.startActivityForResult(intent, MainActivity.GPX_FILE_OPEN_ACTIVITY);
                        }
                    }
            );
            builder.setNegativeButton("今後表示しない", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Clears only the in-memory Hensu flag; nothing is written to
                    // SharedPreferences here.
                    Hensu.flag_ログの説明の表示 = false;
                    if (!Hensu.flag_追従) {
                        mainActivity.Button現在地.setVisibility(View.VISIBLE);
                        mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                        mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
                    }
                    LogDialog.this.dismiss();
                    Intent intent = new Intent(mainActivity, GpxFileOpenActivity.class);
                    intent.putExtra("initialdir", Hensu.Gacoolフォルダ);
                    intent.putExtra("extension", "gpx");
                    mainActivity.startActivityForResult(intent, MainActivity.GPX_FILE_OPEN_ACTIVITY);
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            if (!Hensu.flag_追従) {
                mainActivity.Button現在地.setVisibility(View.VISIBLE);
                mainActivity.Button登録地一覧.setVisibility(View.VISIBLE);
                mainActivity.Buttonカメラ登録地.setVisibility(View.VISIBLE);
            }
            LogDialog.this.dismiss();
            Intent intent = new Intent(mainActivity, GpxFileOpenActivity.class);
            intent.putExtra("initialdir", Hensu.Gacoolフォルダ);
            intent.putExtra("extension", "gpx");
            mainActivity.startActivityForResult(intent, MainActivity.GPX_FILE_OPEN_ACTIVITY);
        }
    }

    //GPXエクスポート
    private void GPXエクスポート() {
        // Lists the saved names newest first by _id. Column 0 is _id and column 1 is name, and the
        // listeners read them by index; the cursor backs both the list and the listeners, so it
        // stays open after this method returns.
        final Cursor cur = Hensu.DB.rawQuery("select _id,name from name order by _id desc", null);
        if (cur.getCount() < 1) {
            new DialogMessage(mainActivity, "確認", "保存されたログはありません！").show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setCancelable(false);    //ダイアログ外を触ってもダイアログが消えないようにする。
        builder.setTitle("エクスポートするログの選択");

        // Reset on every call so a pick from an earlier export cannot carry over. With no tap, OK
        // calls moveToPosition(-1), which returns false and shows the not-selected message.
        SingleChoice_DB_index = -1;

        //チェックなしで表示する。
        builder.setSingleChoiceItems(cur, -1 /* チェックする項目 */, "name",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which
                    ) {
                        // which で選択したリストの項目を取得できる。
                        if (cur.moveToPosition(which)) {
                            SingleChoice_DB_index = which;
                            // The selection is copied into Hensu at tap time, so it is already set
                            // if the user then cancels, and Cancel clears only the name id.
                            Hensu.過去の歩行記録_name_id = cur.getString(0);
                            Hensu.過去の歩行記録_name = cur.getString(1);
                            Log.d("地図の表示", "Hensu.過去の歩行記録_name_id=" + Hensu.過去の歩行記録_name_id);
                        }
                    }
                }
        );
        builder.setPositiveButton(
                "ＯＫ",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (cur.moveToPosition(SingleChoice_DB_index)) {
                            new Gpx_Export_Dialog(mainActivity, Hensu.過去の歩行記録_name_id, Hensu.過去の歩行記録_name).show();
                        } else {
                            //チェックなしはガイダンス
                            new DialogMessage(mainActivity, "確認", "選択されていません。終了します。").show();
                        }
                    }
                }
        );
        builder.setNegativeButton("キャンセル",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which
                    ) {
                        // キャンセルが押された時の動作
                        Hensu.過去の歩行記録_name_id = "";
                    }
                }
        ).show();
    }

    /**
     * Fills listView with one row per name record, made of a running index and the _id: ids 12 and
     * 15 give the rows "0 12" and "1 15". The cursor can be closed after setAdapter because the
     * adapter holds only the built strings.
     */
    public void 歩行記録をListViewで表示() {
        ArrayAdapter<String> adapt = new ArrayAdapter<>(mainActivity, android.R.layout.simple_list_item_1);

        int count = 0;
        Cursor cursor = Hensu.DB.rawQuery("select _id from name", null);
        while (cursor.moveToNext()) {
            String msg = String.valueOf(count) + " " + cursor.getString(0);
            adapt.add(msg);
            count++;
        }
        listView.setAdapter(adapt);
        cursor.close();
    }

    /**
     * Shows the message with a single neutral button whose null listener just closes the alert.
     * The message is also written to the debug log.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(mainActivity);
        bld.setMessage(message);
        bld.setNeutralButton("ＯＫ", null);
        Log.d("イベント", "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Builds the notice as one HTML string and renders it with Html.fromHtml. Hensu.Gacoolフォルダ is
     * spliced in several times, so the text names whatever folder is current when this runs.
     */
    public void インポートとエクスポートについて() {
        String message = "";
        message = "<html>";
        message += "<p>";
        message += "これまでのバージョンでは、GPXログはデータベースに保存されていましたが、このバージョンからは、GPXファイルとして保存されます。";
        message += "<br>保存先は<br>";
        message += "<font color=yellow>" + Hensu.Gacoolフォルダ + "</font>";
        message += "<br>です。<br></p>";
        message += "<p><font color=blue><BIG>" + "旧バージョンとの互換性" + "</BIG></font>";
        message += "<br>これまでのGPSログは" + Hensu.Gacoolフォルダ + "にデータベースからファイルに変換して保存されています。";
        message += "</p>";
        message += "<p><font color=blue><BIG>" + "GPXファイルを開く" + "</BIG></font>";
        message += "<br>「ログ　表示」ボタンをタップします。<font color=yellow>" + Hensu.Gacoolフォルダ + "</font>に保存されているファイルの一覧が表示されますので、ファイルを選んでください。";
        message += "</p>";
        message += "<p><font color=blue><BIG>" + "エクスポート" + "</BIG></font>";
        message += "<br>GPXファイルとして" + Hensu.Gacoolフォルダ + "に保存されていますので、ファイラーで表示し、メールに添付・他のアプリで開く等ができます。";
        message += "</p>";
        message += "</html>";
        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
        builder.setTitle("お知らせ");
        builder.setMessage(Html.fromHtml(message));
        builder.setNeutralButton("閉じる", null);
        builder.show();
    }

    /**
     * Asks PackageManager for the package and maps NameNotFoundException to false; any successful
     * lookup counts as installed.
     */
    public boolean isAppInstalled(String packageName) {
        PackageManager pm = mainActivity.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
