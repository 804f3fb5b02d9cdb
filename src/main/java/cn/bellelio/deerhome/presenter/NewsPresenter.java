/*
 * Loads message lists and message-article lists for a news fragment and marks a message as read,
 * each through an asynchronous Retrofit call taken from the model. A callback passes data to the
 * fragment only when the body exists and its code is 10000. All other replies are dropped without
 * notice. Failures print the stack trace, and only an ApiException reaches the user.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.NewsContract;
import cn.bellelio.deerhome.entity.MessageArticleInfo;
import cn.bellelio.deerhome.entity.MessageInfo;
import cn.bellelio.deerhome.model.NewsModel;
import cn.bellelio.deerhome.view.NewsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewsPresenter extends BasePresenter<NewsFragment, NewsModel> implements NewsContract.NewsPresenterContract {
    public NewsPresenter(NewsFragment mView, NewsModel mModel) {
        super(mView, mModel);
    }
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getMesageInfo(final int afterId, final int isRefresh) {
        // afterId and isRefresh are final because the callback, which runs after this method has
        // returned, reads them to pick the view method for the page.
        mModel.getMessageList(afterId, isRefresh).enqueue(new Callback<NetworkResponse<MessageInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<MessageInfo>> call, Response<NetworkResponse<MessageInfo>> response) {
                // Retrofit leaves the body null for a non-2xx HTTP reply, so such replies end here
                // with no view update.
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {
                        // afterId 0 with isRefresh 0 is a first load, and afterId 25 with
                        // isRefresh 0 appends a later page. isRefresh 1 refreshes whatever afterId
                        // is. A negative afterId with isRefresh 0, or isRefresh 2, matches no
                        // branch, and the data is discarded.
                        if (afterId == 0 && isRefresh == 0) {
                            mView.showMessageInfo(response.body().getData());
                        }else if (afterId > 0 && isRefresh == 0) {
                            mView.showMoreMessageInfo(response.body().getData());
                        }else if (isRefresh == 1) {
                            mView.showRefreshMessageInfo(response.body().getData());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<MessageInfo>> call, Throwable t) {
                t.printStackTrace();
                // A plain IOException, such as a dropped connection, is only logged and leaves the
                // view unchanged.
                if (t instanceof ApiException) {
                    ApiException mApiException = ((ApiException) t);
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
    public void getMessageArticleInfo(int afterId, int isRefresh) {
        // Here afterId and isRefresh go only to the model, and every successful page goes to
        // showArticleInfo. The fragment must therefore tell a first load from a later page itself.
        mModel.getMessageArticleList(afterId, isRefresh).enqueue(new Callback<NetworkResponse<MessageArticleInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<MessageArticleInfo>> call, Response<NetworkResponse<MessageArticleInfo>> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {
                        mView.showArticleInfo(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<MessageArticleInfo>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = ((ApiException) t);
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
    public void setNewsIsRead(int id) {
        // The raw NetworkResponse type means no data is read from the reply, only its code, and a
        // success changes nothing on screen.
        mModel.setNewsIsRead(id).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body() != null) {
                    if (response.body().getCode() == 10000) {

                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = ((ApiException) t);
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
