/*
 * Downloads map tiles for a stored rectangle at zoom levels 0 up to a maximum, writes them as PNG
 * files under Hensu.地図の保存先, and records each written tile in the maps table. onCreate reads the
 * settings from the intent, shows a progress dialog and starts run on a new thread. run picks the
 * skip-existing loop or the overwrite loop, then posts message 0. The handler turns each numbered
 * message into progress text and message 0 into the finish dialog. flag_finish is shared between
 * the two threads and stops the loops.
 */
package jp.welrelin.camp.Savemap;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Date;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;
import jp.welrelin.camp.u30e1u30a4u30f3.Keisan;

public class SaveMapActivity extends AppCompatActivity implements Runnable  {


    private SaveMapProgressDialog progressDialog = null;
    SaveMapFinishDialog finishDialog = null;

    /**
     * Set to request a stop. The worker loops check it before each tile, and the handler reads it
     * on message 0 to choose the cancelled text, then clears it.
     */
    public boolean flag_finish = false;

    /**
     * Expected tile total from the intent, used as the denominator for the percentage and for the
     * time estimate.
     */
    int ファイル数        = 0;
    int Zoom最大値       = 0;
    String str_スタート時所要時間 = "";

    /**
     * Milliseconds since the download started; the worker thread writes it before each progress
     * message and the handler reads it.
     */
    long 経過時間 = 0;

    /**
     * 0 selects the loop that skips existing tiles and 1 the loop that downloads every tile again;
     * any other value downloads nothing.
     */
    int 保存_or_更新 = 0;


    /**
     * Created during field initialization, this handler is bound to the looper of the thread that
     * constructs the activity, so progress posted from the worker thread is handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Messages that arrive after the activity is destroyed are dropped, so the dialogs are
            // not touched then.
            if(isDestroyed()) return;
            // what 0 means finished; every other value is the number of tile positions processed
            // so far.
            if(msg.what == 0 ){


                progressDialog.dismiss();

                if (flag_finish == true)
                {
                    finishDialog.TextViewMessage.setText("中止しました。");
                }

                flag_finish = false;
                finishDialog.show();




            }
            else {


                int 現在のカウント値 = msg.what;

                progressDialog.tvファイル数_value.setText(msg.what + "/" + ファイル数);

                // Worked example: 50 of 200 tiles after 10000 ms gives 25%, 200 ms per tile, an
                // estimated total of 40000 ms and a rate of 1000/200 = 5.0 tiles per second.
                float f進捗状況 =  (float)現在のカウント値 / (float)ファイル数 * 100;
                progressDialog.tv進捗状況_value.setText((int)f進捗状況 + "%");

                String Str経過時間 = Common.ミリ秒から文字列時間に変換(経過時間);
                progressDialog.tv経過時間_value.setText(Str経過時間);

                double d1カウントあたりの時間 = (double)経過時間 / (double)現在のカウント値;

                double ms所要時間 = ファイル数 * d1カウントあたりの時間;

                double d;
                // Below 1 ms per tile the rate is fixed at 1000/5 = 200.0 per second instead of
                // dividing by a tiny value.
                if(d1カウントあたりの時間 < 1.0) {
                    d = 1000.0 / (1.0 / 0.2);
                }
                else
                {
                    d = 1000.0 / d1カウントあたりの時間;
                }
                BigDecimal dp2 = new BigDecimal(d);
                // Rounds the rate to one decimal place, half up; for example, 3.333 shows as 3.3.
                dp2 = dp2.setScale(1, BigDecimal.ROUND_HALF_UP);

                String Str所要時間 = Common.ミリ秒から文字列時間に変換((long)ms所要時間);

                progressDialog.tv所要時間_value.setText( Str所要時間 + "(" + dp2.doubleValue()+"枚/秒)"  );
            }
        };


    };



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // Without extras every field keeps 0, so only zoom level 0 is fetched, in
            // skip-existing mode.
            ファイル数            = extras.getInt   ("FileNumber");
            Zoom最大値           = extras.getInt   ("ZoomMax");
            str_スタート時所要時間 = extras.getString("Needed_Time");

            保存_or_更新 = extras.getInt   ("hozon_or_kosin");

        }

        progressDialog = new SaveMapProgressDialog(this);
        // The user cannot dismiss the progress dialog; it closes only when message 0 arrives.
        progressDialog.setCancelable(false);
        progressDialog.show();


        finishDialog = new SaveMapFinishDialog(this);


        // Downloads run off the main thread, and run posts message 0 when its loop ends or stops.
        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the download, so that a recreated activity does not run a second one beside it.
        flag_finish = true;
        super.onDestroy();
    }

    @Override
    public void run() {
        if     (保存_or_更新 == 0) ダウンロード後ディスクに保存_保存();
        else if(保存_or_更新 == 1) ダウンロード後ディスクに保存_更新();

        handler.sendEmptyMessage(0);

    }





    /**
     * Downloads every tile in range at each zoom level, overwriting files already on disk. For
     * each zoom the stored top-left and bottom-right positions are converted to tile x and y, and
     * the nested loops walk that rectangle inclusively. If a top-left value exceeds its
     * bottom-right one, that loop runs zero times.
     */
    public void ダウンロード後ディスクに保存_更新(){


        long StartTime = System.currentTimeMillis();

        // Counting starts at 1 so that progress messages never use what 0, which the handler
        // treats as finished.
        int get_cnt    = 1;
        boolean Flag_Main_Break = false;
        boolean フラッグYループの停止指示 = false;

        for(int ズームレベル = 0; ズームレベル <= Zoom最大値; ズームレベル++)
        {
            if(Flag_Main_Break) {
                System.out.println("ダウンロードを停止しました！");
                return;
            }

            int y左上 = Keisan.緯度からy座標への変換(Hensu.保存する位置の左上.緯度, ズームレベル);
            int x左上 = Keisan.経度からx座標への変換(Hensu.保存する位置の左上.経度, ズームレベル);

            int y右下 = Keisan.緯度からy座標への変換(Hensu.保存する位置の右下.緯度, ズームレベル);
            int x右下 = Keisan.経度からx座標への変換(Hensu.保存する位置の右下.経度, ズームレベル);

            for(int x = x左上; x <= x右下; x++)
            {
                // A stop seen in the y loop moves outward one level per turn: the next x turn sets
                // Flag_Main_Break and the next zoom turn returns. At the last x or the last zoom
                // level the loops simply end.
                if(フラッグYループの停止指示) {
                    Flag_Main_Break = true;
                    break;
                }

                for(int y = y左上; y <= y右下; y++) {

                    if (flag_finish) {
                        フラッグYループの停止指示 = true;
                        break;
                    }

                    // Tiles are stored as zoom/x/zoom-x-y.png under the map folder; for example,
                    // zoom 5, x 28, y 12 gives 5/28/5-28-12.png.
                    String TilePath = Hensu.地図の保存先 + "/" + ズームレベル + "/" + x + "/" + ズームレベル + "-" + x + "-" + y + ".png";

                    Bitmap bitmap = null;
                    try {
                        URL url = null;
                        // The same z/x/y triple addresses the tile on the standard map tile
                        // server. Any download or decode failure leaves bitmap null, and the tile
                        // is skipped.
                        url = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/" + ズームレベル + "/" + x + "/" + y + ".png");
                        InputStream is = url.openStream();
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();

                    } catch (Exception e) {
                    }
                    if (bitmap != null) {
                        String DirecoryPath = Hensu.地図の保存先 + "/" + ズームレベル + "/" + x;
                        File DestDirectory = new File(DirecoryPath);
                        if (!DestDirectory.exists()) {
                            DestDirectory.mkdirs();
                        }

                        try {

                            File TileFile2 = new File(TilePath);
                            FileOutputStream fos = new FileOutputStream(TileFile2);
                            // A false result from compress is turned into an IOException, so the
                            // same cleanup path handles it and no database row is written.
                            boolean 書込み成功 = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            fos.close();
                            if (!書込み成功) throw new IOException(TilePath);
                            // The recorded size is the length of the re-encoded PNG on disk, not
                            // the number of bytes downloaded.
                            画像データのデータベースへの保存(TileFile2.length(), ズームレベル, x, y);

                        } catch (IOException e) {
                            // A partly written tile is removed, so that it is not kept as saved.
                            new File(TilePath).delete();
                        }
                    }


                    // Progress is posted for every tile position, including failed downloads, so
                    // the count tracks the positions visited.
                    経過時間 = System.currentTimeMillis() - StartTime;
                    handler.sendEmptyMessage(get_cnt++);

                }
            }

        }
    }





    /**
     * Walks the tiles the same way as the overwrite loop. Positions whose file already exists are
     * neither downloaded nor recorded, but they still count towards the progress.
     */
    public void ダウンロード後ディスクに保存_保存(){


        long StartTime = System.currentTimeMillis();

        int get_cnt    = 1;
        boolean Flag_Main_Break = false;
        boolean フラッグYループの停止指示 = false;

        for(int ズームレベル = 0; ズームレベル <= Zoom最大値; ズームレベル++)
        {
            if(Flag_Main_Break) {
                System.out.println("ダウンロードを停止しました！");
                return;
            }

            int y左上 = Keisan.緯度からy座標への変換(Hensu.保存する位置の左上.緯度, ズームレベル);
            int x左上 = Keisan.経度からx座標への変換(Hensu.保存する位置の左上.経度, ズームレベル);

            int y右下 = Keisan.緯度からy座標への変換(Hensu.保存する位置の右下.緯度, ズームレベル);
            int x右下 = Keisan.経度からx座標への変換(Hensu.保存する位置の右下.経度, ズームレベル);

            for(int x = x左上; x <= x右下; x++)
            {
                if(フラッグYループの停止指示) {
                    Flag_Main_Break = true;
                    break;
                }

                for(int y = y左上; y <= y右下; y++) {

                    if (flag_finish) {
                        フラッグYループの停止指示 = true;
                        break;
                    }

                    String TilePath = Hensu.地図の保存先 + "/" + ズームレベル + "/" + x + "/" + ズームレベル + "-" + x + "-" + y + ".png";
                    File TileFile = new File(TilePath);

                    // Only tiles not yet on disk are downloaded
                    if (TileFile.exists() == false) {
                        Bitmap bitmap = null;
                        try {
                            URL url = null;
                            url = new URL("https://cyberjapandata.gsi.go.jp/xyz/std/" + ズームレベル + "/" + x + "/" + y + ".png");
                            InputStream is = url.openStream();
                            bitmap = BitmapFactory.decodeStream(is);
                            is.close();

                        } catch (Exception e) {
                        }
                        if (bitmap != null) {
                            String DirecoryPath = Hensu.地図の保存先 + "/" + ズームレベル + "/" + x;
                            File DestDirectory = new File(DirecoryPath);
                            if (!DestDirectory.exists()) {
                                DestDirectory.mkdirs();
                            }

                            try {

                                File TileFile2 = new File(TilePath);
                                FileOutputStream fos = new FileOutputStream(TileFile2);
                                boolean 書込み成功 = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                fos.close();
                                if (!書込み成功) throw new IOException(TilePath);
                                画像データのデータベースへの保存(TileFile2.length(), ズームレベル, x, y);

                            } catch (IOException e) {
                                // A partly written tile is removed, so that later runs download it again.
                                TileFile.delete();
                            }
                        }
                    }

                    経過時間 = System.currentTimeMillis() - StartTime;
                    handler.sendEmptyMessage(get_cnt++);

                }
            }
        }
    }






    /**
     * Records one saved tile as a row in the maps table of Hensu.DB, holding the date as
     * java.sql.Date text (yyyy-mm-dd), the zoom, x, y, the file size and a count of 1. The insert
     * runs in its own transaction, which commits only when setTransactionSuccessful is reached.
     * Exceptions are printed and not passed on.
     */
    public void 画像データのデータベースへの保存(long size, int z, int x, int y){

        long currentTimeMillis = System.currentTimeMillis();
        Date timestamp = new Date(currentTimeMillis);
        ContentValues val = new ContentValues();
        val.put("date", timestamp.toString());
        val.put("zoom", z);
        val.put("x",    x);
        val.put("y",    y);
        val.put("size", size);
        val.put("count",1);

        Hensu.DB.beginTransaction();

        try {
            Hensu.DB.insert("maps", null, val);
            Hensu.DB.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Hensu.DB.endTransaction();
        }
    }
}
