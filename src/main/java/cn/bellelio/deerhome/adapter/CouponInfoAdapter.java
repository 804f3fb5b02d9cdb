/*
 * Binds a user's coupons to cards that show name, first summary line, discount, expiry and usage
 * state. Unused coupons show an end date and a use button. Tapping that button passes the coupon's
 * id and name to one registered listener.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.CouponInfo;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponInfoAdapter extends BaseQuickAdapter<CouponInfo,BaseViewHolder> {

    public CouponInfoAdapter(@LayoutRes int layoutResId, @Nullable List<CouponInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Read only when the use button is tapped, so it may be set after the adapter is built; while
     * it is null, taps do nothing.
     */
    private UserCouponListener listener;

    @Override
    protected void convert(BaseViewHolder helper, final CouponInfo item) {
        View priceView=helper.itemView.findViewById(R.id.ll_coupon_price);
        TextView tvCouponName=helper.itemView.findViewById(R.id.coupon_name);
        TextView tvCouponSum=helper.itemView.findViewById(R.id.coupon_sum);
        TextView tvCouponPrice=helper.itemView.findViewById(R.id.tv_coupon_price);
        View couponStatus=helper.itemView.findViewById(R.id.ll_coupon_state);
        TextView tvCouponEndTime=helper.itemView.findViewById(R.id.tv_end_time);
        TextView tvGoUse=helper.itemView.findViewById(R.id.go_use);
        TextView tvUsed=helper.itemView.findViewById(R.id.tv_used);


        tvCouponName.setText(item.getCoupon().getName());
        // Only the first summary entry is shown, so the summary list must have at least one
        // element or get(0) throws.
        tvCouponSum.setText(item.getCoupon().getSummary().get(0));
        // A coupon of type "free" with a discount of 0 hides the price block. INVISIBLE keeps its
        // space so the card's layout does not shift.
        if (StringUtil.isEquals("free",item.getCoupon().getType())&&item.getCoupon().getDiscount()==0){
            priceView.setVisibility(View.INVISIBLE);
        }else{
            priceView.setVisibility(View.VISIBLE);
            tvCouponPrice.setText(""+item.getCoupon().getDiscount());
        }
        //优惠券是否失效
        if (item.getIs_used()==0){//0：未失效，1：失效
            couponStatus.setBackgroundResource(R.drawable.coupon_card_unuse_bottom);
            tvCouponEndTime.setVisibility(View.VISIBLE);
            tvCouponEndTime.setText("有效期至："+item.getEnd());
            tvGoUse.setVisibility(View.VISIBLE);
            tvUsed.setVisibility(View.GONE);
        }else {
            couponStatus.setBackgroundResource(R.drawable.coupon_card_used_bottom);
            tvCouponEndTime.setVisibility(View.GONE);
            tvGoUse.setVisibility(View.GONE);
            tvUsed.setVisibility(View.VISIBLE);
        }
        // The handler is set on every bind, even for used coupons, where the button is hidden and
        // so cannot be tapped.
        tvGoUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.goUserCoupon(item.getId(),item.getCoupon().getName());
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null turns off use-button callbacks.
     */
    public void setUserCouponListener(UserCouponListener listener){
        this.listener=listener;
    }

    public interface UserCouponListener{
        void goUserCoupon(int couponId,String couponName);
    }
}
