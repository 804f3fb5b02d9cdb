/*
 * Loads the list of inquiry types and a paged order history through Retrofit calls on the model.
 * Replies with code 10000 go to view methods, and order history picks its method from the afterId
 * and isRefresh arguments. Both calls handle failure the same way: an ApiException with an expired
 * token opens the login dialog, other ApiExceptions show their message, and any other failure is
 * only printed.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.InquirySelectContract;
import cn.bellelio.deerhome.entity.InquiryTypes;
import cn.bellelio.deerhome.entity.OrderHistoryInfo;
import cn.bellelio.deerhome.model.InquirySelectModel;
import cn.bellelio.deerhome.view.InquirySelectActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InquirySelectPresenter extends BasePresenter<InquirySelectActivity, InquirySelectModel> implements InquirySelectContract.InquirySelectPresenterContract {

    public InquirySelectPresenter(InquirySelectActivity mView, InquirySelectModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getInquiryTypes() {
        mModel.getInquiryTypes().enqueue(new Callback<NetworkResponse<InquiryTypes>>() {
            @Override
            public void onResponse(Call<NetworkResponse<InquiryTypes>> call, Response<NetworkResponse<InquiryTypes>> response) {
                // A reply without a parsed body, as Retrofit gives for an error status, stops here
                // without telling the view.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 10000) {//成功
                    mView.showInquiryTypes(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<InquiryTypes>> call, Throwable t) {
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
    public void getOrderHistory(final int afterId, final int isRefresh) {
        // The arguments are final so the callback can still choose the view method after the reply
        // arrives.
        mModel.getOrderHistory(afterId, isRefresh).enqueue(new Callback<NetworkResponse<OrderHistoryInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<OrderHistoryInfo>> call, Response<NetworkResponse<OrderHistoryInfo>> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getCode() == 10000) {//成功
                    // Example: afterId 0 with isRefresh 0 shows a first page; afterId 25 with
                    // isRefresh 0 appends; isRefresh 1 replaces the list through the same method
                    // as a first load, whatever afterId is. A negative afterId with isRefresh 0
                    // matches no branch and updates nothing.
                    if (afterId == 0 && isRefresh == 0) {//首次加载
                        mView.showOrderHistory(response.body().getData());
                    } else if (afterId > 0 && isRefresh == 0) {//上拉加载更多
                        mView.showMoreOrderHistory(response.body().getData());
                    } else if (isRefresh == 1) {//下拉刷新
                        mView.showOrderHistory(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<OrderHistoryInfo>> call, Throwable t) {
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
