/*
 * Binds video categories to rows that show a cover image, a name and a summary. Tapping the cover
 * passes the whole category item to one registered listener. The listener is read at tap time, so
 * it may be set after the adapter is attached.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.CaseVideo;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CaseVideoTypeAdapter extends BaseQuickAdapter<CaseVideo, BaseViewHolder> {
    private ClickVidoTypeListener listener;
    public CaseVideoTypeAdapter(@LayoutRes int layoutResId, @Nullable List<CaseVideo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final CaseVideo item) {
        SimpleDraweeView image=helper.itemView.findViewById(R.id.iv_video);
        TextView tvTypeName=helper.itemView.findViewById(R.id.tv_name);
        TextView tvTypeSummary=helper.itemView.findViewById(R.id.tv_des);

        // The head value is expanded into a full image URL by StringUtil before the image view
        // loads it.
        image.setImageURI(StringUtil.getHostImageUrl(item.getHead()));
        tvTypeName.setText(item.getName());
        tvTypeSummary.setText(item.getSummary());

        // The listener is set again on each bind so the handler refers to the category now in this
        // row, not to one from an earlier recycled use.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onclickVideoType(item);
                }
            }
        });
    }

    /**
     * Stores a single listener, replacing any earlier one; null turns off category taps.
     */
    public void setClickTypeListener(ClickVidoTypeListener listener){
        this.listener=listener;
    }

    public interface ClickVidoTypeListener{
        void onclickVideoType(CaseVideo item);
    }

}
