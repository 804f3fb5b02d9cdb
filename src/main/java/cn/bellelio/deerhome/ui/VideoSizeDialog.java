/*
 * Asks, in a centered box, whether to go on uploading a large video, and shows its size to one
 * decimal place. showVideoSizeDialog stores the size before show, and the size is formatted when
 * the view is built. Either button reports the answer to the listener as a boolean and closes the
 * box.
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

/**
 * 文字描述：视频较大，提示大小并询问是否继续上传
 * <p>
 * 用法：
 * videoSizeDialog.showVideoSizeDialog(fragmentManager, size);
 */
public class VideoSizeDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    /**
     * In MB, as VideoUtil.getFileSize gives it.
     */
    private float size;

    private OnClickDialogListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Taps outside are ignored so the user has to answer; the back key can still close the
        // box, which calls no listener.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_trans);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.dialog_video_size, null);
        TextView tvSize = (TextView) rootView.findViewById(R.id.tv_video_size);
        // Rounds to one decimal place, so 23.46 becomes 23.5; the default locale decides the
        // decimal mark.
        tvSize.setText(String.format("视频大小为%.1fM，上传需要较长时间，是否继续上传？", size));
        rootView.findViewById(R.id.tv_size_cancel).setOnClickListener(this);
        rootView.findViewById(R.id.tv_size_ok).setOnClickListener(this);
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
        // Only the cancel and ok buttons have this listener, so the id check gives true for ok and
        // false for cancel.
        if (listener != null) {
            listener.clickDo(view.getId() == R.id.tv_size_ok);
        }
        dismiss();
    }

    /**
     * Call this rather than show, so the size is set before the text is built; otherwise the text
     * reads 0.0.
     */
    public void showVideoSizeDialog(FragmentManager fragmentManager, float size) {
        this.size = size;
        show(fragmentManager, "video_size");
    }

    public interface OnClickDialogListener {
        void clickDo(boolean isOk);
    }

    /**
     * Optional; with no listener, both buttons just close the box.
     */
    public void setClickDialogListener(OnClickDialogListener listener) {
        this.listener = listener;
    }
}
