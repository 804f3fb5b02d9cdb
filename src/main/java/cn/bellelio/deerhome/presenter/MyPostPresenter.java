/*
 * Loads PostList pages for MyPostActivity through MyPostModel. On a body with code 10000, lastId 0
 * with isRefresh 0 and any call with isRefresh 1 both call showPostifo, so a refresh replaces the
 * view the same way a first load does. A positive lastId with isRefresh 0 calls showMorePost. An
 * ApiException opens the login dialog on token expiry or shows a toast; other failures are only
 * printed.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.MyPostContract;
import cn.bellelio.deerhome.entity.PostList;
import cn.bellelio.deerhome.model.MyPostModel;
import cn.bellelio.deerhome.view.MyPostActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostPresenter extends BasePresenter<MyPostActivity, MyPostModel>
        implements MyPostContract.MyPostPresenterContract {
    public MyPostPresenter(MyPostActivity mView, MyPostModel mModel) {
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
    public void getMyPost(final int lastId, final int isRefresh) {

        mModel.getMyPost(lastId, isRefresh).enqueue(new Callback<NetworkResponse<PostList>>() {
            @Override
            public void onResponse(Call<NetworkResponse<PostList>> call, Response<NetworkResponse<PostList>> response) {

                // A null body or any other code leaves the activity untouched.
                if (response.body() != null && response.body().getCode() == 10000) {

                    // Example: (0, 0) and (30, 1) call showPostifo, and (30, 0) calls
                    // showMorePost. A negative lastId with isRefresh 0, or an isRefresh of 2,
                    // calls nothing.
                    if (lastId == 0 && isRefresh == 0) {

                        mView.showPostifo(response.body().getData());
                    } else if (lastId > 0 && isRefresh == 0) {

                        mView.showMorePost(response.body().getData());
                    } else if (isRefresh == 1) {

                        mView.showPostifo(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<PostList>> call, Throwable t) {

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
