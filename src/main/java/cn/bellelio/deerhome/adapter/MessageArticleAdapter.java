/*
 * Binds each MessageArticle to a list row showing the linked article's title and summary. An
 * unread marker shows when is_read is 0, and the divider under the row disappears for the last
 * item.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.MessageArticle;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MessageArticleAdapter extends BaseQuickAdapter<MessageArticle, BaseViewHolder> {
    public MessageArticleAdapter(@LayoutRes int layoutResId, @Nullable List<MessageArticle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageArticle item) {
        int position = helper.getAdapterPosition();
        ImageView ivTip = (ImageView) helper.itemView.findViewById(R.id.message_tip);
        TextView tvMessageName = (TextView) helper.itemView.findViewById(R.id.tv_message_name);
        TextView tvMessageTime = (TextView) helper.itemView.findViewById(R.id.message_time);
        TextView tvMessageContent = (TextView) helper.itemView.findViewById(R.id.message_content);
        View line = helper.itemView.findViewById(R.id.line);
        // Position is zero-based, so with 5 articles the divider hides only at position 4, the
        // final row; every other row shows it, including a recycled one that was last before.
        if (position == mData.size() - 1) {
            line.setVisibility(View.GONE);
        }else {
            line.setVisibility(View.VISIBLE);
        }
        if (item.getIs_read() == 0) {
            ivTip.setVisibility(View.VISIBLE);
        }else {
            ivTip.setVisibility(View.GONE);
        }

        // Title and summary are read from the nested article, so getArticle() must be non-null for
        // every bound item.
        tvMessageName.setText(item.getArticle().getTitle());
        tvMessageContent.setText(item.getArticle().getSummary());
    }
}
