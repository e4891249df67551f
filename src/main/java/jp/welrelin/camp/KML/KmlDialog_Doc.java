/*
 * Offers to show a GPX track, given as a content URI, in Google Earth. Pressing OK may first show
 * a usage hint, controlled by a flag in the キャンプ場マップ preferences. KMLファイルを開く then looks for a KML
 * with the same base name in the kml folder. If one exists it is reused; otherwise it creates one,
 * fills it from the GPX track points through KMLファイルを作成 and GpxからKmlファイルの作成_Doc, and deletes it
 * again if writing fails. GoogleEarthで開く launches Google Earth on the KML URI and finishes the
 * MainActivity. KMLファイルを開く sets uri_新規_KML_ファイル and GPX拡張子無いファイル名, so the later steps must run
 * after it.
 */
package jp.welrelin.camp.KML;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.Html;
import android.util.Xml;
import android.view.View;
import android.widget.Button;

import androidx.core.text.HtmlCompat;
import androidx.documentfile.provider.DocumentFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.gpx.Gpx_Reader_StAX;
import jp.welrelin.camp.gpx.Gpx_TRKPT;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.MainActivity;

import org.xmlpull.v1.XmlSerializer;

/**
 * Asks whether to open a GPX file in Google Earth. On first use it converts the file to a KML in
 * the kml folder under Hensu.Welrelin_Uri, then starts Google Earth on that KML.
 */
public class KmlDialog_Doc extends Dialog implements View.OnClickListener
{
    MainActivity mainActivity = null;

    Button ButtonOK = null;
    Button ButtonCancel = null;

    Uri uri_gpx = null;
    Uri uri_新規_KML_ファイル = null;
    String GPX拡張子無いファイル名 = "";

    public KmlDialog_Doc(MainActivity mainActivity, Uri uri)
    {
        super(mainActivity);

        if(uri==null)
        {
            mainActivity.alert("GPXファイを開けません！");
            this.dismiss();
        }

        this.setTitle("Google Earthで表示");

        this.mainActivity = mainActivity;
        this.uri_gpx = uri;

        // Wraps the given URI so its display name can be shown on the OK button.
        DocumentFile file = DocumentFile.fromSingleUri(mainActivity,uri);
        String name = file.getName();

        //レイアウト
        this.setContentView(R.layout.kml_dialog);

        //OKボタン
        ButtonOK = (Button) findViewById(R.id.kml_dialog_button_ok);
        // The name is shown in red, followed by を開く, so the button says which file will be opened.
        ButtonOK.setText(Html.fromHtml("<font color=red>" + name + "</font>を開く"));
        ButtonOK.setOnClickListener(this);

        //キャンセルボタン
        ButtonCancel = (Button) findViewById(R.id.kml_dialog_button_cancel);
        ButtonCancel.setOnClickListener(this);
    }

    //ボタンがクリックされたとき
    @Override
    public void onClick(View view)
    {
        if(view == ButtonOK)
        {
            //#####################################################################################################
            //チェック「キャンプ場マップの[グーグルアース使用法]表示」
            SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
            // Defaults to true, so the hint keeps appearing until the user picks the neutral
            // button, which stores false.
            boolean flag_グーグルアース使用法 = sharedPreferences.getBoolean("flag_グーグルアース使用法", true);

            //チェック✔「キャンプ場マップの[グーグルアース使用法]表示」
            if(flag_グーグルアース使用法 == true)
            {
                //AlertDialog.Builderクラスを使ってAlertDialogの準備をする。
                AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                //アラートダイアログのタイトルを設定します
                builder.setTitle("確認");

                //アラートダイアログのメッセージを設定します
                builder.setMessage(HtmlCompat.fromHtml("Google Earthが起動後、<b><font color=red>２本の指</font></b>を画面から離さないで、<b><font color=red>上下に</font></b>移動してください。",HtmlCompat.FROM_HTML_MODE_COMPACT));

                //アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                builder.setPositiveButton("ＯＫ", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //OKボタンがタップされた
                        KMLファイルを開く();
                    }
                });

                //アラートダイアログの中立ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                builder.setNeutralButton("今後表示しない", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //保存する共有プリファレンス
                        SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("キャンプ場マップ", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("flag_グーグルアース使用法",false);
                        // commit writes synchronously, so the flag is saved before the KML step
                        // starts.
                        editor.commit();//commit必須

                        KMLファイルを開く();
                    }
                });

                //アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                builder.setNegativeButton("キャンセル", null);

                //アラートダイアログのキャンセルが可能かどうかを設定します
                builder.setCancelable(false);

                //アラートダイアログを表示します
                builder.show();
            }
            else
            {
                //チェック✔なし
                KMLファイルを開く();
            }

            // When the hint is shown, this runs right after it appears, so this dialog closes
            // while the hint stays up. The hint's callbacks still work because they only use this
            // object's fields and mainActivity.
            this.dismiss();
        }
        else if(view == ButtonCancel)
        {
            this.dismiss();
        }
    }

    private void KMLファイルを開く()
    {
        if(uri_gpx !=null)
        {
            // Hensu.Welrelin_Uri must be a tree URI with write access. The kml subfolder is created
            // on first use.
            DocumentFile ディレクトリ = DocumentFile.fromTreeUri(mainActivity, Hensu.Welrelin_Uri);
            // findFile returns null when no child named kml exists, which triggers creation; later
            // calls then find the folder.
            DocumentFile kml = ディレクトリ.findFile("kml");

            if(kml == null)
            {
                kml = ディレクトリ.createDirectory("kml");
            }

            DocumentFile gpx_file = DocumentFile.fromSingleUri(mainActivity, uri_gpx);
            // The base name from Common plus .kml is the name looked up, so each GPX name maps to
            // one KML in the folder.
            GPX拡張子無いファイル名 = Common.ファイル名から拡張子を取り除く(gpx_file.getName());
            String ファイル名 = GPX拡張子無いファイル名 + ".kml";
            DocumentFile kml_file = kml.findFile(ファイル名);
            // An existing KML is opened as it is, without reading the GPX again.
            if(kml_file==null)
            {
                // createFile makes an empty document first; KMLファイルを作成 deletes it again if writing
                // does not succeed.
                kml_file = kml.createFile("application/vnd.google-earth.kml+xml", ファイル名);

                uri_新規_KML_ファイル = kml_file.getUri();

                KMLファイルを作成();
            }
            else
            {
                //既にKMLファイルがあればそれを開く
                uri_新規_KML_ファイル = kml_file.getUri();

                GoogleEarthで開く();
            }
        }
    }

    //##################################################################################################
    //KMLファイルを作成()
    //##################################################################################################
    private void KMLファイルを作成()
    {
        InputStream inputStream = null;
        // Stays false unless the KML was written, and that makes the finally block delete the new
        // file.
        boolean success = false;
        try
        {
            //GPXファイルを読み取り
            inputStream = mainActivity.getContentResolver().openInputStream(uri_gpx);
            Gpx_Reader_StAX reader = new Gpx_Reader_StAX();

            List<Gpx_TRKPT> trkptList = reader.parse(inputStream);
            int length = trkptList.size();
            // At least two points are needed because the writer skips index 0. For example, two
            // points give one coordinate, while one point gives none and leaves success false.
            if(length>1)
            {
                success = GpxからKmlファイルの作成_Doc(trkptList);
            }
            if(success)
            {
                GoogleEarthで開く();
            }
        }
        catch(FileNotFoundException e)
        {
            mainActivity.alert("エラー　KMLファイルを作成()");
            e.printStackTrace();
        }
        catch(ParseException e)
        {
            mainActivity.alert("エラー　KMLファイルを作成()");
            e.printStackTrace();
        }
        finally
        {
            // Closed in finally, so the GPX stream is released on every path, including parse
            // errors.
            if(inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            // Deleting the empty or partial KML keeps KMLファイルを開く from finding and reusing it
            // later. This covers too-short tracks, read and parse errors, and write failures.
            if(!success)
            {
                DocumentFile.fromSingleUri(mainActivity, uri_新規_KML_ファイル).delete();
            }
        }
    }

    //##################################################################################################
    //GpxからKmlファイルの作成(List<Gpx_TRKPT> trkptList)
    //##################################################################################################
    public boolean GpxからKmlファイルの作成_Doc(List<Gpx_TRKPT> trkptList)
    {
        OutputStream outputStream = null;
        try
        {
            XmlSerializer serializer = Xml.newSerializer();
            // Writes into the document made by createFile, through the content resolver.
            outputStream = mainActivity.getContentResolver().openOutputStream(uri_新規_KML_ファイル);
            serializer.setOutput(outputStream, "UTF-8");

            // タグと属性、テキストを操作します。
            serializer.startDocument("UTF-8", true);

            serializer.startTag("", "kml");
            serializer.attribute("", "xmlns", "http://earth.google.com/kml/2.2");

            serializer.startTag("", "Document");

            //線のスタイル
            serializer.startTag("", "Style");
            serializer.attribute("", "id", "trackstyle");
            serializer.startTag("", "LineStyle");
            serializer.startTag("", "color");
            // KML reads colours as aabbggrr hex, with alpha first.
            serializer.text("ff0000ff");//タグのついたデータを書く.kml書き込み
            serializer.endTag("", "color");
            serializer.startTag("", "width");
            serializer.text("3");//タグのついたデータを書く.kml書き込み
            serializer.endTag("", "width");
            serializer.endTag("", "LineStyle");
            serializer.endTag("", "Style");

            serializer.startTag("", "Placemark");

            // Links this Placemark to the Style above through its id, trackstyle.
            serializer.startTag("", "styleUrl");
            serializer.text("#trackstyle");
            serializer.endTag("", "styleUrl");
            serializer.startTag("", "description");
            // The GPX base name is used as both the description and the name of the track in
            // Google Earth.
            serializer.text(GPX拡張子無いファイル名);
            serializer.endTag("", "description");
            serializer.startTag("", "name");
            serializer.text(GPX拡張子無いファイル名);
            serializer.endTag("", "name");
            serializer.startTag("", "LineString");

            serializer.startTag("", "coordinates");

            int count = trkptList.size();
            serializer.text("\n");//座標は0番を除いて１番から書く
            for(int i = 1; i<count; i++)
            {
                double Lat = trkptList.get(i).lat;
                double Lon = trkptList.get(i).lon;
                double Ele = trkptList.get(i).ele;

                // KML wants longitude first; for example, lat 35.5, lon 139.7, ele 12.0 becomes
                // 139.7,35.5,12.0 on its own line.
                String data = Double.toString(Lon) + "," + Double.toString(Lat) + "," + Double.toString(Ele) + "\n";
                serializer.text(data);//タグのついたデータを書く.kml書き込み
            }

            serializer.endTag("", "coordinates");
            serializer.endTag("", "LineString");
            serializer.endTag("", "Placemark");

            serializer.endTag("", "Document");
            serializer.endTag("", "kml");
            serializer.endDocument();
            serializer.flush();
            // Closed and set to null here so the finally block does not close it a second time.
            outputStream.close();
            outputStream = null;
            return true;
        }
        catch(Exception e)
        {
            // Any failure alerts the user and returns false, which makes KMLファイルを作成 delete the
            // file.
            mainActivity.alert("エラー　KMLファイルを作成()");
            e.printStackTrace();
            return false;
        }
        finally
        {
            if(outputStream != null)
            {
                try
                {
                    outputStream.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    //##################################################################################################
    //GoogleEarthで開く()
    //##################################################################################################
    private void GoogleEarthで開く()
    {
        // アプリ名とアクティビティ
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // An explicit component targets Google Earth's activity rather than any app that can view
        // KML.
        String packageName = "com.google.earth";
        String className = "com.google.earth.EarthActivity";
        intent.setClassName(packageName, className);//パッケージ名もしくはコンポーネント名

        String type = mainActivity.getContentResolver().getType(uri_新規_KML_ファイル);
        intent.setDataAndType(uri_新規_KML_ファイル, type);
        // Grants Google Earth read access to the content URI, which it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // resolveActivity returns null when nothing matches the component, which leads to the
        // install message.
        if(intent.resolveActivity(mainActivity.getPackageManager()) != null)
        {
            mainActivity.startActivity(intent);

            this.mainActivity.finish();
        }
        else
        {
            mainActivity.alert("Google Earthをインストールしてください。");
        }
    }
}
