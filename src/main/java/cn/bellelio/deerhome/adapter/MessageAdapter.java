/*
 * Binds each Message to one list row: title, creation time and content go into text views, an
 * unread marker shows when is_read is 0, and a divider under the row is shown or hidden by
 * position. The base adapter inflates the layout passed to the constructor and calls convert for
 * each row it binds.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.Message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    public MessageAdapter(@LayoutRes int layoutResId, @Nullable List<Message> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Message item) {
        ImageView ivTip = (ImageView) helper.itemView.findViewById(R.id.message_tip);
        TextView tvMessageName = (TextView) helper.itemView.findViewById(R.id.tv_message_name);
        TextView tvMessaegeTime = (TextView) helper.itemView.findViewById(R.id.message_time);
        TextView tvMessageContent = (TextView) helper.itemView.findViewById(R.id.message_content);
        View line = helper.itemView.findViewById(R.id.line);
        // Both visibility branches are set because view holders are recycled and would otherwise
        // keep the previous row's state. The divider hides only when the adapter position equals
        // the list size; for 3 messages that is position 3.
        if (helper.getAdapterPosition() == mData.size()) {
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
        if (item.getIs_read() == 0) {
            ivTip.setVisibility(View.VISIBLE);
        }else {
            ivTip.setVisibility(View.GONE);
        }

        tvMessageName.setText(item.getTitle());
        tvMessaegeTime.setText(item.getCreated_at());
        tvMessageContent.setText(item.getContent());
    }
}
