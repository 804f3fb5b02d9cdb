/*
 * Pages through the user's coupons and redeems coupon codes for CouponInfoActivity.
 * getMyCouponInfo enqueues a page request keyed by afterId and isRefresh. The callback captures
 * those same two arguments and uses them to decide whether the page replaces the list or is
 * appended to it. addCouponInfo sends a code and passes the resulting coupon to the view. When the
 * body is missing or carries another code, it shows the HTTP response message instead. Failures in
 * both methods follow the shared ApiException pattern.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.CouponInfoContract;
import cn.bellelio.deerhome.entity.CouponInfo;
import cn.bellelio.deerhome.entity.MyCouponInfo;
import cn.bellelio.deerhome.model.CouponInfoModel;
import cn.bellelio.deerhome.view.CouponInfoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponInfoPresenter extends BasePresenter<CouponInfoActivity, CouponInfoModel> implements CouponInfoContract.CouponInfoPresenterContract {
    public CouponInfoPresenter(CouponInfoActivity mView, CouponInfoModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getMyCouponInfo(int afterId, int isRefresh) {
        // Both arguments go to the model unchanged and are read again in onResponse. Each callback
        // therefore reacts to the values of its own call, even when another page request is still
        // pending.
        mModel.getMyCouponInfo(afterId,isRefresh).enqueue(new Callback<NetworkResponse<MyCouponInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<MyCouponInfo>> call, Response<NetworkResponse<MyCouponInfo>> response) {
                if (response.body()!=null){
                    // For example, afterId 0 with isRefresh 0 shows the first page, and afterId 25
                    // with isRefresh 0 appends. afterId 25 with isRefresh 1 replaces the list,
                    // because the refresh branch does not look at afterId.
                    if (response.body().getCode()==10000){
                        // A later page (afterId > 0) is added to the list; the first page and a
                        // refresh replace it. Nothing reaches the view when isRefresh is 0 and
                        // afterId is negative, or when isRefresh is neither 0 nor 1.
                        if (afterId==0&&isRefresh==0){
                            mView.showMyCouponInfo(response.body().getData());
                        }else if (afterId>0&&isRefresh==0){
                            mView.addMoreCouponInfo(response.body().getData());
                        }else if (isRefresh==1){
                            mView.showMyCouponInfo(response.body().getData());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<MyCouponInfo>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException= (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void addCouponInfo(String code) {
        mModel.addCouponInfo(code).enqueue(new Callback<NetworkResponse<CouponInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CouponInfo>> call, Response<NetworkResponse<CouponInfo>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.addCouponInfo(response.body().getData());
                }else {
                    // response.message() is Retrofit's HTTP status message, not text from the
                    // body. A body that exists but carries another code still shows the HTTP text.
                    mView.showToast(response.message());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<CouponInfo>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException= (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }
}
