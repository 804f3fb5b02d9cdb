/*
 * Drives the VIP screen with three independent asynchronous requests: the VIP plan details, a
 * WeChat pay order for a chosen plan, and an Alipay payment string for a chosen plan. Each method
 * enqueues one Retrofit call from the model. On success it hands the unwrapped data to a matching
 * view method: showVipInfo, goToWxPay or goAliPay. The presenter keeps no fields, so the calls may
 * be made in any order and may overlap. Their callbacks arrive in whatever order the responses
 * complete. Every failure path follows the same rule: an expired token opens the login dialog, and
 * other ApiExceptions show their message.
 */
package cn.bellelio.deerhome.presenter;

import android.util.Log;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.VipInfoContract;
import cn.bellelio.deerhome.entity.VipInfo;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;
import cn.bellelio.deerhome.model.VipInfoModel;
import cn.bellelio.deerhome.view.VipInfoAvtvity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipInfoPresenter extends BasePresenter<VipInfoAvtvity, VipInfoModel>
        implements VipInfoContract.VipInfoPresenterContract {
    public VipInfoPresenter(VipInfoAvtvity view, VipInfoModel model) {
        super(view, model);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getVipInfo() {
        // Fetches the plan details with no arguments; the result is shown only on success.
        mModel.getVipInfo().enqueue(new Callback<NetworkResponse<VipInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<VipInfo>> call, Response<NetworkResponse<VipInfo>> response) {
                // A null body or a code other than 10000 leaves the screen unchanged, with no
                // message.
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.showVipInfo(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<VipInfo>> call, Throwable t) {
                t.printStackTrace();
                // Failures that are not ApiException are printed only, so nothing appears on
                // screen for them.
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
     * vipId is passed to the model unchanged; the WeChat order data returned for it goes to
     * goToWxPay.
     */
    @Override
    public void getVipWxPayInfo(int vipId) {

        mModel.getVipWxPayInfo(vipId).enqueue(new Callback<NetworkResponse<WeiXinOrderInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<WeiXinOrderInfo>> call, Response<NetworkResponse<WeiXinOrderInfo>> response) {
                // goToWxPay is called only for a non-null body with code 10000, so a rejected
                // order never starts the WeChat flow.
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.goToWxPay(response.body().getData());
                }

            }

            @Override
            public void onFailure(Call<NetworkResponse<WeiXinOrderInfo>> call, Throwable t) {

                t.printStackTrace();
                // As in the other callbacks, a non-ApiException failure is only printed, and the
                // user gets no message.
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
     * Requests the Alipay payment data for vipId; the server returns it as a single String rather
     * than a structured object.
     */
    @Override
    public void getVipAliPayInfo(int vipId) {

        mModel.getVipAliPayInfo(vipId).enqueue(new Callback<NetworkResponse<String>>() {
            @Override
            public void onResponse(Call<NetworkResponse<String>> call, Response<NetworkResponse<String>> response) {
                // The payment string is logged and then passed to goAliPay only when the body
                // exists and the code is 10000.
                if (response.body() != null && response.body().getCode() == 10000){

                    Log.i("000","获得支付宝开通vip信息______" +response.body().getData());
                    mView.goAliPay(response.body().getData());
                }

            }

            @Override
            public void onFailure(Call<NetworkResponse<String>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = (ApiException) t;
                    // An expired token shows the login dialog instead of the exception message.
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
