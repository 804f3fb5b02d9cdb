/*
 * Loads one history record by id for HistoryDetailActivity. getHistoryDetail enqueues the model
 * call and returns at once. When the reply body exists with code 10000, the record goes to
 * showHistoryDetail, and other replies are dropped without notice. Failures are printed. For an
 * ApiException, they either open the unlogin dialog on an expired token or show the message as a
 * toast.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.HistoryDetailContract;
import cn.bellelio.deerhome.entity.HistoryDetail;
import cn.bellelio.deerhome.model.HistoryDetailModel;
import cn.bellelio.deerhome.view.HistoryDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryDetailPesenter extends BasePresenter<HistoryDetailActivity, HistoryDetailModel> implements HistoryDetailContract.HistoryDetailPresenterContract {
    public HistoryDetailPesenter(HistoryDetailActivity mView, HistoryDetailModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getHistoryDetail(int id) {
        // id goes to the model unchanged. Each call enqueues its own request, and each reply that
        // passes the check calls showHistoryDetail.
        mModel.getHistoryDetail(id).enqueue(new Callback<NetworkResponse<HistoryDetail>>() {
            @Override
            public void onResponse(Call<NetworkResponse<HistoryDetail>> call, Response<NetworkResponse<HistoryDetail>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showHistoryDetail(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<HistoryDetail>> call, Throwable t) {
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
