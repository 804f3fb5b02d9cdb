package cn.bellelio.deerhome.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.entity.VideoChatInfo;

/**
 * Stand-in screen for the video consultation: a real call needs a device camera and a video-call
 * service, neither of which exists here, so no video SDK is used. It shows the call's channel name
 * (from the video_chat_info extra) and a hang-up button that closes it.
 */
public class VideoChatActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_chat_channel)
    TextView tvChannel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoChatInfo info = (VideoChatInfo) getIntent().getSerializableExtra(Constant.EXTRA_VIDEO_CHAT_INFO);
        tvTitle.setText("视频问诊");
        tvChannel.setText(info.getChannelName());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_chat;
    }

    @OnClick({R.id.iv_back, R.id.tv_hang_up})
    public void hangUp() {
        finish();
    }
}
