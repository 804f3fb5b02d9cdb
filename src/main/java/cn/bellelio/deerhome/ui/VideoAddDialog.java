/*
 * Offers a bottom sheet with three choices: pick a video from the gallery, record one, or cancel.
 * A tap on either video choice calls the matching listener method. Every tap then closes the
 * sheet. The listener is set beforehand through setDialogListener and is optional.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.bellelio.deerhome.R;

/**
 * 文字描述：添加视频，从相册选择/拍摄
 */
public class VideoAddDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;

    /**
     * May stay null; each callback is then skipped and the sheet just closes.
     */
    private DialogListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Unlike the message dialogs, a tap outside closes this sheet, and it calls no callback.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        // Pins the window to the bottom edge; with the full-width layout set in onStart, the sheet
        // spans the screen.
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.dialog_video_add, null);
        rootView.findViewById(R.id.tv_video_gallery).setOnClickListener(this);
        rootView.findViewById(R.id.tv_video_take).setOnClickListener(this);
        rootView.findViewById(R.id.tv_video_cancel).setOnClickListener(this);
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
        // The cancel button matches neither case, so it only reaches the dismiss below.
        switch (view.getId()) {
            case R.id.tv_video_gallery:
                if (listener != null) {
                    listener.getMyVideo();
                }
                break;
            case R.id.tv_video_take:
                if (listener != null) {
                    listener.takeMyVideo();
                }
                break;
        }
        // Runs after the callback, so the listener acts while the sheet is still attached.
        dismiss();
    }

    //点击选项之后的回调
    public interface DialogListener {
        void getMyVideo();

        void takeMyVideo();
    }

    /**
     * Replaces any earlier listener; passing null turns the callbacks off.
     */
    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }
}
