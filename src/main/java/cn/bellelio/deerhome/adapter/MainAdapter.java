/*
 * Drives a multi-type home list with three sections: a training block showing up to two training
 * entries, a case block showing one case or a no-data message, and knowledge rows for articles or
 * posts. The constructor maps each type constant to its section layout. convert switches on the
 * holder's view type and casts the item to the entity that type carries, so each item's type must
 * match its class. Every click goes through the single OnClickSectionListener set by
 * setOnClickSection, which is checked for null at click time.
 */
package cn.bellelio.deerhome.adapter;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.entity.MainFragmentInfo;
import cn.bellelio.deerhome.entity.Train;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.DateUtil;
import cn.bellelio.deerhome.util.StringUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MainAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {


    /**
     * View type constants. Each one selects both the layout registered in the constructor and the
     * branch taken in convert.
     */
    public static final int TRAIN=0;
    public static final int CASE=1;
    public static final int ARTICLE=2;

    private OnClickSectionListener listener;

    public MainAdapter(List<MultiItemEntity> data) {
        super(data);

        // BaseMultiItemQuickAdapter inflates the layout registered for an item's type, so these
        // registrations must be done before the first bind.
        addItemType(TRAIN,R.layout.section_drill);
        addItemType(CASE,R.layout.section_case);
        addItemType(ARTICLE,R.layout.section_knowledge);


    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        int position=helper.getAdapterPosition();
        // Read on every bind, even for sections that do not use it. Only post rows in the ARTICLE
        // branch prepend it to the user's head path.
        String ossEndPoint=SettingManager.getInstance().getOSSEndPoint();

        switch (helper.getItemViewType()){

            case TRAIN:
               View trainMore=helper.itemView.findViewById(R.id.ll_train);
                View trainInfo=helper.itemView.findViewById(R.id.ll_train_info);
                TextView tvNoData=(TextView)helper.itemView.findViewById(R.id.tv_no_train);
                View train1=helper.itemView.findViewById(R.id.ll_train_1);
                View train2=helper.itemView.findViewById(R.id.ll_train_2);


                SimpleDraweeView trainPic1=(SimpleDraweeView)helper.itemView.findViewById(R.id.pic_1);
                SimpleDraweeView trainPic2=(SimpleDraweeView)helper.itemView.findViewById(R.id.pic_2);
                TextView trainName1=(TextView)helper.itemView.findViewById(R.id.tv_drill_name1);
                TextView trainName2=(TextView)helper.itemView.findViewById(R.id.tv_drill_name2);
                TextView trainTime1=(TextView)helper.itemView.findViewById(R.id.tv_drill_time1);
                TextView trainTime2=(TextView)helper.itemView.findViewById(R.id.tv_drill_time2);

                // TRAIN items must be Train instances; any other class here throws
                // ClassCastException.
                final Train train=(Train) item;
                // The more link always reports 0 to onClickTrain, not an entry id.
                trainMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                       if (listener !=null){
                           listener.onClickTrain(0);
                       }
                    }
                });
                // An empty list shows the no-data text in place of the info block.
                if (train.getTrainBeanList().size()==0){
                    trainInfo.setVisibility(View.GONE);
                    tvNoData.setVisibility(View.VISIBLE);

                }else {
                    trainInfo.setVisibility(View.VISIBLE);
                    tvNoData.setVisibility(View.GONE);


                    MainFragmentInfo.TrainBean trainBean1=null;
                    MainFragmentInfo.TrainBean trainBean2=null;

                     // With two or more entries, both slots are filled from indices 0 and 1 and
                     // later entries are not shown. With exactly one entry, slot 1 is filled and
                     // slot 2 is made INVISIBLE rather than GONE, so it keeps its space in the
                     // layout.
                     if (train.getTrainBeanList().size()>=2){
                        trainBean1=train.getTrainBeanList().get(0);
                        trainBean2=train.getTrainBeanList().get(1);

                        train1.setVisibility(View.VISIBLE);
                        train2.setVisibility(View.VISIBLE);
                     }else {
                         trainBean1=train.getTrainBeanList().get(0);
                         trainBean2=null;
                         train1.setVisibility(View.VISIBLE);
                         train2.setVisibility(View.INVISIBLE);
                     }



                    if (trainBean1!=null) {
                        trainPic1.setImageURI(Uri.parse(StringUtil.getHostImageUrl(trainBean1.getHead())));
                        trainName1.setText(trainBean1.getText());
                        trainTime1.setText(trainBean1.getMeta());
                        // The click reads the list again at click time instead of using
                        // trainBean1, so it reports whatever id sits at index 0 at that moment.
                        trainPic1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClickTrain(train.getTrainBeanList().get(0).getId());
                                }
                            }
                        });

                    }

                    // With one entry trainBean2 is null, so slot 2's picture, texts and click
                    // handler keep what a recycled row last set; the slot is only hidden.
                    if (trainBean2!=null){
                        trainPic2.setImageURI(Uri.parse(StringUtil.getHostImageUrl(trainBean2.getHead())));
                        trainName2.setText(trainBean2.getText());
                        trainTime2.setText(trainBean2.getMeta());

                        trainPic2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onClickTrain(train.getTrainBeanList().get(1).getId());
                                }
                            }
                        });

                    }

                }

                break;
            case CASE:
                View caseMore=helper.itemView.findViewById(R.id.ll_case);
                final View caseInfo=helper.itemView.findViewById(R.id.ll_case_info);
                TextView tvNoCase=(TextView)helper.itemView.findViewById(R.id.tv_no_case);

                caseMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.goHistory();
                        }
                    }
                });

                MainFragmentInfo.CaseBean caseBean=(MainFragmentInfo.CaseBean)item;
                // A case counts as absent when its title is null, empty, or the literal text null
                // compared through StringUtil.isEquals. In that case the no-case message is shown
                // instead of the info block.
                if (caseBean.getTitle() == null || caseBean.getTitle().isEmpty()||StringUtil.isEquals("null",caseBean.getTitle())) {
                    caseInfo.setVisibility(View.GONE);
                    tvNoCase.setVisibility(View.VISIBLE);

                } else{
                    caseInfo.setVisibility(View.VISIBLE);
                    tvNoCase.setVisibility(View.GONE);

                    // The action is stored as the view's tag and the view itself is handed to
                    // onClickSection, so a listener can read the action from the tag of the view
                    // it receives.
                    caseInfo.setTag(caseBean.getAction());

                    caseInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener !=null){
                                listener.onClickSection(caseInfo);
                            }
                        }
                    });

                    helper.setText(R.id.tv_case_name,caseBean.getTitle());
                    helper.setText(R.id.tv_case_time,DateUtil.getSimpleDate(caseBean.getData().getDate()));
                    helper.setText(R.id.tv_case_content,caseBean.getSummary());
                }



                break;
            case ARTICLE:
                final MainFragmentInfo.ArticleBean article=(MainFragmentInfo.ArticleBean)item;
                View articleTitle=helper.itemView.findViewById(R.id.ll_knowledge_title);
                // Tapping the section title calls goFoucs with 1.
                articleTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener !=null){
                            listener.goFoucs(1);
                        }
                    }
                });
                View lineSpace=helper.itemView.findViewById(R.id.knowledge_line_space);



                View articleView=helper.itemView.findViewById(R.id.ll_main_article);
                // The click dispatches on the article's type: article ids go to onClickAriticle,
                // post ids go to onClickPost, and other types are ignored.
                articleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (StringUtil.isEquals("article",article.getType())){
                            if (listener !=null){
                                listener.onClickAriticle(article.getId());
                            }

                       }else if (StringUtil.isEquals("post",article.getType())){
                          if (listener != null) {
                              listener.onClickPost(article.getId());
                          }
                       }
                    }
                });


                // The section title is shown only on the row at adapter position 3; every other
                // ARTICLE row hides it.
                if (position!=3){
                    articleTitle.setVisibility(View.GONE);
                }else {
                    articleTitle.setVisibility(View.VISIBLE);
                }

                if (position==mData.size()){
                    lineSpace.setVisibility(View.GONE);
                }else {
                    lineSpace.setVisibility(View.VISIBLE);
                }

                ImageView ivBest=(ImageView)helper.itemView.findViewById(R.id.iv_is_best);
                // Only an is_best of 0 hides the best marker.
                if (article.getIs_best()==0){
                    ivBest.setVisibility(View.GONE);
                }else {
                    ivBest.setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.tv_knowledge_name,article.getTitle());
                helper.setText(R.id.tv_knowledge_type,article.getCat().getName());
                View postUser=helper.itemView.findViewById(R.id.ll_post_user);

                TextView tvSumm=(TextView)helper.itemView.findViewById(R.id.tv_knowledge_content);
                // A summary that is null or only whitespace hides the content view. Visibility is
                // decided before the type branch, so this rule applies to both articles and posts.
                if (article.getSummary() == null || article.getSummary().trim().isEmpty()) {
                    tvSumm.setVisibility(View.GONE);
                }else {
                    tvSumm.setVisibility(View.VISIBLE);
                }

                // Articles show their formatted creation time in the time view. Posts put a fixed
                // prefix and the comment count in that view and show their time in tv_post_time
                // instead.
                if (StringUtil.isEquals("article",article.getType()))
                {
                    tvSumm.setText(article.getSummary());
                    helper.setText(R.id.tv_knowledge_time,DateUtil.getSimpleDate(article.getCreated_at()));
                    postUser.setVisibility(View.GONE);
                }else if (StringUtil.isEquals("post",article.getType()))

                {
                    tvSumm.setText(article.getSummary());
                    helper.setText(R.id.tv_knowledge_time, "回复"+article.getComment_number());

                    postUser.setVisibility(View.VISIBLE);
                    SimpleDraweeView postUserAvatar=(SimpleDraweeView)helper.itemView.findViewById(R.id.post_user_avatar);
                    MainFragmentInfo.ArticleBean.User user=article.getUser();
                    if (user!=null){
                        // The head path is appended to the OSS endpoint by plain concatenation
                        // rather than through StringUtil.getHostImageUrl. If user is null, the
                        // avatar and name keep a recycled row's values.
                        postUserAvatar.setImageURI(ossEndPoint+user.getHead());
                        helper.setText(R.id.tv_post_user_name, user.getCommunity_name());
                    }
                    helper.setText(R.id.tv_post_time,DateUtil.getSimpleDate(article.getCreated_at()));
                }


                break;
        }
    }

    /**
     * Holds one listener shared by all three sections; setting it again replaces the earlier one.
     */
    public void setOnClickSection(OnClickSectionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for every clickable part of the home list; which one fires depends on the section
     * that was clicked.
     */
    public interface OnClickSectionListener{
        void onClickSection(View section);

        void goHistory();

        /**
         * Receives 0 from the more link, or a training entry's id from a picture click.
         */
        void onClickTrain(int action);

        void goFoucs(int index);

        void onClickAriticle(int articleId);

        void onClickPost(int postId);
    }
}
