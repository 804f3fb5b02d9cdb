/*
 * Loads the home screen data for MainFragment and pages in further articles. getInfo fetches one
 * MainFragmentInfo for the screen. getMore fetches a list of MainFragmentInfo.ArticleBean for a
 * given afterId and hands it to showMore. Only a body with code 10000 reaches the view. An
 * ApiException opens the login dialog on token expiry and otherwise shows a toast; in getInfo,
 * error code 402 also leads to goCompleteUserInfo.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.MainContract;
import cn.bellelio.deerhome.entity.MainFragmentInfo;
import cn.bellelio.deerhome.model.MainFragmentModel;
import cn.bellelio.deerhome.view.MainFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainFragmentPresenter extends BasePresenter<MainFragment, MainFragmentModel> implements
        MainContract.MainPresenterContract {
    public MainFragmentPresenter(MainFragment mView, MainFragmentModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void getInfo() {
        mModel.getInfo().enqueue(new Callback<NetworkResponse<MainFragmentInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<MainFragmentInfo>> call, Response<NetworkResponse<MainFragmentInfo>> response) {
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.showInfo(response.body().getData());
                }
            }


            @Override
            public void onFailure(Call<NetworkResponse<MainFragmentInfo>> call, Throwable t) {

                // The stack trace is printed for every failure, but only an ApiException gets a
                // reaction on screen.
                t.printStackTrace();

                if (t instanceof ApiException) {

                    ApiException mApiException = (ApiException) t;

                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);

                    } else {
                        mView.showToast(mApiException.getMessage());

                        // This runs only when the token has not expired, and after showToast, so
                        // the message appears before goCompleteUserInfo is called.
                        if (mApiException.getmErrorCode() == 402) {
                            mView.goCompleteUserInfo();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void getMore(String afterId) {

        // afterId is passed to the model as given; it is not checked here.
        mModel.getMore(afterId).enqueue(new Callback<NetworkResponse<List<MainFragmentInfo.ArticleBean>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<MainFragmentInfo.ArticleBean>>> call, Response<NetworkResponse<List<MainFragmentInfo.ArticleBean>>> response) {
                if (response.body() != null && response.body().getCode() == 10000) {

                    mView.showMore(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<MainFragmentInfo.ArticleBean>>> call, Throwable t) {
                // This handler prints no stack trace and has no 402 case. Failures that are not
                // ApiException are dropped without output.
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
     * Both lifecycle hooks are empty.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
