/*
 * Renders each VIP level as a list row whose look depends on whether it matches the level set
 * through setMyVipLevel, and passes taps on its open button to a registered listener. Each bind
 * sets the divider, background, price text and a freshly built set of benefit buttons. The current
 * level's row shows the expiry date from the stored user info instead of the open button.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.VipLevel;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.ui.VipButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VipInfoAdapter extends BaseQuickAdapter<VipLevel, BaseViewHolder> {
    private int myVipLevel = 0;

    public VipInfoAdapter(@LayoutRes int layoutResId, @Nullable List<VipLevel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VipLevel item) {
        RadioGroup rg = (RadioGroup) helper.itemView.findViewById(R.id.rg_vip_can);
        View group = helper.itemView.findViewById(R.id.ll_vip);
        View line = helper.itemView.findViewById(R.id.line);
        TextView tvVipType = (TextView) helper.itemView.findViewById(R.id.tv_vip_type);
        TextView tvVipPrice = (TextView) helper.itemView.findViewById(R.id.tv_vip_price);
        TextView tvMVipTime = (TextView) helper.itemView.findViewById(R.id.tv_my_vip_time);
        TextView tvOpenVip = (TextView) helper.itemView.findViewById(R.id.open_vip);

        // The last row hides its divider line; every other row shows it, so a recycled row never
        // keeps the wrong state.
        int position = helper.getAdapterPosition();
        if (position == mData.size()-1) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
        // Only the row whose id equals myVipLevel gets the highlight background and the expiry
        // text; it also hides the open button, so the current level cannot be opened again from
        // its own row.
        if (myVipLevel == item.getId()) {
            group.setBackgroundResource(R.color.user_info_bg);
            tvMVipTime.setVisibility(View.VISIBLE);
            // The expiry date is read from the stored user's VIP record on every bind of the
            // matching row.
            tvMVipTime.setText("有效期至"+ SettingManager.getInstance().getUserInfo().getVip().getEnd());
            tvOpenVip.setVisibility(View.GONE);
        } else {
            group.setBackgroundResource(R.color.toolbar);
            tvMVipTime.setVisibility(View.GONE);
            tvOpenVip.setVisibility(View.VISIBLE);
        }
        tvVipType.setText(item.getName());
        tvVipType.setCompoundDrawablePadding(6);
        String price;
        // The price is divided by 100 before "元/年" is added; below 100 the float divisor keeps the
        // fraction, so 50 shows as 0.5元/年.
        if (item.getPrice() >= 100) {
           price = (item.getPrice()/100) + "元/年";
        } else {
            price = (item.getPrice()/100f) +"元/年";
        }
        tvVipPrice.setText(price);
        List<String> can = item.getSummary();
        // Recycled rows still hold the buttons of their last bind, so they are removed first;
        // without this the benefits would pile up.
        rg.removeAllViews();
        for (String s: can) {
            VipButton button = new VipButton(Deerhome.mContext);
            button.setText(s);
            rg.addView(button);
        }
        tvOpenVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still gets the tap,
                // and a null listener makes the tap do nothing.
                if (listener != null) {
                    listener.openVip(item.getId());
                }
            }
        });
    }

    /**
     * This triggers no rebind, so it affects only rows bound afterwards.
     */
    public void setMyVipLevel(int myVipLevel) {
        this.myVipLevel = myVipLevel;
    }

    public void setOpenVipListener(OPenVipClickListener listener){
        this.listener = listener;
    }

    private OPenVipClickListener listener;
    public interface OPenVipClickListener{
        void openVip(int level);
    }
}
