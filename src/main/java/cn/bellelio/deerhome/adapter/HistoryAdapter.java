/*
 * Fills each history row with its type text, its creation time passed through
 * DateUtil.getSimpleDate, and its summary, and hides the divider under the last row.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.HistoryInfo;
import cn.bellelio.deerhome.util.DateUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<HistoryInfo.ListBean,BaseViewHolder> {

    public HistoryAdapter(@LayoutRes int layoutResId, @Nullable List<HistoryInfo.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryInfo.ListBean item) {
        TextView tvHistoryType=(TextView)helper.itemView.findViewById(R.id.tv_history_type);
        TextView tvTime=(TextView)helper.itemView.findViewById(R.id.tv_time);
        TextView tvSumm=(TextView)helper.itemView.findViewById(R.id.tv_history_summary);
        View line=helper.itemView.findViewById(R.id.line);

        // Adapter position at bind time. With five entries, position 4 equals mData.size()-1 and
        // hides the line, while positions 0 to 3 show it. Both branches set visibility, so a
        // recycled row is restored.
        int positon=helper.getAdapterPosition();
            tvHistoryType.setText(item.getType_text());
            tvTime.setText(DateUtil.getSimpleDate(item.getCreated_at()));
           tvSumm.setText(item.getSummary());

        if (positon==mData.size()-1){
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }

    }
}
