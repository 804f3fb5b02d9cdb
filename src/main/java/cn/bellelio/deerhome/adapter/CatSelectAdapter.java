/*
 * Binds each category to a row by showing its name. It uses the tv_county text view id, so the row
 * layout passed in must contain that id.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.Cat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CatSelectAdapter extends BaseQuickAdapter<Cat,BaseViewHolder> {
    public CatSelectAdapter(@LayoutRes int layoutResId, @Nullable List<Cat> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cat item) {
        helper.setText(R.id.tv_county,item.getName());
    }
}
