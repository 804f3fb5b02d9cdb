package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.CountyInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds each county to a row by writing its name into the tv_county text view, which must exist in
 * the row layout passed in.
 */
public class CountyAdapter extends BaseQuickAdapter<CountyInfo,BaseViewHolder> {
    public CountyAdapter(@LayoutRes int layoutResId, @Nullable List<CountyInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountyInfo item) {
        helper.setText(R.id.tv_county, item.getName());
    }
}
