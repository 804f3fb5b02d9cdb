/*
 * Binds the day numbers of a month to calendar cells. A 0 is drawn as a blank cell, and positive
 * numbers show the day, a marker for days in the signed-in list, and a background for today.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.util.DateUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DateAdapter extends BaseQuickAdapter<Integer,BaseViewHolder> {
    /**
     * Holds day strings as returned by DateUtil.getDayofMonth; a day's marker shows when its
     * string is in this list.
     */
    private List<String> status = new ArrayList<>();
    public DateAdapter(@LayoutRes int layoutResId, @Nullable List<Integer> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer integer) {
        View viewDay=helper.itemView.findViewById(R.id.view_day);
        TextView dateTv=helper.itemView.findViewById(R.id.date);
        ImageView marker=helper.itemView.findViewById(R.id.maker);
        View todayBackground=helper.itemView.findViewById(R.id.today_background);
        if (integer == 0){
            viewDay.setVisibility(View.GONE);
        }else {
            viewDay.setVisibility(View.VISIBLE);
        }
        if (integer > 0) {
            // The day number is passed to DateUtil minus one, so day 1 is looked up as 0. The same
            // conversion is used for the today check below.
            if (status.contains(DateUtil.getDayofMonth(integer - 1))) {
                marker.setVisibility(View.VISIBLE);
            } else {
                marker.setVisibility(View.GONE);
            }
        }
        if (integer > 0){
            if (StringUtil.isEquals(DateUtil.getDayofMonth(integer-1), DateUtil.getTodayInfo())){
                todayBackground.setVisibility(View.VISIBLE);
            }else {
                todayBackground.setVisibility(View.GONE);
            }
        }
        // Zero is also written as "0". It stays hidden only because the day view above is GONE.
        dateTv.setText("" + integer);

    }

    /**
     * 设置当月签到状态
     * @param status
     */
    public void setOnSignedSuccess(List<String> status){
        // Stores the given list itself, not a copy, and does not notify the adapter, so the caller
        // must refresh for markers already drawn to change.
        this.status=status;
    }
}
