/*
 * Builds a full-screen FrameLayout with a centered VideoView, picks the source Uri from the intent
 * extras, attaches a MediaController and starts playback at once; pausing the activity stops
 * playback.
 */
package jp.welrelin.camp.Picasso;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Plays one video: the document Uri in "video_file_uri", or else the file path in
 * "full_file_name". The controller's bar and the Back key return to the caller.
 */
public class PicassoVideoActivity extends AppCompatActivity {

    public VideoView videoView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//全画面表示

        FrameLayout frameLayout = new FrameLayout(this);
        videoView = new VideoView(this);
        frameLayout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(frameLayout);

        Uri uri = getIntent().getParcelableExtra("video_file_uri");
        // The path extra is used only when the Uri extra is absent, so the path extra must be
        // present in that case.
        if (uri == null) {
            uri = Uri.fromFile(new File(getIntent().getStringExtra("full_file_name")));
        }

        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    protected void onPause() {
        // Playback is stopped whenever the activity pauses, before super.onPause runs.
        videoView.stopPlayback();
        super.onPause();
    }
}
