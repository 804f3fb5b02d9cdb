/*
 * A full-width dialog fragment anchored to the bottom of the screen, offering share,
 * open-in-browser, copy-link, refresh and cancel actions. onCreateView styles the dialog window
 * and inflates the layout, initView routes all seven text views to the fragment's own onClick, and
 * onStart stretches the window across the screen. Every tap dismisses the dialog, and the six
 * actions other than cancel also notify an OnClickWebListener, which may be left unset.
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

public class WebShareDialog extends DialogFragment implements View.OnClickListener {


    private View rootView;
    private TextView tvShareWx,tvShareWxCircle,tvShareQq,tvOpenWeb,tvCopy,tvRefresh,tvCancle;


    public WebShareDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The window is set up here, before the fragment hands the returned view to the dialog as
        // its content, which requestWindowFeature needs. Gravity BOTTOM together with the width
        // set in onStart places the dialog along the bottom edge.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);
        // The layout is inflated with a null parent, so layout params on the XML root are not
        // applied, and the window size comes from onStart instead.
        rootView = inflater.inflate(R.layout.dialog_web_share, null);


        initView();
        return rootView;
    }

    private void initView() {

        tvShareWx = (TextView) rootView.findViewById(R.id.tv_share_wx);
        tvShareWxCircle = (TextView) rootView.findViewById(R.id.tv_share_wx_friend);
        tvShareQq = (TextView) rootView.findViewById(R.id.tv_share_qq);
        tvOpenWeb = (TextView) rootView.findViewById(R.id.tv_open_web);
        tvCopy = (TextView) rootView.findViewById(R.id.tv_copy_url);
        tvRefresh = (TextView) rootView.findViewById(R.id.tv_refresh);
        tvCancle = (TextView) rootView.findViewById(R.id.tv_cancel);

        tvShareWx.setOnClickListener(this);
        tvShareWxCircle.setOnClickListener(this);
        tvShareQq.setOnClickListener(this);
        tvOpenWeb.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);
        tvCancle.setOnClickListener(this);

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {

        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is not shown as a dialog, so the layout is only
        // forced when a dialog exists.
        if (dialog!=null){
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // MATCH_PARENT overrides the theme's narrower dialog width, and the height follows the
            // content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }


        super.onStart();
    }

    @Override
    public void onClick(View view) {
        // Each action calls its listener method only when a listener is set, then closes, so
        // without a listener the dialog works as a menu that only dismisses.
        switch (view.getId()){
            case R.id.tv_share_wx:
                if (listener!=null){
                    listener.goShareWx();
                }
                dismiss();
                break;
            case R.id.tv_share_wx_friend:
                if (listener!=null){
                    listener.goShareWxCircle();
                }
                dismiss();
                break;
            case R.id.tv_share_qq:
                if (listener!=null){
                    listener.goShareQQ();
                }
                dismiss();
                break;
            case R.id.tv_copy_url:
                if (listener!=null){
                    listener.goCopy();
                }
                dismiss();
                break;
            case R.id.tv_open_web:
                if (listener!=null){
                    listener.goOpenWeb();
                }
                dismiss();
                break;
            // Unlike the other actions, refresh dismisses before notifying, so the dialog is
            // already closing when the host starts its refresh.
            case R.id.tv_refresh:
                dismiss();
                if (listener!=null){
                    listener.goRefresh();
                }
                break;
            // Cancel shares the default branch, so any unlisted id also just dismisses without a
            // callback.
            case R.id.tv_cancel:
            default:
                dismiss();
                break;
        }

    }

    /**
     * The listener is held only in this field and not in saved state, so after the fragment is
     * recreated it stays null until setOnClickWeBListener is called again.
     */
    private OnClickWebListener listener;

    public interface OnClickWebListener{

        void goShareWx ();
        void goShareWxCircle();
        void goShareQQ();
        void goOpenWeb();
        void goCopy();
        void goRefresh();

    }

    public void setOnClickWeBListener(OnClickWebListener listener){
        this.listener = listener;
    }
}
