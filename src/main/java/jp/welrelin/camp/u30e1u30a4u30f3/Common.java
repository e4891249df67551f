/*
 * Static helpers for map display, files and track logs, sharing state through Hensu. The
 * pixel-to-coordinate methods read the zoom level and tile size from Hensu, so they are only valid
 * for the current view. The two track loaders fill Hensu's past and current log positions from a
 * GPX file or from the database. They project each point to the screen through Keisan, then call a
 * distance pass that rewrites each point's 距離 as a running total in km, so that pass must run
 * after every reload. The other helpers copy and delete files, convert to and from MGRS, format
 * durations, decode scaled bitmaps and check installed packages and GPS.
 */
package jp.welrelin.camp.u30e1u30a4u30f3;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import gov.nasa.worldwind.geom.Angle;
import gov.nasa.worldwind.geom.coords.MGRSCoord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.util.List;

import jp.welrelin.camp.gpx.Gpx_Reader_StAX;
import jp.welrelin.camp.gpx.Gpx_TRKPT;
import jp.welrelin.camp.u30b3u30e2u30f3.LatLonEle;
import jp.welrelin.camp.u30b3u30e2u30f3.LogIchi;

public class Common {

    /**
     * Chunk size in bytes (4096) for the direct buffer in copy_Chanenl_Buffer.
     */
    private static final int BUF_SIZE = 4 * 1024;

    static public double ピクセル位置の緯度(int tileIndex, double py) {
        // Finds the latitude by linear interpolation between this tile's top edge and the next
        // tile's top edge, which is this tile's bottom edge.
        double topLat = Keisan.タイルの左上の緯度(tileIndex, Hensu.ズームレベル);
        double bottomLat = Keisan.タイルの左上の緯度(tileIndex + 1, Hensu.ズームレベル);

        // py is a pixel offset inside a tile of 今のサイズ pixels, so py equal to half of 今のサイズ gives
        // the latitude midway between the two edges.
        return topLat + (bottomLat - topLat) * (py / Hensu.今のサイズ);
    }

    static public double ピクセル位置の経度(int tileIndex, double px) {
        double leftLng = Keisan.タイルの左上の経度(tileIndex, Hensu.ズームレベル);
        double rightLng = Keisan.タイルの左上の経度(tileIndex + 1, Hensu.ズームレベル);

        // Same interpolation as the latitude version, across the tile from its left edge to the
        // next tile's left edge.
        return leftLng + (rightLng - leftLng) * (px / Hensu.今のサイズ);
    }

    static public String ミリ秒から文字列時間に変換(long msDuration) {

        // Integer division drops the milliseconds. For example, 3723500 ms becomes 3723 s, which
        // gives 1時2分3秒.
        int totalSeconds=(int)(msDuration/1000);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // Hours are not wrapped at 24, so a 25-hour span prints as 25時.
        int hours   = totalSeconds / 3600;
        return (hours+"時"+minutes+"分"+seconds+"秒");

    }


    // サーバーからダウンロード一切使用しない
    static public void Socket_DownLoad_未使用() {
        Socket socket = null;
        try {
            socket = new Socket("cyberjapandata.gsi.go.jp", 80);
            OutputStream os = socket.getOutputStream();
            InputStream is = socket.getInputStream();
            // The request line and the Host header are written as two separate writes; the blank
            // line after Host ends the request.
            byte[] buffer = "GET /xyz/std/0/0/0.png HTTP/1.1\r\n".getBytes(); // 通常のヘッダー取得
            os.write(buffer, 0, buffer.length);
            os.flush();
            // From here on, buffer is reused for reading and has the length of this header line,
            // so every later read is limited to that size.
            buffer = "Host: cyberjapandata.gsi.go.jp:80\r\n\r\n".getBytes();
            os.write(buffer, 0, buffer.length);
            os.flush();


            while (true) {
                // The response is scanned one byte at a time, so the nested checks below each
                // consume extra bytes as they match.
                if (is.read(buffer, 0, 1) == -1) {
                    break;
                }

                // 404 が返ってきたら終了
                if (buffer[0] == 0x34) {
                    is.read(buffer, 0, 1);
                    if (buffer[0] == 0x30) {
                        is.read(buffer, 0, 1);
                        if (buffer[0] == 0x34) {
                            break;
                        }
                    }
                }

                // ヘッダー終端の空行以降を画像として保存
                if (buffer[0] == 0x0D) {
                    is.read(buffer, 0, 1);
                    if (buffer[0] == 0x0A) {
                        is.read(buffer, 0, 1);
                        if (buffer[0] == 0x0D) {
                            is.read(buffer, 0, 1);
                            if (buffer[0] == 0x0A) {
                                FileOutputStream out = null;
                                out = new FileOutputStream(Hensu.地図の保存先 + "/MyDownLoadImage.png");
                                int read;
                                try {
                                    // Once the header end is matched, the rest of the stream is
                                    // the body and is copied to MyDownLoadImage.png under
                                    // Hensu.地図の保存先 until read returns no more bytes.
                                    while ((read = is.read(buffer)) > 0) {
                                        out.write(buffer, 0, read);
                                        out.flush();
                                    }
                                } finally {
                                    out.close();
                                }
                                System.out.println("ダウンロード完了");
                                break;
                            }
                        }
                    }
                }
            }
            os.close();
            is.close();
            socket.close();
        } catch (Exception e) {
            // Any failure is only printed; the finally block still closes the socket.
            System.out.println("エラー");
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Deletes depth-first: a directory's children are removed before the directory itself, because
     * File.delete does not remove a non-empty directory.
     */
    static public void Delete_Files(File file) {
        if (!file.exists()) {
            return; // ファイルまたはディレクトリの存在確認
        }

        if (file.isFile()) {
            file.delete();            // ファイルの削除
        }

        if (file.isDirectory()) {
            File children[] = file.listFiles();
            for(int i = 0; i < children.length; i++) {
                Delete_Files(children[i]);    // 中身の削除
            }
            file.delete();                // フォルダーの削除
        }
    }


    /**
     * サブディレクトリ含めたディレクトリのコピー
     * 引数はFile型で渡して
     *
     * @param src  コピー元
     * @param dist コピー先
     */
    static public Boolean copyFolder(File src, File dist) {
        File[] files = src.listFiles();
        // dist is rebound to dist/srcName, so copying folder A into B produces B/A and its
        // contents, not the contents of A placed directly in B.
        dist = new File(dist.getPath() + "/" + src.getName());

        if (!dist.exists()) {
            dist.mkdir();
        }

        // If src is not a directory, listFiles gives null; the target folder is still created and
        // the method returns true.
        if (files != null) {
            for (File file : files) {
                // ファイルの場合はコピー
                if (file.isFile()) {
                    if (!copyFile(file, dist)) {
                        // The first failed copy stops the walk and returns false; files already
                        // copied stay in place.
                        return false;
                    }
                } else {
                    // ファイル以外の場合は再帰呼び出し
                    if (!copyFolder(file, dist)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    // ファイルのコピー
    static public Boolean copyFile(File src, File dist) {

        FileChannel fcSrc = null;
        FileChannel fcDist = null;
        Boolean ret = true;
        // The target keeps the source file's name inside the dist directory.
        File distFile = new File(dist.getPath() + "/" + src.getName());

        // An existing target is left untouched and counts as success.
        if (distFile.exists()) {
            // TODO: 上書きする場合はここに処理を追記します
            return ret;
        }

        try {
            // ファイルを作成する
            distFile.createNewFile();
            fcSrc = new FileInputStream(src).getChannel();
            fcDist = new FileOutputStream(distFile).getChannel();
            // The whole file is sent in one transferTo call starting at offset 0.
            fcSrc.transferTo(0, fcSrc.size(), fcDist);
        } catch (IOException e) {
            ret = false;
        } finally {
            try {
                if (fcSrc != null) {
                    fcSrc.close();
                }
                if (fcDist != null) {
                    fcDist.close();
                }
                // Runs in finally, so the source's modification time is applied even when the copy
                // failed.
                distFile.setLastModified(src.lastModified());
            } catch (IOException e) {
                ret = false;
            }
        }

        return ret;
    }



    // ファイルコピーロジック1
    public void copy_Chanenl(String fromFile, String toFile) throws IOException {
        FileChannel inChannel = new FileInputStream(fromFile).getChannel();
        FileChannel outChannel;
        try {
            // If the output cannot be opened, the already-open input channel is closed before the
            // exception is passed on.
            outChannel = new FileOutputStream(toFile).getChannel();
        } catch (IOException e) {
            inChannel.close();
            throw e;
        }

        try {
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            if (inChannel != null) inChannel.close();
            if (outChannel != null) outChannel.close();
        }
    }

     // ファイルコピーロジック2
    public void copy_Chanenl_2GB以上可能() {
        FileChannel fcIn = null;
        FileChannel fcOut = null;
        try {
            // The file names are relative, so they resolve against the process's working
            // directory.
            fcIn = new FileInputStream("large_file_3g").getChannel();
            fcOut = new FileOutputStream("copied_file_3g_better").getChannel();

            long size = fcIn.size();
            long from = 0;

            while (from < size) {
                // transferTo may move fewer bytes than asked for, so the loop advances from by the
                // count actually sent and calls again until the whole size is copied.
                from += fcIn.transferTo(from, size, fcOut);
            }

            fcIn.close();
            fcOut.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fcIn != null) fcIn.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fcOut != null) fcOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

   // ファイルコピーロジック3(Buffer付き)
    public void copy_Chanenl_Buffer(String fromFile, String toFile) throws IOException {
        FileChannel inChannel = new FileInputStream(fromFile).getChannel();
        FileChannel outChannel = new FileOutputStream(toFile).getChannel();

        try
        {
            ByteBuffer buffer = ByteBuffer.allocateDirect(BUF_SIZE);
            while (true)
            {
                // clear resets position and limit so the next read fills the buffer from the
                // start.
                buffer.clear();

                int r = inChannel.read(buffer);

                if (r == -1)
                {
                    break;
                }

                // flip limits the buffer to the bytes just read, so write sends only those and not
                // stale data.
                buffer.flip();

                outChannel.write(buffer);
            }
        }
        finally
        {
            if (inChannel != null)
            {
                inChannel.close();
            }
            if (outChannel != null)
            {
                outChannel.close();
            }
        }
    }

    static public String mgrsFromLatLon(double lat , double lon) {
        //緯度経度からMGRSを生成します。

        MGRSCoord mgrs=MGRSCoord.fromLatLon(Angle.fromDegrees(lat), Angle.fromDegrees(lon));

        return (mgrs.toString());

    }

    /**
     * Returns a two-element array: index 0 is latitude and index 1 is longitude, both in degrees.
     */
    static public double[] latLonFromMgrs(String mgrs) {
        //MGRSから緯度経度を生成します。
        MGRSCoord MGRSCoord = gov.nasa.worldwind.geom.coords.MGRSCoord.fromString(mgrs, null);
        Angle lat = MGRSCoord.getLatitude();
        Angle lon = MGRSCoord.getLongitude();

        double[] pos = new double[2];
        pos[0] = lat.degrees;
        pos[1] = lon.degrees;
        return pos;
    }

    /**
     * Accepts only values that fit an int, with an optional sign. "12" gives true, while "12.5",
     * "3000000000" and null give false, because parseInt throws NumberFormatException for each of
     * them.
     */
    public static boolean isNumber(String value) {
        boolean result = true;
        try {
            Integer.parseInt(value);
        } catch (NumberFormatException e) {
            result = false;
        }
        return result;
    }


    static public void テーブルからデータ読込み_デバッグ() {
        Cursor mycursor = Hensu.DB.rawQuery("select _id,aspect,picture_width,picture_height,preview_width,preview_height from screensize order by _id", null);

        while (mycursor.moveToNext()) {
            // 指定カラムのデータを取り出す
            int _id = mycursor.getInt(0);
            double aspect = mycursor.getDouble(1);
            int picture_width = mycursor.getInt(2);
            int picture_height = mycursor.getInt(3);
            int preview_width = mycursor.getInt(4);
            int preview_height = mycursor.getInt(5);
            // The log lists the preview size before the picture size, which is the reverse of the
            // column order in the query.
            Log.d("解像度", _id + "　" + aspect + "　" + preview_width + "　" + preview_height+"　"+picture_width+"　"+picture_height);

        }
        mycursor.close();

    }


    static public int 過去の歩行記録の緯度経度をFileからMemory(String str) {
        int count = 0;
        FileInputStream is = null;
        LatLonEle[] latLonEle;
        try {
            File file = new File(str);
            // Returns 0 for a missing file, and also when fewer than two track points are parsed,
            // without changing Hensu in either case.
            if (! (file.exists()) ) return 0; //ファイルが無ければ戻る

            Log.d("GPXファイル名",str);

            is =new FileInputStream(file);
            Gpx_Reader_StAX gpx_reader = new  Gpx_Reader_StAX();
            List<Gpx_TRKPT> goalLog = gpx_reader.parse(is);
            int size = goalLog.size();

            if(size<2) return 0;

            latLonEle = new LatLonEle[goalLog.size()];
            // The "before" values hold the previous raw point, whether or not that point was kept.
            double latBefore = goalLog.get(0).lat;
            double lngBefore = goalLog.get(0).lon;
            double timeBefore = goalLog.get(0).time;
            double latAfter;
            double lngAfter;
            double timeAfter;

            // 最後の周回(i == size)で最終点を判定する
            for (int i = 1; i <= size; i++){
                float[] diff = new float[1];
                float distance;
                if (i<size){
                    latAfter = goalLog.get(i).lat;
                    lngAfter = goalLog.get(i).lon;
                    timeAfter = goalLog.get(i).time;
                    android.location.Location.distanceBetween(latAfter, lngAfter,latBefore,lngBefore,diff);
                    distance=diff[0];
                    distance=Math.abs(distance);

                    // time is in ms and is divided by 1000 to give seconds. For example, 60 m in
                    // 1000 ms gives 60 m/s, so the point is dropped.
                    double time = (timeAfter - timeBefore) / 1000;
                    Log.d("距離","時間="+time+"　距離="+(double) distance);
                    double speed = distance / time;
                    Log.d("秒速","秒速="+speed+"m");

                    // A zero time difference gives an infinite or NaN speed, and neither compares
                    // below 30, so such points are dropped.
                    if (speed<30) {
                        // 距離 holds only this leg's length in metres here; 距離計算_過去ログ later replaces
                        // it with a cumulative value in km.
                        latLonEle[count] = new LatLonEle(goalLog.get(i - 1).lat, goalLog.get(i - 1).lon, goalLog.get(i - 1).ele, distance);
                        count++;
                    }

                    latBefore=goalLog.get(i).lat;
                    lngBefore=goalLog.get(i).lon;
                    timeBefore=goalLog.get(i).time;
                } else{
                    android.location.Location.distanceBetween(goalLog.get(i - 1).lat, goalLog.get(i - 1).lon, goalLog.get(i - 2).lat, goalLog.get(i - 2).lon, diff);
                    distance=diff[0];
                    double speed = (double) distance / ((goalLog.get(i - 1).time - goalLog.get(i - 2).time) / 1000.0);
                    Log.d("秒速","秒速="+speed+"m");
                    if (speed<30) {
                        latLonEle[count] = new LatLonEle(goalLog.get(i - 1).lat, goalLog.get(i - 1).lon, goalLog.get(i - 1).ele, distance);
                        count++;
                    }
                }

            }
            // Only the first count slots of latLonEle are filled, so the past-log array is sized
            // to count, not to the number of parsed points.
            Hensu.過去ログの位置 = new LogIchi[count];
            for (int i = 0; i < count; i++) {
                Hensu.過去ログの位置[i] = new LogIchi(latLonEle[i].緯度, latLonEle[i].経度,latLonEle[i].標高,latLonEle[i].距離);
                Keisan.緯度と経度から画面上の位置(Hensu.過去ログの位置[i]);
            }
            距離計算_過去ログ();
            // When fewer than two points survive, 0 is returned, but Hensu.過去ログの位置 has already
            // been replaced.
            if (count<2) return 0;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            // Any other error, such as one raised by the GPX parser, returns 0. A
            // FileNotFoundException or ParseException is only printed, and count is returned.
            return 0;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }

    public static void 距離計算_過去ログ() {
        //距離計算
        if (Hensu.過去ログの位置.length>1){
            // Makes each point's 距離 the running track length in km. For example, legs of 500 m and
            // 250 m give 0, 0.5 and 0.75.
            Hensu.過去ログの位置[0].距離=0;
            float[] diff = new float[1];
            float sum = 0;
            for (int i=1;i<Hensu.過去ログの位置.length;i++){
                android.location.Location.distanceBetween(Hensu.過去ログの位置[i-1].緯度,Hensu.過去ログの位置[i-1].経度,Hensu.過去ログの位置[i].緯度,Hensu.過去ログの位置[i].経度,diff);
                sum  = sum + (diff[0]/1000);  //km単位
                Hensu.過去ログの位置[i].距離 = sum;
            }
        }
    }



    /**
     * Puts the current position at the exact screen centre, then redraws the map around that point
     * so the map and the marker line up.
     */
    static public void 現在地をスクリーンの中心に表示(MainView mv) {
        Hensu.現在地.px = Hensu.ディスプレーの幅 / 2f;
        Hensu.現在地.py = Hensu.ディスプレーの高さ / 2f;
        MainView.mainRenderer.地図の再表示(Hensu.現在地.緯度,Hensu.現在地.経度,Hensu.現在地.px,Hensu.現在地.py);
        // Asks for a new frame so the redrawn map actually appears.
        mv.requestRender();
    }

    static public void 現在の歩行記録の位置を更新_DBからMemory() {
        // Rows with no name_id are treated as the track that is still being recorded.
        Cursor mycursor = Hensu.DB.rawQuery("select _id,date,lat,lng,ele from tracklog where name_id is null", null);


        // 現在の歩行記録の位置ログを取りあえず全部消去し、読み直す
        Hensu.現在ログの位置.clear();

        if (mycursor.moveToFirst()) {
            do {
                double 緯度 = mycursor.getDouble(2);
                double 経度 = mycursor.getDouble(3);
                double 標高 = mycursor.getDouble(4);

                LogIchi log = new LogIchi(緯度, 経度,標高);
                Keisan.緯度と経度から画面上の位置(log);
                Hensu.現在ログの位置.add(log);
            }while (mycursor.moveToNext());
        }
        mycursor.close();
        // Distances are recomputed because points are rebuilt from the database without their 距離
        // values.
        距離計算_現在ログ();
    }

    public static void 距離計算_現在ログ() {
        //距離計算
        if (Hensu.現在ログの位置.size() >1 ){
            Hensu.現在ログの位置.get(0).距離 = 0;
            float[] diff = new float[1];
            float sum = 0;
            for (int i=1;i<Hensu.現在ログの位置.size();i++){
                android.location.Location.distanceBetween(Hensu.現在ログの位置.get(i-1).緯度,Hensu.現在ログの位置.get(i-1).経度,Hensu.現在ログの位置.get(i).緯度,Hensu.現在ログの位置.get(i).経度,diff);
                sum  = sum + (diff[0]/1000);  //km単位
                Hensu.現在ログの位置.get(i).距離 = sum;
            }
        }
    }

    public static String ファイル名から拡張子を取り除く(String input){
        int pos = input.lastIndexOf('.');
        // Returns the name unchanged when there is no dot, and also when the only dot is the first
        // character, so ".nomedia" stays whole. "a.b.png" becomes "a.b".
        if (pos == -1)
            return input;
        else if (pos == 0)
            return input;
        else
            return input.substring(0, pos);
    }

    public static String ファイル名から拡張子を取得(String fileName) {
        if (fileName == null) {
            return null;
        }
        // Uses the last dot, so "a.tar.gz" gives "gz" and "name." gives an empty string. A name
        // without a dot gives null.
        int point = fileName.lastIndexOf(".");
        if (point != -1) {
            return fileName.substring(point + 1);
        }
        return null;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int width, int height) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into outWidth and outHeight without loading the
        // pixels; that size drives the sample factor used by the second, real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        Log.d("calculateInSampleSize","calculateInSampleSize="+options.inSampleSize);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int width, int height) {
        final int originalHeight = options.outHeight;
        final int originalWidth = options.outWidth;
        int inSampleSize = 1;

        // 縦横の幅が要求値を超えている場合、縮小率を求める
        if (originalHeight > height || originalWidth > width) {
            // Landscape images are scaled by the height ratio and portrait images by the width
            // ratio. For example, 4000x3000 with a 1000x1000 request gives round(3000/1000) = 3,
            // and 1080x1920 with a 720x720 request gives round(1.5) = 2.
            if (originalWidth > originalHeight) {
                // 横のほうが縦より長い場合、縦のリサイズ率に合わせる
                inSampleSize = Math.round((float) originalHeight / (float) height);
            } else {
                // 縦のほうが横より長い場合、横のリサイズ率に合わせる
                inSampleSize = Math.round((float) originalWidth / (float) width);
            }
        }
        return inSampleSize;
    }

    /**
     * Does the same conversion as mgrsFromLatLon.
     */
    public static String MGRSFromLatLon(double lat, double lon) {
        MGRSCoord mgrs = MGRSCoord.fromLatLon(Angle.fromDegrees(lat), Angle.fromDegrees(lon));
        return mgrs.toString();
    }


    static public double 最小値(double[] somme) {

        // Needs at least one element; an empty array throws ArrayIndexOutOfBoundsException at
        // index 0.
        double saisyou = somme[0];
        for (int i = 1; i < somme.length; i++) {
            if (saisyou > somme[i]) {
                saisyou = somme[i];
            }
        }
        return saisyou;

    }


    static public int 最小値(int[] somme) {

        // Same linear minimum scan as the double version, with the same non-empty requirement.
        int saisyou = somme[0];
        for (int i = 1; i < somme.length; i++) {
            if (saisyou > somme[i]) {
                saisyou = somme[i];
            }
        }
        return saisyou;

    }

    static public boolean アプリのインストールチェック(MainActivity ma, String pkg){
        PackageManager pm = ma.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, and
            // that exception is turned into false.
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    static public Boolean isGPSEnabled(MainActivity ma) {
        LocationManager locationManager = (LocationManager) ma.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, so network-based location being on does not make this
        // true.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

}
