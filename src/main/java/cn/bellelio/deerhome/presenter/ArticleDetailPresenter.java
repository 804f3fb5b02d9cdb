/*
 * Serves the article and post detail screen: it loads an article or post by id, pages its
 * comments, favors and unfavors either kind, reports and deletes posts, and passes each outcome to
 * ArticleDetailActivity. Each method enqueues the matching Call from ArticleDetailModel, so
 * results arrive later through a callback rather than as return values. Every callback applies the
 * same test of a non-null body with code 10000 before calling the view. Every failure handler
 * prints the stack trace and, for an ApiException, either opens unLoginDialog(false) when the
 * token has expired or toasts the exception's message. No state is kept between calls beyond the
 * view and model held by BasePresenter.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.ArticelDetailContract;
import cn.bellelio.deerhome.entity.Article;
import cn.bellelio.deerhome.entity.ArticleCommentInfo;
import cn.bellelio.deerhome.entity.Post;
import cn.bellelio.deerhome.model.ArticleDetailModel;
import cn.bellelio.deerhome.view.ArticleDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleDetailPresenter extends BasePresenter<ArticleDetailActivity, ArticleDetailModel> implements ArticelDetailContract.ArticelDetailPresenterContract {
    public ArticleDetailPresenter(ArticleDetailActivity mView, ArticleDetailModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    /**
     * flg, id, lastId and isRefresh go to the model unchanged; isRefresh is also captured by the
     * callback and handed back to showComments with the data, so the view receives the same flag
     * it asked with.
     */
    @Override
    public void getComments(int flg, int id, int lastId, int isRefresh) {
        mModel.getComments(flg,id,lastId,isRefresh).enqueue(new Callback<NetworkResponse<ArticleCommentInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<ArticleCommentInfo>> call, Response<NetworkResponse<ArticleCommentInfo>> response) {
                // A null body or a code other than 10000 yields no showComments call for that
                // page.
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showComments(response.body().getData(),isRefresh);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<ArticleCommentInfo>> call, Throwable t) {
                t.printStackTrace();
                // Failures that are not ApiException are only printed; the view hears nothing.
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getArticleDetail(int id) {
        // The article entity is sent as-is to showArticleDetail; the presenter does not inspect
        // it.
        mModel.getArticleDetail(id).enqueue(new Callback<NetworkResponse<Article>>() {
            @Override
            public void onResponse(Call<NetworkResponse<Article>> call, Response<NetworkResponse<Article>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showArticleDetail(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<Article>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void getPostDetail(int id) {
        // Post details reach the view through shoePostDetail, the method the view exposes under
        // that name.
        mModel.getPostDetail(id).enqueue(new Callback<NetworkResponse<Post>>() {
            @Override
            public void onResponse(Call<NetworkResponse<Post>> call, Response<NetworkResponse<Post>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.shoePostDetail(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<Post>> call, Throwable t) {
                t.printStackTrace();
                // Same split as the other handlers: an expired token opens the login dialog, and
                // any other ApiException becomes a toast.
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Favoring an article and favoring a post both end in showFavorResult(true), so that callback
     * alone does not say which kind was favored.
     */
    @Override
    public void favorAriticle(int id) {
        mModel.favorAriticle(id).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                // Only success is reported and the result flag is always true; a non-success code
                // leaves the view without any favor callback.
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showFavorResult(true);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void favorPost(int id) {
        // Uses the model's post endpoint but the same view callback as favorAriticle.
        mModel.favorPost(id).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showFavorResult(true);
                }
            }

            // Failure handling is identical to favorAriticle's, including the silent drop of
            // non-ApiException throwables.
            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Mirrors favorAriticle for removal: success calls showUnFavorResult(true), and unFavorPost
     * reports through that same method.
     */
    @Override
    public void unFavorArticle(int id) {
        mModel.unFavorArticle(id).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showUnFavorResult(true);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void unFavorPost(int id) {
        // Same as unFavorArticle except for the model method, so the view cannot tell the two
        // apart from the callback.
        mModel.unFavorPost(id).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showUnFavorResult(true);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    /**
     * postId, reasonId and content are forwarded unchanged; the presenter does no validation of
     * them.
     */
    @Override
    public void reportPost(int postId, int reasonId, String content) {
        mModel.reportPost(postId,reasonId,content).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // Reported success is always true; failures come only through the toast or
                    // login dialog in onFailure, or not at all for a bad code.
                    mView.showReportResult(true);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void deletePost(int id) {
        // Deletion is reported as showDeleteResult(true) on success; the presenter does not close
        // or refresh the screen itself.
        mModel.deletePost(id).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showDeleteResult(true);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                // An expired token during deletion prompts login rather than a toast, as with the
                // other actions.
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

}
