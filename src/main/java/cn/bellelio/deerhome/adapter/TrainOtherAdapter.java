/*
 * Binds TrainInfo records to rows showing the poster of the action's video, its name and a count
 * built from times2 and unit2. A tap anywhere on the row is forwarded with the action's id to an
 * OnClickTrainListener set through setOnClickTrain.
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

public class TrainOtherAdapter extends BaseQuickAdapter<TrainInfo, BaseViewHolder> {

    public TrainOtherAdapter(@LayoutRes int layoutResId, @Nullable List<TrainInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TrainInfo item) {
        View train = helper.itemView.findViewById(R.id.ll_train);
        SimpleDraweeView trainPic = (SimpleDraweeView) helper.itemView.findViewById(R.id.pic);
        TextView trainName = (TextView) helper.itemView.findViewById(R.id.tv_drill_name);
        TextView trainTime = (TextView) helper.itemView.findViewById(R.id.tv_drill_time);

        trainPic.setImageURI(StringUtil.getHostImageUrl(item.getAction().getVideo().getPoster()));
        trainName.setText(item.getAction().getName());
        // The two values are joined with no space, so times2 10 and unit2 V give "10V".
        String time = item.getTimes2() + item.getAction().getUnit2();
        trainTime.setText(time);
        // The listener field is read at tap time, so setOnClickTrain may be called before or after
        // binding; while it is null, taps are ignored.
        train.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickTrain(item.getAction().getId());
                }
            }
        });
    }

    private OnClickTrainListener listener;

    public interface OnClickTrainListener {
        void clickTrain(int id);
    }

    public void setOnClickTrain(OnClickTrainListener listener) {
        this.listener = listener;
    }
}
