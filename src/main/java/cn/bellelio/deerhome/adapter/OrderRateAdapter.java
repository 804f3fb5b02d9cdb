/*
 * Draws one rating icon per list entry: each entry at or before the selected position shows the
 * filled icon and the rest show the empty one. The Integer values themselves are never read, only
 * their positions.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.bellelio.deerhome.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderRateAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * Zero-based index of the last filled icon. The default 0 fills the first icon, and e.g. 2
     * fills positions 0, 1 and 2; only a negative value leaves every icon empty.
     */
    private int selectPosition = 0;
    public OrderRateAdapter(@LayoutRes int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        ImageView ivOrder = (ImageView) helper.itemView.findViewById(R.id.iv_order);
        int position = helper.getLayoutPosition();
        if (position <= selectPosition) {
            ivOrder.setImageResource(R.drawable.ic_order_rate);
        }else {
            ivOrder.setImageResource(R.drawable.ic_order_no_rate);
        }
    }

    public void setSelectPosition(int position) {
        selectPosition = position;
        // Redraws every row, because moving the selection can flip any number of icons.
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }
}
