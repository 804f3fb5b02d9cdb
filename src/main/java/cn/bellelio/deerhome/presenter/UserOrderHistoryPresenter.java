/*
 * Loads the user's order history in pages for the order history screen. The afterId cursor and the
 * isRefresh flag go to the model unchanged and are captured as final values. When the asynchronous
 * response arrives, they decide whether the data replaces what is shown or is added as a further
 * page. Failures are reported through the same login dialog or toast pattern as the other
 * presenters, and no fields are kept between calls.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.UserOrderHIistoryContract;
import cn.bellelio.deerhome.entity.UserOrderHistory;
import cn.bellelio.deerhome.model.UserOrderHistoryModel;
import cn.bellelio.deerhome.view.UserOrderHistoryActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserOrderHistoryPresenter extends BasePresenter<UserOrderHistoryActivity,UserOrderHistoryModel>
        implements UserOrderHIistoryContract.UserOrderHistoryPresenterContract{
    public UserOrderHistoryPresenter(UserOrderHistoryActivity view, UserOrderHistoryModel model) {
        super(view, model);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getOrderHistory(final int afterId, final int isRefresh) {
        mModel.getOrderHistory(afterId,isRefresh).enqueue(new Callback<NetworkResponse<UserOrderHistory>>() {
            @Override
            public void onResponse(Call<NetworkResponse<UserOrderHistory>> call, Response<NetworkResponse<UserOrderHistory>> response) {
                // A response is used only when the body exists and its code is 10000.
                if (response.body()!=null && response.body().getCode() == 10000){
                    // Example: afterId 0 with isRefresh 0, or isRefresh 1 with any afterId, calls
                    // showOrder. afterId 7 with isRefresh 0 calls showMoreOrder. A negative
                    // afterId with isRefresh 0, or an isRefresh value other than 0 or 1, calls
                    // neither.
                    if (afterId == 0 && isRefresh == 0){
                        mView.showOrder(response.body().getData());
                    }else if (afterId > 0 && isRefresh == 0){
                        mView.showMoreOrder(response.body().getData());
                    }else if (isRefresh == 1){
                        mView.showOrder(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<UserOrderHistory>> call, Throwable t) {
                t.printStackTrace();
                // Throwables that are not ApiException are only printed, so the screen gets no
                // feedback for them.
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
