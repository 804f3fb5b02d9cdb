/*
 * Shows one training action for a patient on DrillDetailActivity and records that the patient did
 * it. getTrainDetail and addTrainLog each enqueue one model call keyed by the same patientId and
 * actionId pair. Each reports back only when the reply body exists with code 10000. Failures are
 * printed. For an ApiException, they either open the unlogin dialog on an expired token or show
 * the message.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.DrillDetailContract;
import cn.bellelio.deerhome.entity.TrainDetail;
import cn.bellelio.deerhome.model.DrillDetailModel;
import cn.bellelio.deerhome.view.DrillDetailActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrillDetailPresenter extends BasePresenter<DrillDetailActivity, DrillDetailModel> implements DrillDetailContract.DrillDetailPresenterContract {
    public DrillDetailPresenter(DrillDetailActivity mView, DrillDetailModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getTrainDetail(int patientId, int actionId) {
        // patientId and actionId go to the model unchanged, and nothing here checks that either
        // one is positive.
        mModel.getTrainDetail(patientId,actionId).enqueue(new Callback<NetworkResponse<TrainDetail>>() {
            @Override
            public void onResponse(Call<NetworkResponse<TrainDetail>> call, Response<NetworkResponse<TrainDetail>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.showTrainDetail(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<TrainDetail>> call, Throwable t) {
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
    public void addTrainLog(int patientId, int actionId) {
        // The raw NetworkResponse type is used because only its code is read; any data in the body
        // is ignored.
        mModel.addTrainLog(patientId,actionId).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // Only true is ever passed. A reply with another code leaves the view without
                    // any call.
                    mView.showAddLog(true);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse> call, Throwable t) {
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
