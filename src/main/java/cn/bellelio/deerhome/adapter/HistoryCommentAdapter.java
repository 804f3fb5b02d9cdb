/*
 * Binds each HistoryComment into a row with the commenter's avatar and name, the comment's
 * creation time and its content, plus a divider whose visibility depends on the row's adapter
 * position. Avatar and name are always written, falling back to empty values, so a recycled row
 * never keeps the previous commenter.
 */
package cn.bellelio.deerhome.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.HistoryComment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HistoryCommentAdapter extends BaseQuickAdapter<HistoryComment,BaseViewHolder> {


    public HistoryCommentAdapter(@LayoutRes int layoutResId, @Nullable List<HistoryComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryComment item) {
        SimpleDraweeView commentAvatar=(SimpleDraweeView)helper.itemView.findViewById(R.id.comment_avatar);
        TextView tvCommentName=(TextView)helper.itemView.findViewById(R.id.tv_comment_name);
        TextView tvCommentTime=(TextView)helper.itemView.findViewById(R.id.tv_comment_time);
        TextView tvCommentContent=(TextView)helper.itemView.findViewById(R.id.comment_content);
        View linespace=helper.itemView.findViewById(R.id.comment_line);

        //filling image
        if (item.getUser().getHead()!=null){
            commentAvatar.setImageURI(Uri.parse(item.getUser().getHead()));
        }else {
            commentAvatar.setImageURI("");
        }


        if(item.getUser().getName()!=null){
            tvCommentName.setText(item.getUser().getName());
        }else {
            tvCommentName.setText("");
        }





        // Time and content are written as the raw strings from the entity, with no date
        // formatting.
        tvCommentTime.setText(item.getCreated_at());
        tvCommentContent.setText(item.getContent());

        if (helper.getAdapterPosition()==mData.size()){
            linespace.setVisibility(View.GONE);
        }else {
            linespace.setVisibility(View.VISIBLE);
        }


    }
}
