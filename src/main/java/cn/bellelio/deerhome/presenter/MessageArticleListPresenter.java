/*
 * Loads article-type messages page by page for MessageArticleListActivity, and marks a single
 * message as read. getMessageArticle sends artId and isRefresh to the model. On a body with code
 * 10000, the same pair chooses whether the view shows a first page, appends more, or refreshes.
 * setMessageRead only logs a success and updates no view. An ApiException from either request
 * opens the login dialog on token expiry or shows a toast.
 */
package cn.bellelio.deerhome.presenter;

import android.util.Log;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.MessageArticleListContract;
import cn.bellelio.deerhome.entity.MessageArticleInfo;
import cn.bellelio.deerhome.model.MessageArticleListModel;
import cn.bellelio.deerhome.view.MessageArticleListActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageArticleListPresenter extends BasePresenter<MessageArticleListActivity, MessageArticleListModel>
        implements MessageArticleListContract.MessageArticleListPresenterContract {

    public MessageArticleListPresenter(MessageArticleListActivity mView, MessageArticleListModel mModel) {
        super(mView, mModel);
    }

    /**
     * Both lifecycle hooks are empty.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getMessageArticle(int artId, final int isRefresh) {
        mModel.getMessageArticle(artId, isRefresh).enqueue(new Callback<NetworkResponse<MessageArticleInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<MessageArticleInfo>> call, Response<NetworkResponse<MessageArticleInfo>> response) {
                if (response.body() != null && response.body().getCode() == 10000) {
                    // Worked cases: artId 0 with isRefresh 0 calls showMessageArticle. artId 10
                    // with isRefresh 0 calls showMoreMessageArticle. isRefresh 1 calls
                    // refreshMessageArticle whatever artId is. A negative artId with isRefresh 0,
                    // or any other isRefresh value, calls nothing.
                    if (artId == 0 && isRefresh == 0) {

                        mView.showMessageArticle(response.body().getData());

                    } else if (artId > 0 && isRefresh == 0) {
                        mView.showMoreMessageArticle(response.body().getData());

                    } else if (isRefresh == 1) {
                        mView.refreshMessageArticle(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<MessageArticleInfo>> call, Throwable t) {
                t.printStackTrace();

                // Failures that are not ApiException are only printed.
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
    public void setMessageRead(int messageId) {
        mModel.setMessageRead(messageId).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                // A non-success body is ignored without a log, and the view is never told of the
                // outcome.
                if (response.body() != null && response.body().getCode() == 10000){
                    Log.i("000","文章类消息设置已读");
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


}
