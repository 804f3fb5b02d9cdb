/*
 * Drives the training list fragment: it finds a patient, loads that patient's training list, and
 * logs trainings. getTrainList and addTrainLog both take a patientId. getPatient is where this
 * class supplies one, passing the first patient's id to initPatient. Each call is enqueued
 * asynchronously, and only a reply whose body exists with code 10000 reaches the fragment.
 * Failures share the ApiException handling of the other presenters.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.DrillFragmentContract;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.TrainInfoList;
import cn.bellelio.deerhome.model.DrillFragmentModel;
import cn.bellelio.deerhome.view.DrillFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DrillFragmentPresenter extends BasePresenter<DrillFragment, DrillFragmentModel> implements DrillFragmentContract.DrillFragmentPresenterContract {
    public DrillFragmentPresenter(DrillFragment mView, DrillFragmentModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getTrainList(int patientId) {
        mModel.getTrainList(patientId).enqueue(new Callback<NetworkResponse<TrainInfoList>>() {
            @Override
            public void onResponse(Call<NetworkResponse<TrainInfoList>> call, Response<NetworkResponse<TrainInfoList>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // The whole TrainInfoList goes to showTrains exactly as returned.
                    mView.showTrains(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<TrainInfoList>> call, Throwable t) {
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
    public void getPatient() {
        mModel.getPatien().enqueue(new Callback<NetworkResponse<List<PatientInfo>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<PatientInfo>>> call, Response<NetworkResponse<List<PatientInfo>>> response) {
                // The size check keeps get(0) from throwing on an empty list, and with no patients
                // the fragment gets no call. With several patients only the first, in the server's
                // order, is used: ids 7 and 12 give initPatient(7).
                if (response.body()!=null&&response.body().getCode()==10000&&response.body().getData().size()>0){
                    mView.initPatient(response.body().getData().get(0).getId());

                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<PatientInfo>>> call, Throwable t) {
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
    public void addTrainLog(int patientId, int trainId) {
        mModel.addTrainLog(patientId,trainId).enqueue(new Callback<NetworkResponse>() {
            @Override
            public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // trainId is captured from the method argument, not read from the reply. The
                    // fragment can therefore tell which entry was logged even when several log
                    // requests are pending.
                    mView.showAddLog(true,trainId);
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
