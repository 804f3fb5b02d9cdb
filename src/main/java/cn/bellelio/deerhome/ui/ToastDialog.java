/*
 * Shows a centered message box with no title and one close button. showToastDialog stores the text
 * before show, and the view reads it once when it is inflated. onCreateView sets the window's
 * look, and onStart sets its width before the dialog appears.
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
 * 文字描述：提示框，显示一段文字和关闭按钮
 * <p>
 * 用法：
 * ToastDialog toastDialog = new ToastDialog();
 * toastDialog.showToastDialog(fragmentManager, text);
 */
public class ToastDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    /**
     * Starts empty, so calling show directly, without showToastDialog, gives a box with no text.
     */
    private String text = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A tap outside does not close the box; the close button or the back key must close it.
        getDialog().setCanceledOnTouchOutside(false);
        // Has to run before the dialog gets its content, which DialogFragment sets after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_trans);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.dialog_toast, null);
        ((TextView) rootView.findViewById(R.id.tv_toast_content)).setText(text);
        rootView.findViewById(R.id.tv_toast_close).setOnClickListener(this);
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
            // Widens the window to the full screen width; super.onStart, which shows the dialog,
            // runs after this line.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Only the close button has this listener, so every click that reaches here closes the
        // dialog.
        dismiss();
    }

    /**
     * The text is stored before show(), since the view reads it when it is created.
     */
    public void showToastDialog(FragmentManager fragmentManager, String text) {
        this.text = text;
        show(fragmentManager, "toast");
    }
}
