/*
 * Binds article comments to rows that show avatar, name, time and text, and reports taps on a
 * row's reply button to a single registered listener. The listener is read only when the tap
 * happens, so it can be set before or after the data is shown. It receives the comment's id and
 * the author's name, or an empty name when either is missing.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.ArticleComment;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ArticleCommentAdapter extends BaseQuickAdapter<ArticleComment,BaseViewHolder> {
    /**
     * Single receiver for reply taps; it stays null until setOnClickCommentListener is called, and
     * taps are then ignored.
     */
    private OnClickCommentListener listener;
    public ArticleCommentAdapter(@LayoutRes int layoutResId, @Nullable List<ArticleComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ArticleComment item) {
        SimpleDraweeView commentAvatar=helper.itemView.findViewById(R.id.comment_avatar);
        TextView tvCommentName=helper.itemView.findViewById(R.id.tv_comment_name);
        TextView tvCommentTime=helper.itemView.findViewById(R.id.tv_comment_time);
        TextView tvRespond=helper.itemView.findViewById(R.id.tv_respond);
        TextView tvCommentContent=helper.itemView.findViewById(R.id.comment_content);
        // A null head or name clears the view so a recycled row does not keep the previous
        // comment's avatar or name.
        if (item.getUser().getHead()!=null){
            commentAvatar.setImageURI(StringUtil.getHostImageUrl(item.getUser().getHead()));
        }else {
            commentAvatar.setImageURI("");
        }
        if (item.getUser().getCommunity_name()!=null){
            tvCommentName.setText(item.getUser().getCommunity_name());
        }else {
            tvCommentName.setText("");
        }
        // A new click listener is set on each bind, replacing the old one, so the handler always
        // refers to the comment now bound to the row.
        tvRespond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    // Defaults to an empty string so the listener never gets a null name.
                    String userNmae="";
                    if (item.getUser()!=null && item.getUser().getCommunity_name()!=null){
                        userNmae=item.getUser().getCommunity_name();
                    }
                    listener.onClickComment(item.getId(),userNmae);
                }
            }
        });

        tvCommentTime.setText(item.getCreated_at());
        tvCommentContent.setText(item.getContent());

    }

    /**
     * Replaces any earlier listener; passing null turns off reply callbacks.
     */
    public void setOnClickCommentListener(OnClickCommentListener listener){
        this.listener=listener;
    }

    /**
     * Receives the id of the comment whose reply button was tapped and the author's name, which
     * may be empty.
     */
    public interface OnClickCommentListener{
        void onClickComment(int commentId, String userName);
    }
}
