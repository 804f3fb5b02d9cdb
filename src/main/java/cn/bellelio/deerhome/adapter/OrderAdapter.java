/*
 * Renders inquiry orders with their type name, creation time, a payment label and an order-status
 * label whose text, color and background depend on both is_payed and status. Paid orders show a
 * plain status text. Unpaid orders in status "created" turn the status view into a pay button that
 * passes the order id to the listener registered through setPayListener. The divider under each
 * row is hidden for the last item.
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

public class OrderAdapter extends BaseQuickAdapter<InquiryOrder, BaseViewHolder> {
    /**
     * Set by setPayListener; while it is null, tapping the pay button does nothing.
     */
    private OnClickPayListener listener;
    public OrderAdapter(@LayoutRes int layoutResId, @Nullable List<InquiryOrder> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InquiryOrder item) {
        View line = helper.itemView.findViewById(R.id.line);
        TextView tvOrderType = (TextView) helper.itemView.findViewById(R.id.tv_order_type);
        TextView tvOrderTime = (TextView) helper.itemView.findViewById(R.id.tv_order_time);
        TextView tvPayStatus = (TextView) helper.itemView.findViewById(R.id.tv_pay_status);
        TextView tvOrderStatus = (TextView) helper.itemView.findViewById(R.id.tv_order_status);

        int position = helper.getAdapterPosition();
        // Zero-based: with 4 orders the divider hides only at position 3.
        if (position == mData.size() - 1) {
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
        // getType() is dereferenced unconditionally, so each order needs a type.
        tvOrderType.setText(item.getType().getName());
        tvOrderTime.setText(item.getCreated_at());
        // Only the pay button below gets a listener; a recycled row drops the one it was bound with.
        tvOrderStatus.setOnClickListener(null);
        // Paid orders: the payment label reads 已支付 (paid) in color_a, and the status view drops
        // any pay-button background a recycled row carried. finished, inquiring and payed map to
        // completed, in progress and not started; any other status sets no status text.
        if (item.getIs_payed() == 1) {
            tvPayStatus.setText("已支付");
            tvPayStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.color_a));
            String orderStatus = item.getStatus();
            tvOrderStatus.setBackground(null);
            if (StringUtil.isEquals("finished", orderStatus)) {
                tvOrderStatus.setText("已完成");
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.color_a));
            }else if (StringUtil.isEquals("inquiring", orderStatus)) {
                tvOrderStatus.setText("进行中");
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent));
            }else if (StringUtil.isEquals("payed", orderStatus)) {
                tvOrderStatus.setText("未开始");
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent));
            }
        }else {
            // Unpaid orders: "created" becomes a pay-now button with the awaiting-payment label.
            // "canceled" shows a cancelled label with an empty payment label. Any other status
            // changes neither view.
            String orderStatus = item.getStatus();
            if (StringUtil.isEquals("created", orderStatus)) {
                tvPayStatus.setText("待支付");
                tvPayStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent));
                tvOrderStatus.setText("立即支付");
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.colorAccent));
                tvOrderStatus.setBackgroundResource(R.drawable.circle_button_bg);
                tvOrderStatus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Conditions are checked at tap time against the item captured at bind; an
                        // id of 0 is never sent.
                        if (listener != null && item.getIs_payed() == 0 && item.getId() != 0) {
                            listener.goPayOrder(item.getId());
                        }
                    }
                });
            }else if (StringUtil.isEquals("canceled", orderStatus)) {
                tvPayStatus.setText("");
                tvOrderStatus.setBackground(null);
                tvOrderStatus.setText("已取消");
                tvOrderStatus.setTextColor(ContextCompat.getColor(Deerhome.mContext, R.color.color_a));
            }
        }

    }

    public void setPayListener(OnClickPayListener listener) {
        this.listener = listener;
    }

    public interface OnClickPayListener {
        /**
         * Receives the id of the unpaid order whose pay button was tapped.
         */
        void goPayOrder(int orderId);
    }
}
