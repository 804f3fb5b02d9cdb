/*
 * Binds search results of article or post type into list rows, each with a title, category and
 * best marker; post rows add the author's avatar and name, the time and the comment count. The
 * type string picks the row layout while binding and picks the listener callback when the row is
 * clicked. The result's own id is passed on. The listener set through setOnclickSearchInfo is read
 * when a click happens, not when the row is bound.
 */
package cn.bellelio.deerhome.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MSearchAdapter extends BaseQuickAdapter<SearchComplex.ListBean,BaseViewHolder> {

    private OnClickSearArticleListener listener;

    public MSearchAdapter(@LayoutRes int layoutResId, @Nullable List<SearchComplex.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final SearchComplex.ListBean item) {

        int position=helper.getAdapterPosition();
        View lineSpace=helper.itemView.findViewById(R.id.knowledge_line_space);
        View aricleView=helper.itemView.findViewById(R.id.ll_search_article);



        // The handler is set again on each bind and captures this item, so a recycled row reports
        // its current result. Types other than article and post ignore the click, and a null
        // listener drops it.
        aricleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEquals("article",item.getType())){
                    if (listener !=null){
                        listener.onClickArticle(item.getId());
                    }

                }else if (StringUtil.isEquals("post",item.getType())){
                   if (listener != null) {
                       listener.onClickPost(item.getId());
                   }
                }
               }
        });


        // Only the row at mData.size()-1 hides its separator; with three results, only position 2
        // does.
        if (position==mData.size()-1){
            lineSpace.setVisibility(View.GONE);
        }else {
            lineSpace.setVisibility(View.VISIBLE);
        }

        ImageView ivBest=(ImageView)helper.itemView.findViewById(R.id.iv_is_best);
        if (item.getIs_best()==0){
            ivBest.setVisibility(View.GONE);
        }else {
            ivBest.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_knowledge_name,item.getTitle());
        helper.setText(R.id.tv_knowledge_type,item.getCat().getName());
        View postUser=helper.itemView.findViewById(R.id.ll_post_user);


        if (StringUtil.isEquals("article",item.getType()))
        {

            // Posts still receive the summary text but keep the view hidden, so a recycled row
            // switching back to an article needs this visibility call to show it again.
            helper.setVisible(R.id.tv_knowledge_content, true);
            helper.setText(R.id.tv_knowledge_content, item.getSummary());
            helper.setText(R.id.tv_knowledge_time, item.getCreated_at());
            postUser.setVisibility(View.GONE);
        }else if (StringUtil.isEquals("post",item.getType()))

        {
            helper.setVisible(R.id.tv_knowledge_content, false);
            helper.setText(R.id.tv_knowledge_content, item.getSummary());
            helper.setText(R.id.tv_knowledge_time, "回复"+item.getComment_number());

            postUser.setVisibility(View.VISIBLE);
            SimpleDraweeView postUserAvatar=(SimpleDraweeView)helper.itemView.findViewById(R.id.post_user_avatar);
            SearchComplex.ListBean.User user=item.getUser();
            // With no user, the avatar URI and the name are set to empty strings, so a recycled
            // row does not show the previous author.
            if (user!=null){
                postUserAvatar.setImageURI(Uri.parse(StringUtil.getHostImageUrl(user.getHead())));
                helper.setText(R.id.tv_post_user_name, user.getCommunity_name());
            }else {
                postUserAvatar.setImageURI("");
                helper.setText(R.id.tv_post_user_name, "");
            }
               helper.setText(R.id.tv_post_time,item.getCreated_at());
        }

    }

    /**
     * Keeps one listener; calling again replaces it.
     */
    public void setOnclickSearchInfo(OnClickSearArticleListener listener) {
        this.listener = listener;
    }

    public interface OnClickSearArticleListener {
        void onClickArticle(int articleId);

        void onClickPost(int postId);
    }


}
