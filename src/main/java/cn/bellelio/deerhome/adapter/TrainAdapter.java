/*
 * Binds TrainInfo records to rows showing an action's cover, name, daily schedule and day count,
 * with a button to mark today's training done. Taps on the button, the cover and the info area are
 * forwarded with the action's id to a ClickTrainInfoListener set through setClickTrainListener.
 * Until that listener is set, taps do nothing.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.TrainInfo;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class TrainAdapter extends BaseQuickAdapter<TrainInfo, BaseViewHolder> {


    public TrainAdapter(@LayoutRes int layoutResId, @Nullable List<TrainInfo> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, final TrainInfo item) {
        SimpleDraweeView ivTrainCover = (SimpleDraweeView) helper.itemView.findViewById(R.id.iv_train_cover);
        View trainInfo = helper.itemView.findViewById(R.id.ll_train_info);
        TextView tvTrainName = (TextView) helper.itemView.findViewById(R.id.tv_train_name);
        TextView tvTrainTime = (TextView) helper.itemView.findViewById(R.id.tv_train_time);
        TextView tvDays = (TextView) helper.itemView.findViewById(R.id.tv_days);
        TextView tvComplete = (TextView) helper.itemView.findViewById(R.id.complete_train);
        View line = helper.itemView.findViewById(R.id.line);
        // getAdapterPosition counts header rows too, so with one header in front, the last data
        // row's position equals mData.size() and its divider is hidden.
        int position = helper.getAdapterPosition();
        if (position == mData.size()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        ivTrainCover.setImageURI(StringUtil.getHostImageUrl(item.getAction().getHead()));
        tvTrainName.setText(item.getAction().getName());
        // With times 3, unit U, times2 10 and unit2 V, this builds "每天3U，每U10V".
        String time = "每天" + item.getTimes() + item.getAction().getUnit() + "，" + "每" + item.getAction().getUnit() + item.getTimes2() + item.getAction().getUnit2();
        tvTrainTime.setText(time);
        // Concatenating "" turns the int into text; passing the int itself would make setText
        // treat it as a string resource id.
        tvDays.setText(item.getDays() + "");
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.completeTrain(item.getAction().getId());
                }
            }
        });
        // When is_loged_today is 1 the button is disabled and delivers no clicks, so completeTrain
        // is not called; any other value re-enables it, which a recycled row needs.
        if (item.getIs_loged_today() == 1) {
            tvComplete.setEnabled(false);
        } else {
            tvComplete.setEnabled(true);
        }
        // The cover and the info area both lead to the same detail callback.
        ivTrainCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.goTrainDetail(item.getAction().getId());
                }
            }
        });
        trainInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.goTrainDetail(item.getAction().getId());
                }
            }
        });
    }

    private ClickTrainInfoListener listener;

    public interface ClickTrainInfoListener {
        void completeTrain(int id);

        void goTrainDetail(int id);
    }

    public void setClickTrainListener(ClickTrainInfoListener listener) {
        this.listener = listener;
    }
}
