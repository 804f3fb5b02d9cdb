/*
 * Shows report reasons as a single-choice list. Each Cat's name is a row label, and only the row
 * whose Cat id equals the stored reason id gets the checked icon.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.Cat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class PostReportAdapter extends BaseQuickAdapter<Cat, BaseViewHolder> {
    /**
     * Id of the chosen reason. It is 0 by default, so nothing is checked until setReson is called,
     * unless some Cat has id 0.
     */
    private int reson = 0;
    public PostReportAdapter(@LayoutRes int layoutResId, @Nullable List<Cat> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cat item) {
        ImageView ivCheck = (ImageView) helper.itemView.findViewById(R.id.iv_report);
        TextView tvReason = (TextView) helper.itemView.findViewById(R.id.tv_reason);
        if (reson == item.getId()) {
            ivCheck.setImageResource(R.drawable.rb_checked);
        }else {
            ivCheck.setImageResource(R.drawable.rb_uncheck);
        }
        tvReason.setText(item.getName());
    }

    public int getReson() {
        return reson;
    }

    public void setReson(int reson) {
        this.reson = reson;
        // A full refresh unchecks the previously chosen row as well as checking the new one.
        notifyDataSetChanged();
    }
}
