/*
 * Binds a mixed list of knowledge entries and posts to rows in a RecyclerView, choosing one of two
 * row layouts by each item's view type. Both row kinds fill title, category, time and a "best"
 * marker through the same view ids, and both hide the bottom separator on the last row of the
 * list. Post rows also show the author's avatar and name, and put a reply count where knowledge
 * rows show their time.
 */
package cn.bellelio.deerhome.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.KnowledgeList;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ArticalAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * View type codes registered in the constructor: 0 maps to the knowledge row layout and 1 to
     * the post row layout.
     */
    public static final int ARTICAL_TYPE_KNOWLEDGE = 0;//发布综合条目
    public static final int ARTICAL_TYPE_POST = 1;//发布帖子条目

    public ArticalAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ARTICAL_TYPE_KNOWLEDGE, R.layout.item_knowledge);
        addItemType(ARTICAL_TYPE_POST, R.layout.item_post);
    }

    /**
     * Casts each item to the entity class that matches its view type, so an item must report the
     * type code matching its real class or the cast fails.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Read at bind time and compared with the data size below: with 5 items, only position 4
        // counts as last.
        int position = helper.getAdapterPosition();
        switch (helper.getItemViewType()) {
            case ARTICAL_TYPE_KNOWLEDGE:
                KnowledgeList.ListBean knowledge = (KnowledgeList.ListBean) item;
                ImageView ivBest = (ImageView) helper.itemView.findViewById(R.id.iv_is_best);
                // An is_best of 0 hides the marker; any other value shows it.
                if (knowledge.getIs_best() == 0) {
                    ivBest.setVisibility(View.GONE);
                } else {
                    ivBest.setVisibility(View.VISIBLE);
                }
                helper.setText(R.id.tv_knowledge_name, knowledge.getTitle());
                helper.setText(R.id.tv_knowledge_type, knowledge.getCat().getName());
                // A null or empty summary hides the content view, so no empty gap is left in the
                // row.
                if (knowledge.getSummary() == null || knowledge.getSummary().isEmpty()){
                    helper.setVisible(R.id.tv_knowledge_content, false);
                }else {
                    helper.setVisible(R.id.tv_knowledge_content, true);
                    helper.setText(R.id.tv_knowledge_content, knowledge.getSummary());
                }

                helper.setText(R.id.tv_knowledge_time, knowledge.getCreated_at());
                View lineSpace = (View) helper.itemView.findViewById(R.id.knowledge_line_space);
                // Setting both branches matters because rows are recycled: a view that was last
                // hides its separator, and it must show it again when reused at another position.
                if (position == mData.size() - 1) {
                    lineSpace.setVisibility(View.GONE);
                }else {
                    lineSpace.setVisibility(View.VISIBLE);
                }
                break;
            case ARTICAL_TYPE_POST:
                // Post rows reuse the knowledge layout's view ids for title, category, content and
                // time, so the same ids must exist in both layouts.
                PostList.ListBean post = (PostList.ListBean) item;
                ImageView isBest = (ImageView) helper.itemView.findViewById(R.id.iv_is_best);
                if (post.getIs_best() == 0) {
                    isBest.setVisibility(View.GONE);
                } else {
                    isBest.setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.tv_knowledge_name, post.getTitle());

                helper.setText(R.id.tv_knowledge_type, post.getCat().getName());
                // Posts never show a summary, so the content view is always hidden.
                helper.setVisible(R.id.tv_knowledge_content, false);
                // The time slot shows the reply count, for example "回复12" for 12 comments; the
                // post's own time goes to tv_post_time below.
                helper.setText(R.id.tv_knowledge_time, "回复" + post.getComment_number());

                SimpleDraweeView postUserAvatar = (SimpleDraweeView) helper.itemView.findViewById(R.id.post_user_avatar);

                PostList.ListBean.UserBean user = post.getUser();
                // When user is null, the avatar and name are cleared, so a recycled row drops its
                // earlier values.
                if (user != null) {
                    // The head value is turned into a full image URL by StringUtil before Fresco
                    // loads it.
                    postUserAvatar.setImageURI(Uri.parse(StringUtil.getHostImageUrl(user.getHead())));
                    helper.setText(R.id.tv_post_user_name, post.getUser().getCommunity_name());
                } else {
                    postUserAvatar.setImageURI("");
                    helper.setText(R.id.tv_post_user_name, "");
                }

                helper.setText(R.id.tv_post_time, post.getCreated_at());
                View line = (View) helper.itemView.findViewById(R.id.knowledge_line_space);
                // Same last-row rule as the knowledge branch: the separator is hidden only when
                // this row is the final item.
                if (position == mData.size() - 1) {
                    line.setVisibility(View.GONE);
                }else {
                    line.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
