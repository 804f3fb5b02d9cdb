/*
 * Binds Cat items to a list, showing each item's name in the tv_tag view of a row layout chosen by
 * the caller.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.Cat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TagSeLectAdapter extends BaseQuickAdapter<Cat, BaseViewHolder> {
    /**
     * The layout passed in must contain a TextView with id tv_tag, because convert looks it up on
     * every bind.
     */
    public TagSeLectAdapter(@LayoutRes int layoutResId, @Nullable List<Cat> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cat item) {
        TextView tvTag = (TextView) helper.itemView.findViewById(R.id.tv_tag);
        tvTag.setText(item.getName());
    }
}
