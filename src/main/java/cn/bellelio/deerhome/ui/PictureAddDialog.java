/*
 * Bottom sheet with two ways to add a picture and a cancel row. onCreateView styles the window as
 * a white, animated sheet at the bottom and inflates the layout, and initView wires all three rows
 * to onClick. Each choice calls the matching DialogListener method, if one is set, and then the
 * dialog closes. It has no show method of its own, so callers use the inherited show.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bellelio.deerhome.R;

/**
 * 文字描述：从图库选择/现在拍照
 * <p>
 */

public class PictureAddDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;

    private TextView tvGallery; //从图库选择
    private TextView tvTakePicture;//现在拍照
    private TextView tvCancle;//取消


    //点击事件处理
    private DialogListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Outside taps close the sheet without calling the listener, the same as cancel.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);

        // Inflated with no parent, so the window layout set in onStart gives the width.
        rootView = inflater.inflate(R.layout.dialog_add_picture,null);

        initView();

        return rootView;
    }

    private void initView() {

        tvGallery = (TextView) rootView.findViewById(R.id.tv_gallery);
        tvTakePicture = (TextView) rootView.findViewById(R.id.tv_take_picture);
        tvCancle = (TextView) rootView.findViewById(R.id.tv_cancel);

        tvGallery.setOnClickListener(this);
        tvTakePicture.setOnClickListener(this);
        tvCancle.setOnClickListener(this);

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
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Full width, with height wrapping the three rows.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Cancel has no case of its own; it reaches default, which only dismisses.
        switch (view.getId()) {
            case R.id.tv_gallery:
                if (listener != null){
                    listener.getGallery();
                }
                dismiss();
                break;
            case R.id.tv_take_picture:
                if(listener != null) {
                    listener.takePicture();
                }
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }


    //点击选项之后的回调
    public interface DialogListener{
        void getGallery();
        void takePicture();
    }

    /**
     * Optional; without a listener each row only closes the sheet.
     */
    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }
}
