/*
 * Shows a bottom sheet for a video already added to a post card, titled with the video's name,
 * with play, delete and cancel buttons. showHandleVideoDialog stores the video and its list
 * position before showing, and onCreateView reads the name. A tap on play or delete hands the
 * stored video or position back to the listener before the sheet closes.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.PostCardVideo;

/**
 * 文字描述：已添加的视频，播放/删除
 * <p>
 * 用法：
 * videoHandleDialog.showHandleVideoDialog(fragmentManager, video, position);
 */
public class VideoHandleDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Must be set through showHandleVideoDialog before the view is created, because onCreateView
     * reads its name without a null check.
     */
    private PostCardVideo video;
    /**
     * Passed back unchanged; the dialog does not check it against any list, so the caller must
     * keep it valid while the sheet is open.
     */
    private int position;

    private OnHandleVideoListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A tap outside closes the sheet with no callback, the same as cancel.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.dialog_video_handle, null);
        TextView tvName = (TextView) rootView.findViewById(R.id.tv_handle_video_name);
        tvName.setText(video.getName());
        rootView.findViewById(R.id.tv_video_play).setOnClickListener(this);
        rootView.findViewById(R.id.tv_video_delete).setOnClickListener(this);
        rootView.findViewById(R.id.tv_handle_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Play sends the whole video object and delete sends only its position; cancel matches
        // neither case and just closes the sheet.
        switch (view.getId()) {
            case R.id.tv_video_play:
                if (listener != null) {
                    listener.playVideo(video);
                }
                break;
            case R.id.tv_video_delete:
                if (listener != null) {
                    listener.deleteVideo(position);
                }
                break;
        }
        // Runs for every button, after any callback.
        dismiss();
    }

    /**
     * The video and its position in the list are stored before show(); the callbacks hand them back.
     */
    public void showHandleVideoDialog(FragmentManager fragmentManager, PostCardVideo video, int position) {
        this.video = video;
        this.position = position;
        show(fragmentManager, "video_handle");
    }

    /**
     * Callbacks for the two action buttons; cancel and a tap outside call neither.
     */
    public interface OnHandleVideoListener {
        void deleteVideo(int position);

        void playVideo(PostCardVideo video);
    }

    /**
     * Optional; with no listener set, play and delete only close the sheet.
     */
    public void setHandleVideoListener(OnHandleVideoListener listener) {
        this.listener = listener;
    }
}
