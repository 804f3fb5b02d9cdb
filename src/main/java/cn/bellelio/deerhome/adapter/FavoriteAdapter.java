/*
 * Binds each Favorite entry into a list row, showing the wrapped object's title, category, summary
 * and best marker, and for post entries also the posting user's avatar and name and the entry's
 * time. The object_type string chooses the row layout while binding and also chooses the listener
 * callback when the row is clicked. A click passes the wrapped object's id, not the favorite's own
 * data. The listener is read at click time, so it can be set or replaced through
 * setOnclickFavoriteListener after rows are bound.
 */
package cn.bellelio.deerhome.adapter;

import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.Favorite;
import cn.bellelio.deerhome.entity.UserInfo;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class FavoriteAdapter extends BaseQuickAdapter<Favorite,BaseViewHolder> {


    /**
     * Receiver of row clicks; it stays null until setOnclickFavoriteListener is called, and each
     * click checks it, so clicks before then do nothing.
     */
    private OnClickFavoriteListener listener;

    public FavoriteAdapter(@LayoutRes int layoutResId, @Nullable List<Favorite> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, final Favorite item) {

        int position=helper.getAdapterPosition();
        View lineSpace=helper.itemView.findViewById(R.id.knowledge_line_space);
        View aricleView=helper.itemView.findViewById(R.id.ll_search_article);



        // A new handler is set on every bind, replacing the one a recycled row held. It captures
        // this item, so the id sent always belongs to the row's current entry. Types other than
        // article and post do nothing on click.
        aricleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEquals("article",item.getObject_type())){
                    if (listener !=null){
                        listener.onClickArticle(item.getObject().getId());
                    }

                }else if (StringUtil.isEquals("post",item.getObject_type())){
                    if (listener != null) {
                        listener.onClickPost(item.getObject().getId());
                    }
                }
            }
        });


        // Hides the separator under the final row, using the holder's adapter position at bind
        // time; a recycled row shows it again.
        if (position==mData.size()-1){
            lineSpace.setVisibility(View.GONE);
        }else {
            lineSpace.setVisibility(View.VISIBLE);
        }

        ImageView ivBest=(ImageView)helper.itemView.findViewById(R.id.iv_is_best);
        // Any nonzero is_best shows the marker and only 0 hides it. Both branches set visibility,
        // so a recycled row does not keep the previous entry's state.
        if (item.getObject().getIs_best()==0){
            ivBest.setVisibility(View.GONE);
        }else {
            ivBest.setVisibility(View.VISIBLE);
        }

        helper.setText(R.id.tv_knowledge_name,item.getObject().getTitle());
        helper.setText(R.id.tv_knowledge_type,item.getObject().getCat().getName());
        View postUser=helper.itemView.findViewById(R.id.ll_post_user);


        // An entry whose type is neither article nor post leaves content, time and the post user
        // block as the recycled row last had them.
        if (StringUtil.isEquals("article",item.getObject_type()))
        {
            helper.setText(R.id.tv_knowledge_content,item.getObject().getSummary());
            helper.setText(R.id.tv_knowledge_time, item.getCreated_at());
            postUser.setVisibility(View.GONE);
        }else if (StringUtil.isEquals("post",item.getObject_type()))

        {
            helper.setText(R.id.tv_knowledge_content, item.getObject().getSummary());
            // For posts the time view holds a fixed prefix followed by the comment count, so a
            // count of 12 shows the prefix then 12.
            helper.setText(R.id.tv_knowledge_time, "回复"+item.getObject().getComment_number());

            postUser.setVisibility(View.VISIBLE);
            SimpleDraweeView postUserAvatar=(SimpleDraweeView)helper.itemView.findViewById(R.id.post_user_avatar);

            UserInfo user=item.getObject().getUser();
            // When the user is null, or has a null head, the avatar and name keep whatever the
            // recycled row showed before. A null or empty community name shows a fixed placeholder
            // instead.
            if (user!=null){
                if (user.getHead()!=null) {
                    postUserAvatar.setImageURI(Uri.parse(StringUtil.getHostImageUrl(user.getHead())));
                }

                if (user.getCommunity_name() != null && !user.getCommunity_name().isEmpty()) {
                    helper.setText(R.id.tv_post_user_name, user.getCommunity_name());
                } else {
                    helper.setText(R.id.tv_post_user_name,"匿名");
                }

            }


               helper.setText(R.id.tv_post_time,item.getCreated_at());
        }

    }

    /**
     * Stores a single listener; a later call replaces the earlier one.
     */
    public void setOnclickFavoriteListener(OnClickFavoriteListener listener) {
        this.listener = listener;
    }

    public interface OnClickFavoriteListener {
        void onClickArticle(int articleId);

        void onClickPost(int postId);
    }



}
