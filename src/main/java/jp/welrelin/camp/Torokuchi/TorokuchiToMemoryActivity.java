/*
 * Loads the registered places from the database into memory behind a spinner dialog, then closes
 * itself with a result. onCreate shows the dialog and starts a worker thread. run calls
 * Hensu.Class登録地.テーブルからデータ読込み and posts message 0. The handler runs on the main thread, sets
 * RESULT_OK when the load reported success and RESULT_CANCELED otherwise, and then finishes the
 * activity.
 */
package jp.welrelin.camp.Torokuchi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class TorokuchiToMemoryActivity extends AppCompatActivity implements Runnable
{

    private ProgressDialog progressDialog;	//　プログレスダイアログ
    /**
     * Written by the worker thread and read by the handler after message 0 arrives.
     */
    boolean kekka = false;

    //----------------------------------------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //------------------------------------------------------------
        // データベースからメインメモリに読みこむ(ロードメッセージを出して)
        progressDialog = new ProgressDialog(TorokuchiToMemoryActivity.this);
        progressDialog.setMessage("登録地のデータを読込中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();

        //--------------------------------------------------------------------
        new Thread(this).start();
        //--------------------------------------------------------------------
    }

    //--------------------------------------------------------
    // 別スレッドで登録地を読み込む
    @Override
    public void run()
    {
        try {
            // Any exception, not just the SQLException caught inside the load, ends in a cancelled
            // result.
            kekka = Hensu.Class登録地.テーブルからデータ読込み();
        } catch (Exception e)
        {
            kekka = false;
            e.printStackTrace();
        }
        progressDialog.dismiss();
        // The handler was created on the main thread together with this activity, so setting the
        // result and finishing happen there.
        handler.sendEmptyMessage(0);
    }

    //--------------------------------------------------------------------------------------------
    // subThread終了時に起動。処理後片付け
    //--------------------------------------------------------------------------------------------
    private Handler handler = new Handler() {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:     // 処理終了
                    if (kekka)
                    {
                        Intent returnIntent = new Intent();
                        setResult(RESULT_OK, returnIntent);
                    }
                    else
                    {
                        Intent returnIntent = new Intent();
                        setResult(RESULT_CANCELED, returnIntent);
                    }
                    finish();
                    break;

                default:
                    // Any other message closes the activity without setting a result, so the
                    // caller sees the default cancelled result.
                    finish();
                    break;
            }

        }
    };
}
