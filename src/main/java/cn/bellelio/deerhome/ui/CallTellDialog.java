/*
 * Centred dialog that shows a phone number and offers to call it. showCallDialog stores the number
 * and shows the fragment. onCreateView styles a transparent, title-free window and inflates the
 * layout, and initView copies the stored number into its text view. The call button hands that
 * same number to the CallListener and closes the dialog; the close icon only closes it.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;

/**
 * 文字描述：拨打电话浮动框
 * <p>
 * 用法：
 * CallTellDialog callTellDialog = new CallTellDialog();
 * callTellDialog.showCallDialog(fragmentManager, phoneNum);
 * <p>
 */

public class CallTellDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private TextView tvPhoneNum;//电话号码显示
    private ImageView ivClose; //关闭按钮
    private TextView tvCall; //拨打电话

    /**
     * Starts empty, so a dialog opened with plain show displays nothing and passes an empty string
     * to callPhone.
     */
    private String phoneNum = "";

    //拨打电话后回调给activity处理
    private CallListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Outside taps are ignored, so the user closes the dialog through its own controls.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible around the
        // centred content.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.color_trans);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.dialog_call_tell, null);

        initView();

        return rootView;
    }

    private void initView() {

        tvPhoneNum = (TextView) rootView.findViewById(R.id.tv_phone_num);
        // The number is copied into the view only here, so showCallDialog must set it before the
        // view is created.
        tvPhoneNum.setText(phoneNum);

        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        tvCall = (TextView) rootView.findViewById(R.id.tv_call_tall);

        ivClose.setOnClickListener(this);
        tvCall.setOnClickListener(this);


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
            // Full width with wrapped height, applied before super.onStart shows the window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_call_tall:
                // The callback receives the number stored by showCallDialog; the dialog itself
                // starts no call, and it closes whether or not a listener is set.
                if (listener != null) {
                    listener.callPhone(phoneNum);
                }
                dismiss();
                break;

            default:
                dismiss();
                break;
        }
    }

    /**
     * Stores the number before show so that initView finds it; the fragment tag is "call_phone".
     */
    public void showCallDialog(FragmentManager fragmentManager,String phoneNum) {
        this.phoneNum = phoneNum;
        show(fragmentManager, "call_phone");
    }

    public interface CallListener {
        void callPhone(String phoneNumber);
    }

    public void setCallPhoneListener(CallListener listener) {
        this.listener = listener;
    }

}
