/*
 * Loads one history detail by id through AddHistoryDetailModel and pushes the result to
 * AddHistoryDetailActivity. The request runs asynchronously through Retrofit's enqueue. Success
 * means a non-null body whose code is 10000, and failures end in either a token-expired prompt or
 * a toast.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.AddHistoryDetailContract;
import cn.bellelio.deerhome.entity.HistoryDetail;
import cn.bellelio.deerhome.entity.HistoryDetailData;
import cn.bellelio.deerhome.model.AddHistoryDetailModel;
import cn.bellelio.deerhome.view.AddHistoryDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddHistoryDetailPresenter extends BasePresenter<AddHistoryDetailActivity, AddHistoryDetailModel> implements AddHistoryDetailContract.AddHistoryDetailPresenterContract {
    public AddHistoryDetailPresenter(AddHistoryDetailActivity mView, AddHistoryDetailModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void getDetail(int id) {
        mModel.getDetail(id).enqueue(new Callback<NetworkResponse<HistoryDetail<HistoryDetailData>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<HistoryDetail<HistoryDetailData>>> call, Response<NetworkResponse<HistoryDetail<HistoryDetailData>>> response) {
                // A null body or any code other than 10000 is dropped silently, so the view gets
                // no callback in that case.
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showDetail(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<HistoryDetail<HistoryDetailData>>> call, Throwable t) {
                t.printStackTrace();
                // Only ApiException failures reach the user; other throwables are only printed.
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    // An expired token triggers unLoginDialog(false) instead of a toast with the
                    // exception message.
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
