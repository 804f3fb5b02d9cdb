/*
 * Loads the user's favorites page by page and routes each page to either a full redisplay or an
 * extra-page view method. getUserFavorite passes afterId and isRefresh to the model unchanged. It
 * then uses the same pair, captured as final values, to pick the view method once the asynchronous
 * response arrives. Failures go to the login dialog or to a toast. No state is shared between
 * calls.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.UserFavoriteContract;
import cn.bellelio.deerhome.entity.FavoriteInfo;
import cn.bellelio.deerhome.model.UserFavoriteModel;
import cn.bellelio.deerhome.view.UserFavoriteActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserFavoritePresenter extends BasePresenter<UserFavoriteActivity, UserFavoriteModel>
        implements UserFavoriteContract.UserFavoritePresenterContract {
    public UserFavoritePresenter(UserFavoriteActivity view, UserFavoriteModel model) {
        super(view, model);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getUserFavorite(final int afterId, final int isRefresh) {
        // afterId and isRefresh must be final because the anonymous callback reads them after this
        // method has returned.
        mModel.getUserFavorite(afterId, isRefresh).enqueue(new Callback<NetworkResponse<FavoriteInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<FavoriteInfo>> call, Response<NetworkResponse<FavoriteInfo>> response) {
                // Both the null check and the code 10000 check must pass; otherwise the response
                // is discarded silently.
                if (response.body() != null && response.body().getCode() == 10000) {
                    // Example: afterId 0 with isRefresh 0 calls showFavoriteInfo, and afterId 12
                    // with isRefresh 0 calls showMoreFavorite. isRefresh 1 always calls
                    // showFavoriteInfo. A negative afterId with isRefresh 0, or isRefresh 2,
                    // reaches no branch.
                    if (afterId == 0 && isRefresh == 0) {
                        mView.showFavoriteInfo(response.body().getData());
                    } else if (afterId > 0 && isRefresh == 0) {
                        mView.showMoreFavorite(response.body().getData());
                    } else if (isRefresh == 1) {
                        mView.showFavoriteInfo(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<FavoriteInfo>> call, Throwable t) {
                t.printStackTrace();
                // Non-ApiException failures get only a stack trace.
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
