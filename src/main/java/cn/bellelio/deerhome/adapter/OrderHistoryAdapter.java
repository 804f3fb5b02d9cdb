/*
 * Lists past inquiry orders with type name, creation time and a colored status label. A tap on any
 * row is reported to the listener with the order's id, payment flag and status string. The label
 * is chosen from is_payed first and the status string second. The divider under a row is hidden by
 * comparing the adapter position with the list size.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderHistoryAdapter extends BaseQuickAdapter<InquiryOrder, BaseViewHolder> {
    private OnClickOrderListener listener;

    public OrderHistoryAdapter(@LayoutRes int layoutResId, @Nullable List<InquiryOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InquiryOrder item) {
        TextView tvOrderName = (TextView) helper.itemView.findViewById(R.id.tv_order_name);
        TextView tvOrderTime = (TextView) helper.itemView.findViewById(R.id.tv_order_time);
        TextView tvOrderStatus = (TextView) helper.itemView.findViewById(R.id.tv_order_status);
        View order = helper.itemView.findViewById(R.id.ll_order);
        // A new listener is attached on every bind, replacing the one from the row's previous
        // item, so a tap always reports the order currently shown; with no listener registered the
        // tap is ignored.
        order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.goOrderInfo(item.getId(), item.getIs_payed(), item.getStatus());
                }
            }
        });
        View line = helper.itemView.findViewById(R.id.line);
        int position = helper.getAdapterPosition();
        // The comparison is with the size itself: for 3 orders the divider hides only when the
        // adapter position is 3.
        if (position == mData.size()) {
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
        tvOrderName.setText(item.getType().getName());
        tvOrderTime.setText(item.getCreated_at());

        // is_payed 0: "created" shows 未支付 (unpaid) in the accent color and "canceled" shows 已取消
        // (cancelled) in note_text. is_payed 1: finished, inquiring and payed map to completed,
        // consulting and paid, and any other status falls back to completed. Any other is_payed
        // value, or an unmatched unpaid status, leaves the label empty and its color unchanged.
        int payStatus = item.getIs_payed();
        String status = "";
        if (payStatus == 0) {
            if (StringUtil.isEquals("created", item.getStatus())) {
                status = "未支付";
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent));
            }else if (StringUtil.isEquals("canceled", item.getStatus())) {
                status = "已取消";
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.note_text));
            }
        }else if (payStatus == 1) {
            if (StringUtil.isEquals("finished", item.getStatus())) {
                status = "已完成";
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.note_text));
            }else if (StringUtil.isEquals("inquiring", item.getStatus())) {
                status = "问诊中";
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent));
            }else if (StringUtil.isEquals("payed", item.getStatus())) {
                status = "已支付";
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent));
            }else {
                status = "已完成";
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.note_text));
            }

        }
        tvOrderStatus.setText(status);
    }

    public void setOnclickOrder(OnClickOrderListener listener) {
        this.listener = listener;
    }

    public interface OnClickOrderListener {
        /**
         * Gets the tapped order's id, is_payed flag and status string, in that order.
         */
        void goOrderInfo(int order_id, int is_payed, String status);
    }
}
