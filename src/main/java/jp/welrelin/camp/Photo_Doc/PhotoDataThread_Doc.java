/*
 * Decodes one photo from a DocumentFile on its own thread and works out how large it should be
 * drawn and where. run() decodes the bitmap with a sample size from Common.calculateInSampleSize
 * for 1200 by 1200, records the file size in megabytes, then fits the image to Hensu.画面の幅 and
 * Hensu.画面の高さ, writing width, height, px and py. If decoding fails, these keep their starting
 * values and 写真 stays null.
 */
package jp.welrelin.camp.Photo_Doc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.welrelin.camp.u30e1u30a4u30f3.Common;
import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class PhotoDataThread_Doc extends Thread {

	PhotoActivity_Doc photoActivity_doc;
	DocumentFile documentFile;
    Bitmap 写真=null;



    int no;
    public String 写真のファイルサイズ="";

    float px;
    float py=0;
    int width=0;
    int height=0;
    boolean flag_縦;



    float 調整X;
    float 調整Y;


	/**
	 * px is the caller's horizontal start, and run() adds the centering offset to it; py is
	 * computed from scratch.
	 */
	public PhotoDataThread_Doc(PhotoActivity_Doc p,DocumentFile s,int n,float x,boolean b){
        photoActivity_doc=p;
        documentFile=s;
        no=n;
		px=x;
		flag_縦=b;
        調整X=0;
        調整Y=0;



	}

	
	@Override
	public void run(){
		
        try{

            写真=decodeBitmapFromDocumentFile(photoActivity_doc,documentFile.getUri(), 1200, 1200);
            if(写真==null) {

                Log.d("Hotodoc内部ストレージ","if(写真==null)");
                return;
            }
            Log.d("Hotodoc内部ストレージ","写真.getWidth()"+写真.getWidth());

            // The size is bytes divided by 1024 twice, so 3,145,728 bytes gives "3.00M", with the
            // decimal separator taken from the default locale.
            写真のファイルサイズ=String.format("%.2f", (double)documentFile.length()/1024/1024)+"M";

            double wk1=(double)写真.getWidth();
            double wk2=(double)写真.getHeight();

            // Portrait fits the width first: a 1200x900 bitmap on a 1080x1920 screen gets width
            // 1080, height 810 and py 555. Height wins only when the scaled height exceeds the
            // screen, and then 調整X centers the narrower image.
            if(flag_縦){

                width=(int)Hensu.画面の幅;

                height=(int)(width*(wk2/wk1));

                if(height>Hensu.画面の高さ) {
                    height=(int)Hensu.画面の高さ;
                    width=(int)(height*(wk1/wk2));
                    調整X=(Hensu.画面の幅-width)/2;
                    px=px+調整X;
                }

                py=(Hensu.画面の高さ-height)/2;


            }
            else{
                // Landscape fits the height first: 1200x900 on a 1920x1080 screen gives height
                // 1080, width 1440, 調整X 240 and py 0; if the width would exceed the screen, it is
                // capped and 調整X is 0.
                height=(int)Hensu.画面の高さ;
                width=(int)(height*(wk1/wk2));

                if(width>Hensu.画面の幅) {
                    width=(int)Hensu.画面の幅;
                    height = (int) (width * (wk2 / wk1));
                    調整X=0;
                    px=px+調整X;
                }
                else{
                    調整X=(Hensu.画面の幅-width)/2;
                    px=px+調整X;
                }

                py=(Hensu.画面の高さ-height)/2;
            }
        }
        catch(Exception e){
			e.printStackTrace();
		}

	}

    /**
     * Decodes in two passes: the first reads only the image bounds into options, and the second
     * decodes with the sample size Common.calculateInSampleSize derives from them. The stream is
     * reopened because the first pass consumed it; an open or read failure is logged and null is
     * returned.
     */
    public Bitmap decodeBitmapFromDocumentFile(Context context, Uri uri, int reqWidth, int reqHeight) {
        Bitmap bmp = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = Common.calculateInSampleSize(options, reqWidth, reqHeight);
            options.inJustDecodeBounds = false;
            in = context.getContentResolver().openInputStream(uri);
            bmp = BitmapFactory.decodeStream(in, null, options);
            in.close();
        }catch (FileNotFoundException e) {
            Log.d("Hotodoc内部ストレージ",e.toString());
            e.printStackTrace();

        }catch (IOException e) {
            Log.d("Hotodoc内部ストレージ",e.toString());
            e.printStackTrace();
        }
        return bmp;
    }
}
