/*
 * Lists video types in a bottom sheet so the user can pick one for a recording or gallery source,
 * or preview a sample first. showVideoTypeDialog stores the context, the list and the source
 * before show. onCreateView then builds a RecyclerView with CaseVideoTypeAdapter over that list
 * and routes both adapter callbacks back to this dialog. Picking a type reports it with the stored
 * source and closes the sheet, while a preview leaves the sheet open.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.CaseVideoTypeAdapter;
import cn.bellelio.deerhome.entity.CaseVideo;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 文字描述：选择视频类型
 * <p>
 * Tapping a type's picture picks it: onClickType gets the type and the source given to
 * showVideoTypeDialog (1 拍摄, 2 从相册选择). Tapping elsewhere on a row plays the type's sample video,
 * if it has one.
 */
public class VideoTypeSelectDialog extends DialogFragment implements CaseVideoTypeAdapter.ClickVidoTypeListener,
        BaseQuickAdapter.OnItemClickListener {

    private View rootView;
    /**
     * Used only for the list's layout manager; set by showVideoTypeDialog.
     */
    private Context mContext;
    /**
     * Shared with the adapter, which gets this same list, so row positions match indexes into it.
     */
    private List<CaseVideo> videos;
    /**
     * Not read here except to be handed back with the chosen type.
     */
    private int source;

    private OnClickVideoTypeLisenter listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.white);
        getDialog().getWindow().setWindowAnimations(R.style.dialog_down_up);

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(lp);

        rootView = inflater.inflate(R.layout.dialog_video_type_select, null);
        RecyclerView rvType = (RecyclerView) rootView.findViewById(R.id.rv_video_type);
        rvType.setLayoutManager(new LinearLayoutManager(mContext));
        // Built over the list stored by showVideoTypeDialog, which has to run first.
        CaseVideoTypeAdapter adapter = new CaseVideoTypeAdapter(R.layout.item_video_type, videos);
        adapter.setClickTypeListener(this);
        adapter.setOnItemClickListener(this);
        rvType.setAdapter(adapter);
        // Cancel closes the sheet without calling the listener, as a tap outside does.
        rootView.findViewById(R.id.tv_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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

    /**
     * Adapter callback for a tap on a type's picture; the sheet closes whether or not a listener
     * is set.
     */
    @Override
    public void onclickVideoType(CaseVideo item) {
        if (listener != null) {
            listener.onClickType(item, source);
        }
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Indexes the stored list directly and relies on adapter positions matching it.
        CaseVideo item = videos.get(position);
        // Types without a sample video are skipped silently, and the sheet stays open in either
        // case so the user can still pick a type.
        if (listener != null && item.getVideo() != null) {
            // Passes the sample's source path through StringUtil.getVideoUrl and sends it along
            // with the type's name.
            listener.playVideoType(StringUtil.getVideoUrl(item.getVideo().getSrc()), item.getName());
        }
    }

    /**
     * The list and the source are stored before show(); the view reads them when it is created.
     */
    public void showVideoTypeDialog(Context context, List<CaseVideo> videos, FragmentManager fragmentManager, int source) {
        this.mContext = context;
        this.videos = videos;
        this.source = source;
        show(fragmentManager, "video_type");
    }

    public interface OnClickVideoTypeLisenter {
        void onClickType(CaseVideo type, int source);

        void playVideoType(String url, String name);
    }

    public void setClickTypeLisenter(OnClickVideoTypeLisenter listener) {
        this.listener = listener;
    }
}
