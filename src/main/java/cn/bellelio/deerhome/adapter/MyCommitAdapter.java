/*
 * Shows the signed-in user's comments, one per row. The top of each row shows the current user's
 * avatar and community name from SettingManager, then the comment's time and text, then a card for
 * the commented object. For posts, the card shows the poster's avatar, name and time plus a reply
 * count, and hides the summary. For any other object type, it shows the summary and the object's
 * time, and hides the poster block. The best badge, title and category are filled the same way in
 * both cases.
 */
package cn.bellelio.deerhome.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.MyComment;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyCommitAdapter extends BaseQuickAdapter<MyComment, BaseViewHolder> {
    private OnClickCommitListener listener;
    public MyCommitAdapter(@LayoutRes int layoutResId, @Nullable List<MyComment> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyComment item) {
        SimpleDraweeView ivUserAvatar = (SimpleDraweeView) helper.itemView.findViewById(R.id.user_avatar);
        TextView tvUserName = (TextView) helper.itemView.findViewById(R.id.user_name);
        TextView tvCommitTime = (TextView) helper.itemView.findViewById(R.id.commit_time);
        TextView tvCommitContent = (TextView) helper.itemView.findViewById(R.id.tv_commit_content);
        View parenterPost = helper.itemView.findViewById(R.id.ll_post_user);
        SimpleDraweeView ivPostAvatar = (SimpleDraweeView) helper.itemView.findViewById(R.id.post_user_avatar);
        TextView tvPostName = (TextView) helper.itemView.findViewById(R.id.tv_post_user_name);
        TextView tvPostTime = (TextView) helper.itemView.findViewById(R.id.tv_post_time);
        ImageView ivBest = (ImageView) helper.itemView.findViewById(R.id.iv_is_best);
        TextView tvTitle = (TextView) helper.itemView.findViewById(R.id.tv_knowledge_name);
        TextView tvSum = (TextView) helper.itemView.findViewById(R.id.tv_knowledge_content);
        TextView tvCat = (TextView) helper.itemView.findViewById(R.id.tv_knowledge_type);
        TextView tvArticleTime = (TextView) helper.itemView.findViewById(R.id.tv_knowledge_time);

        // The author block comes from the stored login, not from the item, since every row is the
        // current user's own comment; getUserInfo() is dereferenced, so it must not return null
        // here.
        LoginInfo loginInfo = SettingManager.getInstance().getUserInfo();
        if (loginInfo.getHead() != null) {
            ivUserAvatar.setImageURI(StringUtil.getHostImageUrl(loginInfo.getHead()));
        }
        if (loginInfo.getCommunity_name() != null) {
            tvUserName.setText(loginInfo.getCommunity_name());
        }
        tvCommitTime.setText(item.getCreated_at());
        tvCommitContent.setText(item.getContent());
        // The literal "post" selects the post layout; every other object type takes the else
        // branch.
        if (StringUtil.isEquals("post", item.getObject_type())) {
            parenterPost.setVisibility(View.VISIBLE);

            // The poster is optional: both the user and each of its fields are checked for null
            // before use.
            if (item.getObject().getUser() != null && item.getObject().getUser().getHead() != null) {
                ivPostAvatar.setImageURI(StringUtil.getHostImageUrl(item.getObject().getUser().getHead()));
            }
            if (item.getObject().getUser() != null && item.getObject().getUser().getCommunity_name() != null) {
                tvPostName.setText(item.getObject().getUser().getCommunity_name());
            }
            tvSum.setVisibility(View.GONE);
            tvPostTime.setText(item.getObject().getCreated_at());
            // For posts, the bottom time view holds the reply count instead, e.g. 12 comments
            // renders as "12 回复" (12 replies), while the post's own time goes into the poster
            // block.
            tvArticleTime.setText(item.getObject().getComment_number()+" 回复");
        }else {
            tvSum.setVisibility(View.VISIBLE);
            // Non-post objects show their summary and put their creation time in the bottom time
            // view.
            tvSum.setText(item.getObject().getSummary());
            parenterPost.setVisibility(View.GONE);
            tvArticleTime.setText(item.getObject().getCreated_at());
        }
        // is_best 0 hides the badge; any other value shows it.
        if (item.getObject().getIs_best() == 0) {
            ivBest.setVisibility(View.GONE);
        }else {
            ivBest.setVisibility(View.VISIBLE);
        }

        tvTitle.setText(item.getObject().getTitle());
        // getCat() is dereferenced for every item, so each commented object needs a category.
        tvCat.setText(item.getObject().getCat().getName());

    }

    public void setOnClickCommitListener(OnClickCommitListener listener) {
        this.listener = listener;
    }

    /**
     * Callback taking the object type and id of a comment's target; an instance is stored by
     * setOnClickCommitListener.
     */
    public interface OnClickCommitListener {
        void onClickCommit(String object_type, int object_id);
    }
}
