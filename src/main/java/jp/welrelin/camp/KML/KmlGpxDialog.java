/*
 * Lets the user either return a GPX file, given by path, to GpxFileOpenActivity as the chosen
 * file, or view it in Google Earth. The Google Earth choice first checks that the app is installed
 * and, if it is missing, offers its Google Play page. If it is installed, KMLファイルを開く builds the
 * path kml/<base name>.kml under Hensu.Gacoolフォルダ, KMLファイルを作成 parses the GPX, and GpxからKmlファイルの作成
 * writes the track. GoogleEarthで開く then shares the file through a FileProvider URI and finishes
 * the activity. Plain files are used throughout, and the KML is rewritten on every request.
 */
package jp.welrelin.camp.KML;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.core.text.HtmlCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import jp.welrelin.camp.R;
import jp.welrelin.camp.gpx.Gpx_Reader_StAX;
import jp.welrelin.camp.gpx.Gpx_TRKPT;
import jp.welrelin.camp.log.GpxFileOpenActivity;
import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

import org.xmlpull.v1.XmlSerializer;

public class KmlGpxDialog extends Dialog implements View.OnClickListener
{
    /**
     * Owning activity, used for the result, finishing, alerts and package queries.
     */
    GpxFileOpenActivity openListActivity;

    Button ButtonGPX = null;
    Button ButtonKML = null;
    Button ButtonCancel = null;

    File file_gpx = null;
    File file_kml = null;

    String 拡張子無いファイル名 = "";
    String ファイルパス = "";

    public KmlGpxDialog(GpxFileOpenActivity openListActivity, String ファイルパス)
    {
        super(openListActivity);

        this.openListActivity = openListActivity;

        // The GPX is kept as a File; its name is the dialog title and is also used to build the
        // KML name.
        file_gpx = new File(ファイルパス);
        this.setTitle(file_gpx.getName());

        //レイアウト
        this.setContentView(R.layout.kml_gpx_dialog);

        //GPXボタン
        ButtonGPX = (Button) findViewById(R.id.kml_gpx_dialog_button_gpx);
        ButtonGPX.setOnClickListener(this);

        //KMLボタン
        ButtonKML = (Button) findViewById(R.id.kml_gpx_dialog_button_kml);
        ButtonKML.setText(Html.fromHtml("<font color=red>Google Earth</font>で開く"));
        ButtonKML.setOnClickListener(this);

        //キャンセルボタン
        ButtonCancel = (Button) findViewById(R.id.kml_gpx_dialog_button_cancel);
        ButtonCancel.setOnClickListener(this);
    }

    //ボタンがクリックされたとき
    @Override
    public void onClick(View view)
    {
        if(view == ButtonGPX)
        {
            //正常選択で終了
            Intent intent = new Intent();
            // The returned path is taken from openListActivity.fileinfo, not from the path given
            // to the constructor.
            intent.putExtra("return", openListActivity.fileinfo.getFile().getAbsolutePath());
            openListActivity.setResult(Activity.RESULT_OK, intent);
            // Finishing with RESULT_OK and the return extra hands the file back to whatever
            // started GpxFileOpenActivity.
            openListActivity.finish();
            this.dismiss();
        }
        else if(view == ButtonKML)
        {
            // Checked first, so a missing app leads to the install prompt instead of a KML being
            // written.
            if(!isAppInstalled("com.google.earth"))
            {
                //AlertDialog.Builderクラスを使ってAlertDialogの準備をする。
                AlertDialog.Builder builder = new AlertDialog.Builder(openListActivity);
                //アラートダイアログのタイトルを設定します
                builder.setTitle("確認");

                //アラートダイアログのメッセージを設定します
                builder.setMessage(HtmlCompat.fromHtml("<font color=red>Google Earthがインストールされていません</font>。Google Earthで表示すると、<b>立体地図上</b>で軌跡(Gpxファイル)を見ることができます。",HtmlCompat.FROM_HTML_MODE_COMPACT));

                //アラートダイアログの肯定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                builder.setPositiveButton("Google Earthをインストール", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Google PlayのGoogle Earthのページを開く
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.google.earth");
                        intent.setData(uri);
                        // Limits the intent to the Play Store package so the https link opens
                        // there rather than in a browser.
                        intent.setPackage("com.android.vending");
                        openListActivity.startActivity(intent);
                    }
                });

                //アラートダイアログの否定ボタンがクリックされた時に呼び出されるコールバックリスナーを登録します
                builder.setNegativeButton("キャンセル", null);

                //アラートダイアログのキャンセルが可能かどうかを設定します
                builder.setCancelable(false);

                //アラートダイアログを表示します
                builder.show();

                this.dismiss();
            }
            else
            {
                KMLファイルを開く();
            }

            this.dismiss();
        }
        else if(view == ButtonCancel)
        {
            this.dismiss();
        }
    }

    private void KMLファイルを開く()
    {
        if(file_gpx !=null)
        {
            拡張子無いファイル名 = Common.ファイル名から拡張子を取り除く(file_gpx.getName());

            // mkdir creates only the last level, so Hensu.Gacoolフォルダ itself must already exist.
            File フォルダ = new File(Hensu.Gacoolフォルダ + "/kml");
            if(!フォルダ.exists())
            {
                フォルダ.mkdir();
            }

            // The KML takes the GPX base name; for example, base name track gives
            // <Gacoolフォルダ>/kml/track.kml.
            file_kml = new File(Hensu.Gacoolフォルダ + "/kml/" + 拡張子無いファイル名 + ".kml");

            // Always regenerates the KML, since FileOutputStream truncates any file already at
            // that path.
            KMLファイルを作成();
        }
    }

    //##################################################################################################
    //KMLファイルを作成()
    //##################################################################################################
    private void KMLファイルを作成()
    {
        //GPXファイルを読み取り
        try(FileInputStream inputStream = new FileInputStream(file_gpx))
        {
            // The enclosing try-with-resources closes the GPX stream on every path.
            Gpx_Reader_StAX reader = new Gpx_Reader_StAX();

            List<Gpx_TRKPT> trkptList = reader.parse(inputStream);

            Log.d("gpxファイル", trkptList.toString());

            boolean success = false;
            int length = trkptList.size();
            // At least two points are needed because the writer starts at index 1. For example, 5
            // points produce 4 coordinates, and 1 point produces none, so nothing is opened.
            if(length>1)
            {
                success = GpxからKmlファイルの作成(trkptList);
            }
            // A failed or skipped write opens nothing; the KML file is left as it is and is
            // rewritten by the next request.
            if(success)
            {
                GoogleEarthで開く();
            }
        }
        catch(FileNotFoundException e)
        {
            // Errors here are only logged, and the user gets no message.
            e.printStackTrace();
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    //##################################################################################################
    //GpxからKmlファイルの作成(List<Gpx_TRKPT> trkptList)
    //##################################################################################################
    public boolean GpxからKmlファイルの作成(List<Gpx_TRKPT> trkptList)
    {
        // try-with-resources closes the output before the method returns, so the file is complete
        // before Google Earth is launched.
        try(FileOutputStream outputStream = new FileOutputStream(file_kml))
        {
            XmlSerializer serializer = Xml.newSerializer();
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
            // KML colour hex is in aabbggrr order, with alpha first.
            serializer.text("ff0000ff");//タグのついたデータを書く.kml書き込み
            serializer.endTag("", "color");
            serializer.startTag("", "width");
            serializer.text("3");//タグのついたデータを書く.kml書き込み
            serializer.endTag("", "width");
            serializer.endTag("", "LineStyle");
            serializer.endTag("", "Style");

            serializer.startTag("", "Placemark");

            serializer.startTag("", "styleUrl");
            serializer.text("#trackstyle");
            serializer.endTag("", "styleUrl");
            serializer.startTag("", "description");
            // Both description and name carry the base name set by KMLファイルを開く, so that method must
            // run first.
            serializer.text(拡張子無いファイル名);
            serializer.endTag("", "description");
            serializer.startTag("", "name");
            serializer.text(拡張子無いファイル名);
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

                // Each line holds longitude, latitude and elevation, the order KML requires.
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
            return true;
        }
        catch(Exception e)
        {
            // Any failure returns false, so KMLファイルを作成 skips opening Google Earth.
            e.printStackTrace();
            return false;
        }
    }

    //##################################################################################################
    //GoogleEarthで開く()
    //##################################################################################################
    private void GoogleEarthで開く()
    {
        Uri uri = null;
        // The authority must match the provider declared in the manifest, and the file must lie in
        // one of its configured paths; otherwise getUriForFile throws IllegalArgumentException.
        try
        {
            //Google Earthが読み取れるようにFileProviderのURIにする
            uri = androidx.core.content.FileProvider.getUriForFile(openListActivity, openListActivity.getPackageName() + ".fileprovider", file_kml);//第2引数はマニフェストで定義した文字列
        }
        catch(IllegalArgumentException e)
        {
            //URIを取得できなければ何もしない
        }

        // A null URI ends the request with nothing shown.
        if(uri!=null)
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.google.earth", "com.google.earth.EarthActivity");

            intent.setDataAndType(uri, openListActivity.getContentResolver().getType(uri));
            // A temporary read grant lets Google Earth open the FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            if(intent.resolveActivity(openListActivity.getPackageManager()) != null)
            {
                openListActivity.startActivity(intent);

                // The activity is finished without setResult, so its caller gets the default
                // canceled result.
                openListActivity.finish();
            }
            else
            {
                openListActivity.alert("Google Earthをインストールしてください。");

                openListActivity.finish();
                this.dismiss();
            }
        }
    }

    //Google Earthが存在するかを確認
    public boolean isAppInstalled(String packageName)
    {
        // Starts true and becomes false only when getPackageInfo throws NameNotFoundException,
        // meaning no visible package has that name.
        boolean install_flag = true;
        PackageManager packageManager = openListActivity.getPackageManager();
        try
        {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        }
        catch(PackageManager.NameNotFoundException e)
        {
            install_flag = false;
        }

        return install_flag;
    }
}
