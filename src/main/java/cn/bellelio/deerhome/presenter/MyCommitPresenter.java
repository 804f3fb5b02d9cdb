/*
 * Loads MyCommentInfo pages for MyCommitActivity through MyCommitModel. On a body with code 10000,
 * commentId and isRefresh choose the view method. A first load and a refresh both call
 * showCimmitView, so a refresh is shown the same way as a first page, while a positive commentId
 * with isRefresh 0 calls showMoreCommit. An ApiException opens the login dialog on token expiry or
 * shows a toast; other failures are only printed.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.MyCommitContract;
import cn.bellelio.deerhome.entity.MyCommentInfo;
import cn.bellelio.deerhome.model.MyCommitModel;
import cn.bellelio.deerhome.view.MyCommitActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCommitPresenter extends BasePresenter<MyCommitActivity, MyCommitModel>
        implements MyCommitContract.MyCommitPresenterContract {
    public MyCommitPresenter(MyCommitActivity mView, MyCommitModel mModel) {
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
    public void getMyCommitInfo(final int commentId, final int isRefresh) {

        mModel.getMyCommitInfo(commentId, isRefresh).enqueue(new Callback<NetworkResponse<MyCommentInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<MyCommentInfo>> call, Response<NetworkResponse<MyCommentInfo>> response) {

                // A null body or any other code calls no view method.
                if (response.body() != null && response.body().getCode() == 10000) {

                    // Example: (0, 0) and (15, 1) both end in showCimmitView, while (15, 0) ends
                    // in showMoreCommit. A negative commentId with isRefresh 0, or an isRefresh
                    // other than 0 or 1, reaches no view method.
                    if (commentId == 0 && isRefresh == 0) {

                        mView.showCimmitView(response.body().getData());
                    } else if (commentId > 0 && isRefresh == 0) {

                        mView.showMoreCommit(response.body().getData());
                    } else if (isRefresh == 1) {

                        mView.showCimmitView(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<MyCommentInfo>> call, Throwable t) {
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
