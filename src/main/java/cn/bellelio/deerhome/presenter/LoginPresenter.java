/*
 * Handles phone login for LoginActivity: it builds the login image URL, requests a verification
 * code with the phone and image code, and then submits the phone with that code. On a successful
 * login, the user info is saved in SettingManager first. Two follow-up requests are then started
 * without waiting for them: getOSSToken fetches the image and video STS tokens, and
 * regitXiaoMiPushId submits the stored regid. The view is told of the login right after these are
 * enqueued. A failure that is an ApiException opens the login dialog on token expiry or shows a
 * toast; other failures are only printed.
 */
package cn.bellelio.deerhome.presenter;

import android.util.Log;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.LoginContract;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.StsInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.model.LoginModel;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.view.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter extends BasePresenter<LoginActivity, LoginModel> implements
        LoginContract.LoginPresenterContract {
    public LoginPresenter(LoginActivity mView, LoginModel mModel) {
        super(mView, mModel);
    }

    /**
     * No request is made here. The result is Api.host applied to the fixed base string, followed
     * by the phone number, "&rand=" and num; for phoneNum "123" and num 42 it ends in
     * "123&rand=42".
     */
    @Override
    public String getLoginImage(String phoneNum, int num) {
        return Api.host("https://api.app.example/login/image?phone=") + phoneNum + "&rand=" + num;
    }

    @Override
    public void getVcode(String phone, String imageCode) {
        mModel.getVcode(phone, imageCode).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {

                // Each branch checks the body for null again. Code 10000 calls showReSend, 405
                // calls showImageCode, and 400 or 0 toast the server message. A null body or any
                // other code changes nothing on screen; only codes in these four branches are
                // logged.
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.showReSend();

                    Log.i("0001", response.body().getCode() + response.body().getMessage());

                } else if (response.body() != null && response.body().getCode() == 405) {

                    mView.showImageCode();

                    Log.i("0002", response.body().getCode() + response.body().getMessage());
                } else if (response.body() != null && response.body().getCode() == 400) {

                    String msg = response.body().getMessage();
                    Log.i("0003", response.body().getCode() + response.body().getMessage());

                    mView.showToast(msg);

                } else if (response.body() != null && response.body().getCode() == 0) {

                    String msg = response.body().getMessage();
                    Log.i("0004", response.body().getCode() + response.body().getMessage());
                    mView.showToast(msg);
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
    public void userLogin(String phone, String vCode) {
        mModel.login(phone, vCode).enqueue(new Callback<NetworkResponse<LoginInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<LoginInfo>> call, Response<NetworkResponse<LoginInfo>> response) {
                if (response.body() != null && response.body().getCode() == 10000) {

                    // info is taken from the body without a null check. Its token is used for both
                    // follow-up requests below, each prefixed with "token=".
                    LoginInfo info = response.body().getData();

                    //保存用户数据
                    SettingManager.getInstance().saveUserInfo(info);

                    //获取OSStoken
                    getOSSToken("token=" + info.getToken());

                    //获取小米pushId并提交
                    regitXiaoMiPushId("token=" + info.getToken());

                    // An is_register of 1 gives loginSuccess(false); any other value, 0 included,
                    // gives loginSuccess(true). This runs before the OSS tokens or the push id are
                    // confirmed, so neither may be stored yet when the view reacts.
                    if (info.getIs_register() == 1) {
                        mView.loginSuccess(false);
                    } else {
                        mView.loginSuccess(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<LoginInfo>> call, Throwable t) {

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
     * Sends the regid stored in SettingManager along with device info from PhoneUtil and the fixed
     * string "Android"; the token arrives already prefixed. When no regid is stored, nothing is
     * sent and only an error log is written. Both success and failure of the request are only
     * logged and never shown to the user.
     */
    private void regitXiaoMiPushId(String token) {

        String userAgent = PhoneUtil.getPhoneBaseInfo();
        String regid = SettingManager.getInstance().getRegid();

        if (regid != null) {

            Log.i("000", regid);

            Api.getApiServer().regictXiaoMiPushId(userAgent, token, regid, "Android")
                    .enqueue(new Callback<NetworkResponse>() {

                @Override
                public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                    if (response.body() != null && response.body().getCode() == 10000) {
                        Log.i("000", "提交pushId成功！");
                    }
                }

                @Override
                public void onFailure(Call<NetworkResponse> call, Throwable t) {
                    t.printStackTrace();

                    Log.i("000", "提交pushId失败！");
                }
            });
        } else {
            Log.e("000", regid + "=======null");
        }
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


    /**
     * Makes two independent getSts requests with the same user agent and token, one for "image"
     * and one for "video". Each success stores its own StsInfo in SettingManager, and each failure
     * is only printed. As a result, one token can be saved while the other is not, and the two may
     * finish in either order.
     */
    private void getOSSToken(String token) {

        String userAgent = PhoneUtil.getPhoneBaseInfo();
        Api.getApiServer().getSts(userAgent, token, "image")
                .enqueue(new Callback<NetworkResponse<StsInfo>>() {
                    @Override
                    public void onResponse(Call<NetworkResponse<StsInfo>> call, Response<NetworkResponse<StsInfo>> response) {
                        if (response.body() != null && response.body().getCode() == 10000) {
                            SettingManager.getInstance().saveOSSImageToken(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetworkResponse<StsInfo>> call, Throwable t) {
                        t.printStackTrace();

                    }
                });

        Api.getApiServer().getSts(userAgent, token, "video")
                .enqueue(new Callback<NetworkResponse<StsInfo>>() {
                    @Override
                    public void onResponse(Call<NetworkResponse<StsInfo>> call, Response<NetworkResponse<StsInfo>> response) {
                        if (response.body() != null && response.body().getCode() == 10000) {
                            SettingManager.getInstance().saveOSSVideoToken(response.body().getData());
                        }
                    }

                    @Override
                    public void onFailure(Call<NetworkResponse<StsInfo>> call, Throwable t) {
                        t.printStackTrace();

                    }
                });
    }
}
