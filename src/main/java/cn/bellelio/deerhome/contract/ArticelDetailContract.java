/*
 * Backs a detail screen that shows a post or an article with its comments. Each presenter method
 * has a model method with the same name and parameters, and the model method returns a Retrofit
 * Call. Reads reach the view as detail objects, while like, unlike, report and delete each reach
 * it as a single success flag.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.Article;
import cn.bellelio.deerhome.entity.ArticleCommentInfo;
import cn.bellelio.deerhome.entity.Post;

import retrofit2.Call;

public interface ArticelDetailContract {
    /**
     * Likes, unlikes, reports and deletes return a bare NetworkResponse with no typed payload,
     * unlike the three reads.
     */
    interface ArticalDetailModelContract {
        //获取帖子详情
        Call<NetworkResponse<Post>> getPostDetail(int postId);

        //获取帖子评论内容
        Call<NetworkResponse<ArticleCommentInfo>> getComments(int commentType, int articleId, int afterId, int isRefresh);

        //获取文章详情
        Call<NetworkResponse<Article>> getArticleDetail(int articleId);

        //点赞帖子
        Call<NetworkResponse> favorPost(int postId);

        //取消帖子点赞
        Call<NetworkResponse> unFavorPost(int postId);

        //点赞文章
        Call<NetworkResponse> favorAriticle(int articleId);

        //取消文章点赞
        Call<NetworkResponse> unFavorArticle(int articleId);
        // 举报帖子
        Call<NetworkResponse> reportPost(int postId,int reasonId, String  content);
        // 删除帖子
        Call<NetworkResponse>  deletePost(int postId);
    }

    interface ArticelDetailViewContract {

        void shoePostDetail(Post postInfo);

        /**
         * isRefresh is handed back with the comments, so the view knows whether they replace the list.
         */
        void showComments(ArticleCommentInfo comments, int isRefresh);

        void showArticleDetail(Article article);

        /**
         * Post likes and article likes have no separate callbacks, so this one flag serves both;
         * showUnFavorResult is shared the same way.
         */
        void showFavorResult(boolean success);

        void showUnFavorResult(boolean success);

        void showReportResult(boolean success);

        void showDeleteResult(boolean success);
    }

    /**
     * All nine methods return void, so callers see results only through the seven view callbacks.
     */
    interface ArticelDetailPresenterContract {
        //获取帖子详情
        void getPostDetail(int postId);

        //获取帖子评论内容
        void getComments(int commentType, int articleId, int afterId, int isRefresh);

        //获取文章详情
        void getArticleDetail(int articleId);

        //点赞帖子
        void favorPost(int postId);

        //取消帖子点赞
        void unFavorPost(int postId);

        //点赞文章
        void favorAriticle(int articleId);

        //取消文章点赞
        void unFavorArticle(int articleId);

        // 举报帖子
        void  reportPost(int postId,int reasonId, String  content);
        // 删除帖子
        void  deletePost(int postId);

    }
}
