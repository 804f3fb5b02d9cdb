/*
 * Sends edited user details to the server and reports the outcome to the user info screen.
 * saveUserInfo hands the UserInfo object to the model and enqueues the call. Success produces a
 * save confirmation, and failures produce either a login prompt or a toast. Unlike its sibling
 * presenters, this one also shows a fixed toast when the failure is not an ApiException.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.UserInfoContract;
import cn.bellelio.deerhome.entity.UserInfo;
import cn.bellelio.deerhome.model.UserInfoModel;
import cn.bellelio.deerhome.view.UserInfoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserInfoPresenter extends BasePresenter<UserInfoActivity, UserInfoModel>
        implements UserInfoContract.UserInfoPresenterContract {
    public UserInfoPresenter(UserInfoActivity view, UserInfoModel model) {
        super(view, model);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void saveUserInfo(UserInfo info) {

        mModel.saveUserInfo(info).enqueue(new Callback<NetworkResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<UserInfo>> call, Response<NetworkResponse<UserInfo>> response) {
                // A null body or a code other than 10000 produces no confirmation and no error
                // message.
                if (response.body() != null && response.body().getCode() == 10000) {
                    // The returned UserInfo is not used; a successful code only triggers
                    // shoeSaveMessage with true and an empty message.
                    mView.shoeSaveMessage(true, "");
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<UserInfo>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                    }
                } else {
                    // Any other throwable, such as a transport error, gets this fixed toast text.
                    mView.showToast("网络异常！");
                }
            }
        });


    }
}
