/*
 * Sets up one VideoView with a MediaController for pause and seek, chooses its source from the
 * intent extras in onCreate, and starts playback at once. Playback is stopped in onDestroy, so the
 * player's resources go with the screen.
 */
package cn.bellelio.deerhome.view;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;

/**
 * Plays one video with the platform's VideoView: a remote one from video_play_type_url, else a
 * local file from video_play_type_path. video_name is the title.
 */
public class VideoPlayerActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.vv_player)
    VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(Constant.EXTRA_VIDEO_PLAY_TYPE_URL);
        String path = getIntent().getStringExtra(Constant.EXTRA_VIDEO_PLAY_TYPE_PATH);
        tvTitle.setText(getIntent().getStringExtra(Constant.EXTRA_VIDEO_PLAY_NAME));
        videoView.setMediaController(new MediaController(this));
        // An empty url counts as missing, so the local path is taken instead.
        if (url != null && !url.isEmpty()) {
            videoView.setVideoURI(Uri.parse(url));
        } else {
            videoView.setVideoPath(path);
        }
        videoView.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the base class tears the screen down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
