/*
 * Bottom share sheet for one article. showShareDialog stores the favourite and ownership flags,
 * then shows the fragment. onCreateView styles the dialog window and inflates the layout. initView
 * reads those flags once, to show or hide the delete row and to pick the favourite icon and label.
 * Each row tap calls the matching OnClickShareListener method, if a listener is set, and then
 * dismisses the dialog, so the flags must be in place before the view is built.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;

/**
 * 文字描述：单文章分享浮动框
 * 用法：
 * articleShareDialog.showShareDialog(fragmentManager, isStar, isMyPost);
 * <p>
 */

public class ArticleShareDialog extends DialogFragment implements View.OnClickListener {

    private View rootView;

    private TextView tvShareWx; //分享微信朋友
    private TextView tvShareWxCircle;//分享微信朋友圈
    private TextView tvShareQq;//分享qq
    private TextView tvFavor;//收藏
    private TextView tvCopy;//复制链接
    private TextView tvReport;//举报
    private TextView tvCancle;//取消
    private TextView tvDelete;//删除


    /**
     * Read by initView for the favourite row's icon and text, and by onClick to choose between
     * goFavor and goUnFavor; only showShareDialog sets it.
     */
    private boolean isStar = false;
    /**
     * When true the delete row is visible; otherwise it is GONE, so a tv_delete click can only
     * happen when this was true at opening.
     */
    private boolean isMyPost = false;

    /**
     * Both icons load when the fragment object is built, through the app-wide context, so they
     * exist before any view is inflated; drawableStar is used when the article is already
     * favourited.
     */
    Drawable drawableStar = ContextCompat.getDrawable(Deerhome.mContext,R.drawable.ic_diss_favorite);
    Drawable drawableUnStar = ContextCompat.getDrawable(Deerhome.mContext,R.drawable.ic_favorite);


    //点击事件处理
    private OnClickShareListener listener;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Tapping outside closes the sheet like Cancel, and no listener method is called.
        getDialog().setCanceledOnTouchOutside(true);
        // The window feature has to be requested before the dialog gets its content, and that
        // content is attached only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        // Bottom gravity together with the full-width layout set in onStart keeps the sheet along
        // the lower edge.
        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);

        // Inflated with no parent, so the layout's root params are not applied; the window layout
        // set in onStart gives the width.
        rootView = inflater.inflate(R.layout.dialog_article_share,null);

        initView();

        return rootView;
    }

    private void initView() {

        tvShareWx = (TextView) rootView.findViewById(R.id.tv_share_wx);
        tvShareWxCircle = (TextView) rootView.findViewById(R.id.tv_share_wx_friend);
        tvShareQq = (TextView) rootView.findViewById(R.id.tv_share_qq);
        tvFavor = (TextView) rootView.findViewById(R.id.tv_favor);
        tvCopy = (TextView) rootView.findViewById(R.id.tv_copy_url);
        tvReport = (TextView) rootView.findViewById(R.id.tv_report);
        tvDelete = (TextView) rootView.findViewById(R.id.tv_delete);
        tvCancle = (TextView) rootView.findViewById(R.id.tv_cancel);

        if(isMyPost) {
            tvDelete.setVisibility(View.VISIBLE);
        } else {
            tvDelete.setVisibility(View.GONE);
        }

        tvShareWx.setOnClickListener(this);
        tvShareWxCircle.setOnClickListener(this);
        tvShareQq.setOnClickListener(this);
        tvFavor.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
        tvReport.setOnClickListener(this);
        tvCancle.setOnClickListener(this);
        tvDelete.setOnClickListener(this);


        // setCompoundDrawables draws nothing unless the drawable has bounds, so each icon is given
        // bounds of its minimum size before it goes above the text.
        if(isStar) {
            drawableStar.setBounds(0,0,drawableStar.getMinimumWidth(),drawableStar.getMinimumHeight());
            tvFavor.setCompoundDrawables(null,drawableStar,null,null);
            tvFavor.setText("取消收藏");
        } else {
            drawableUnStar.setBounds(0,0,drawableUnStar.getMinimumWidth(),drawableUnStar.getMinimumHeight());
            tvFavor.setCompoundDrawables(null,drawableUnStar,null,null);
            tvFavor.setText("收藏");
        }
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
            // Width fills the screen and height wraps the rows; this runs before super.onStart
            // shows the window.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.onStart();
    }


    /**
     * Use this instead of show, because initView and onClick read the two flags it stores; the
     * fragment tag is "share".
     */
    public void showShareDialog(FragmentManager fragmentManager,boolean isStar,boolean isMyPost) {
        this.isStar = isStar;
        this.isMyPost = isMyPost;
        show(fragmentManager, "share");
    }

    @Override
    public void onClick(View view) {
        // Every branch ends in dismiss, so any tap closes the sheet; with no listener a tap only
        // closes it.
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_share_wx:
                if(listener != null) {
                    listener.goShareWx();
                }
                dismiss();
                break;
            case R.id.tv_share_wx_friend:
                if(listener != null) {
                    listener.goShareWxCircle();
                }
                dismiss();
                break;
            case R.id.tv_share_qq:
                if(listener != null) {
                    listener.goShareQQ();
                }
                dismiss();
                break;
            case R.id.tv_favor:
                if(listener != null) {
                    // isStar still holds the state from when the sheet opened and is never flipped
                    // here, so one tap gives one favour or unfavour call.
                    if(isStar) {
                        //取消收藏
                        listener.goUnFavor();

                    } else {
                        listener.goFavor();
                    }
                }
                dismiss();
                break;
            case R.id.tv_copy_url:
                if(listener != null) {
                    listener.goCopy();
                }
                dismiss();
                break;
            case R.id.tv_report:
                if(listener != null) {
                    listener.goReport();
                }
                dismiss();
                break;
            case R.id.tv_delete:
                if(listener != null) {
                    listener.deletePost();
                }
                dismiss();
                break;

            default:
                dismiss();
                break;
        }
    }


    //点击分享框内容之后的回调
    public interface OnClickShareListener{
        void goShareWx();
        void goShareWxCircle();
        void goShareQQ();
        void goFavor();
        void goCopy();
        void goReport();
        void goUnFavor();
        void deletePost();
    }

    /**
     * Set this before the user can tap; leaving it null is allowed and makes every row just close
     * the sheet.
     */
    public void setOnClickShareListener(OnClickShareListener listener) {
        this.listener = listener;
    }
}
