/*
 * Drives the add-history screen: it fetches the case card video types, looks up the patient id to
 * bind, and submits a new entry as either a milestone or a progress record depending on a flag.
 * Every request is enqueued asynchronously on the model's Call and reports back to
 * AddHistoryActivity only on a non-null body with code 10000. All failures follow one pattern: the
 * stack trace is printed, an ApiException with an expired token opens unLoginDialog(false), and
 * any other ApiException is shown as a toast.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.AddHistoryContract;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.model.AddHistoryModel;
import cn.bellelio.deerhome.view.AddHistoryActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddHistoryPresenter extends BasePresenter<AddHistoryActivity,AddHistoryModel> implements AddHistoryContract.AddHistoryPresenterContract {

    public AddHistoryPresenter(AddHistoryActivity mView, AddHistoryModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getCaseCardVideo() {
        // The video type data is passed whole to initVideoType; nothing is filtered or cached
        // here.
        mModel.getCaseCardVideo().enqueue(new Callback<NetworkResponse<CaseCardVideoInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CaseCardVideoInfo>> call, Response<NetworkResponse<CaseCardVideoInfo>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.initVideoType(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<CaseCardVideoInfo>> call, Throwable t) {
                t.printStackTrace();
                // Throwables that are not ApiException end after the stack trace, leaving the
                // screen without feedback.
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
                    if (mApiException.isTokenExpried()){
                        mView.unLoginDialog(false);
                    }else {
                        mView.showToast(mApiException.getMessage());
                    }
                }
            }
        });
    }

    /**
     * flag selects the endpoint: 1 posts a milestone, 2 posts progress, and any other value sends
     * no request and produces no callback. parientId, des and video are forwarded unchanged to
     * whichever model call is chosen.
     */
    @Override
    public void addHistory(int flag, int parientId, String des, List<PostCardVideo> video) {
        if (flag == 1){
            // The raw NetworkResponse type is used because only the code is checked; the response
            // data is ignored.
            mModel.historyAddMilestone(parientId,des,video).enqueue(new Callback<NetworkResponse>() {
                @Override
                public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                    if (response.body()!=null&&response.body().getCode()==10000){
                        // The view is told only of success, always with true; a failing code or
                        // null body gives no addHistory call.
                        mView.addHistory(true);
                    }
                }

                @Override
                public void onFailure(Call<NetworkResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (t instanceof ApiException){
                        ApiException mApiException = (ApiException) t;
                        if (mApiException.isTokenExpried()){
                            mView.unLoginDialog(false);
                        }else {
                            mView.showToast(mApiException.getMessage());
                        }
                    }
                }
            });
        }else if (flag == 2){
            // Same handling as the milestone branch, differing only in the model method called.
            mModel.historyAddProgress(parientId,des,video).enqueue(new Callback<NetworkResponse>() {
                @Override
                public void onResponse(Call<NetworkResponse> call, Response<NetworkResponse> response) {
                    if (response.body()!=null&&response.body().getCode()==10000){
                        mView.addHistory(true);
                    }
                }

                @Override
                public void onFailure(Call<NetworkResponse> call, Throwable t) {
                    t.printStackTrace();
                    if (t instanceof ApiException){
                        ApiException mApiException = (ApiException) t;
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

    @Override
    public void getParientInfo() {
        // Fetches the patient list but binds only the first entry's id; a list of three patients,
        // for example, binds patientInfos.get(0).getId() and ignores the rest.
        mModel.getPatientInfo().enqueue(new Callback<NetworkResponse<List<PatientInfo>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<PatientInfo>>> call, Response<NetworkResponse<List<PatientInfo>>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    List<PatientInfo> patientInfos = response.body().getData();
                    // The size check keeps get(0) in range; with an empty list bindPaientInfo is
                    // not called.
                    if (patientInfos.size()>0){
                        mView.bindPaientInfo(patientInfos.get(0).getId());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<PatientInfo>>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException){
                    ApiException mApiException = (ApiException) t;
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
