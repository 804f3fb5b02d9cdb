/*
 * Drives an order payment screen. It loads the inquiry order and the user's base info and asks the
 * server for a price under a VIP flag and coupon. It then either fetches payment data for
 * goToWxPay or goToAliPay, or settles the order through freeOrderPay. getPrice and the three
 * payment calls each take the same orderId, VIP flag and couponId. The price shown matches the
 * payment requested only if the activity passes identical values to both. Each call is
 * asynchronous and reports to the activity only on code 10000. Failures print the trace and
 * surface an ApiException as a login dialog or a toast.
 */
package cn.bellelio.deerhome.presenter;

import android.util.Log;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.OrderPayContract;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.UserBaseInfo;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;
import cn.bellelio.deerhome.model.OrderPayModel;
import cn.bellelio.deerhome.view.OrderPayActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPayPresenter extends BasePresenter<OrderPayActivity,OrderPayModel> implements OrderPayContract.OrderPayPresenterContract {
    public OrderPayPresenter(OrderPayActivity mView, OrderPayModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getInquiryOrder(int orderId) {
        // The order found by orderId is shown through showInquiryOrderInfo. A null body or another
        // code leaves the screen without order details.
        mModel.getInquiryOrder(orderId).enqueue(new Callback<NetworkResponse<InquiryOrder>>() {
            @Override
            public void onResponse(Call<NetworkResponse<InquiryOrder>> call, Response<NetworkResponse<InquiryOrder>> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                        mView.showInquiryOrderInfo(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<InquiryOrder>> call, Throwable t) {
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
    public void getWxOrderInfo(int orderId, int vipPay, int couponId) {
        // vipPay and couponId go to the server unchanged, and nothing here compares them with the
        // price last shown.
        mModel.getWxOrderInfo(orderId,vipPay,couponId).enqueue(new Callback<NetworkResponse<WeiXinOrderInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<WeiXinOrderInfo>> call, Response<NetworkResponse<WeiXinOrderInfo>> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                        // The order data is handed over as received, and the payment itself starts
                        // in the activity's goToWxPay.
                        mView.goToWxPay(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<WeiXinOrderInfo>> call, Throwable t) {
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
    public void getAliOrderInfo(int orderId, int vipPay, int couponId) {
        // This payment payload is a plain String rather than a structured object, and it is passed
        // straight to goToAliPay.
        mModel.getAliOrderInfo(orderId,vipPay,couponId).enqueue(new Callback<NetworkResponse<String>>() {
            @Override
            public void onResponse(Call<NetworkResponse<String>> call, Response<NetworkResponse<String>> response) {
                if (response.body()!=null){
                    if(response.body().getCode()==10000){
                        mView.goToAliPay(response.body().getData());
                        // Writes the full payment string to the device log at info level under tag
                        // "000", after the activity has already received it.
                        Log.i("000","支付宝订单——————————"+response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<String>> call, Throwable t) {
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
    public void getPrice(int orderId, final int isVip, int couponId) {
        // isVip is final so the callback can read it and tell showPrice which mode the returned
        // price belongs to.
        mModel.getPrice(orderId,isVip,couponId).enqueue(new Callback<NetworkResponse<Integer>>() {
            @Override
            public void onResponse(Call<NetworkResponse<Integer>> call, Response<NetworkResponse<Integer>> response) {
                if (response.body()!=null){
                    if(response.body().getCode()==10000){
                        // Any isVip other than 0 counts as VIP. isVip 0 calls showPrice(price,
                        // false), while isVip 1 or 2 calls showPrice(price, true).
                        if(isVip==0){
                            mView.showPrice(response.body().getData(),false);
                        }else{
                            mView.showPrice(response.body().getData(),true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<Integer>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = ((ApiException) t);
                    if (mApiException.isTokenExpried()) {
                        mView.unLoginDialog(false);
                    } else {
                        mView.showToast(mApiException.getMessage());
                        // After the toast, a price of -1 with false is sent, giving the activity a
                        // value it can treat as no price. An expired token skips this step and
                        // shows only the login dialog. Non-ApiException failures call neither.
                        mView.showPrice(-1,false);
                    }
                }
            }
        });
    }

    @Override
    public void freeOrderPay(int orderId, int isVip, int couponId) {
        // No data is read from the raw NetworkResponse, only its code, and a 10000 reply leads to
        // showFreePay.
        mModel.freeOrderPay(orderId,isVip,couponId).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                        mView.showFreePay();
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

    @Override
    public void getUserInfo() {
        // Takes no arguments, so which user's base info is loaded is settled below this class.
        mModel.getUserInfo().enqueue(new Callback<NetworkResponse<UserBaseInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<UserBaseInfo>> call, Response<NetworkResponse<UserBaseInfo>> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                        mView.showUserInfo(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<UserBaseInfo>> call, Throwable t) {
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
