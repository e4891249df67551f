/*
 * Shows a spinner while a background thread runs two Hensu.Classキャンプ場 initializers. Then the
 * activity finishes with RESULT_OK if both returned, or RESULT_CANCELED if either threw. The
 * worker sets kekka and posts message 0. handler, built on the main thread with the activity,
 * reads kekka, sets the result, dismisses the spinner and finishes.
 */
package jp.welrelin.camp.u30b3u30e2u30f3;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import jp.welrelin.camp.u30e1u30a4u30f3.Hensu;

public class MainProgressDialogActivity extends AppCompatActivity implements Runnable {
    private ProgressDialog progressDialog;
    boolean kekka = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("キャンプ場のデータの読込中・・・");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
          progressDialog.show();

        Thread thread = new Thread(this);
        thread.start();
    }

    @Override
    public void run() {
        try {
            // The order matters only through kekka: if 初期化_stamp throws, 初期化_eki never runs and
            // kekka stays false.
            Hensu.Classキャンプ場.初期化_stamp(MainProgressDialogActivity.this);
            Hensu.Classキャンプ場.初期化_eki(MainProgressDialogActivity.this);
            kekka = true;
            progressDialog.dismiss();
            handler.sendEmptyMessage(0);

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Posted from finally so that a thrown exception still reaches handler and closes the
            // activity.
            handler.sendEmptyMessage(0);
        }

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // kekka is written before the message is posted, so by the time this runs it shows
                // whether both calls finished.
                if (kekka) {
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                } else {
                    Intent intent = new Intent();
                    setResult(RESULT_CANCELED, intent);

                }
                progressDialog.dismiss();
                finish();
            }
        }
    };

}
