/*
 * Shows search history as a sectioned list: header rows display the section title and a clear
 * action, and entry rows display one recorded search text. Both kinds of tap go to a single
 * RecordClickListener: clickClear for the header action, and clickRecord with the entry's text.
 * With no listener set, taps do nothing.
 */
package cn.bellelio.deerhome.adapter;

import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.SearchRecordSection;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchRecordAdapter extends BaseSectionQuickAdapter<SearchRecordSection, BaseViewHolder> {
    private RecordClickListener listener;

    public SearchRecordAdapter(int layoutResId, int sectionHeadResId, List<SearchRecordSection> data) {
        super(layoutResId, sectionHeadResId, data);

    }

    @Override
    protected void convertHead(BaseViewHolder helper, SearchRecordSection item) {
        // Header rows use the same SearchRecordSection type as entries, with the title in its
        // header field.
        helper.setText(R.id.tv_title, item.header);
        TextView tvClearRecord = (TextView) helper.itemView.findViewById(R.id.tv_clear_record);

        // A new listener is attached on each bind, so a recycled header forwards to the listener
        // current at tap time.
        tvClearRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickClear();
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchRecordSection item) {
        int position = helper.getAdapterPosition();

        TextView tvContent = (TextView) helper.itemView.findViewById(R.id.tv_record);
        // The record of an entry row lives in t; the same text is captured for the click callback.
        tvContent.setText(item.t.getText());
        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.clickRecord(item.t.getText());
                }
            }
        });

        View line = helper.itemView.findViewById(R.id.line_space);
        // mData holds headers and entries together, so the size counts both; the divider hides
        // only when the adapter position equals that total.
        if (position == mData.size()) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }

    public void setRecordClickListener(RecordClickListener listener) {
        this.listener = listener;
    }

    public interface RecordClickListener {
        void clickClear();
        void clickRecord(String search_text);
    }
}
