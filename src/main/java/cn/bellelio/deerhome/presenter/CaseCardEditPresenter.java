/*
 * Loads and saves a case card for the CaseCardEditActivity screen. Each of the four request
 * methods turns a view request into an asynchronous call from CaseCardEditModel. Each enqueues a
 * Retrofit call and returns at once, so the view hears back only later through the callback. A
 * reply whose body is present with code 10000 passes its data to a view method, and any other
 * reply is dropped without notice. Failures all follow one pattern: an ApiException with an
 * expired token opens the unlogin dialog, any other ApiException shows its message, and other
 * throwables are only printed.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.CaseCardEditContract;
import cn.bellelio.deerhome.entity.CaseCardDemo;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.model.CaseCardEditModel;
import cn.bellelio.deerhome.view.CaseCardEditActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseCardEditPresenter extends BasePresenter<CaseCardEditActivity, CaseCardEditModel> implements CaseCardEditContract.CaseCardEditPresenterContract {
    public CaseCardEditPresenter(CaseCardEditActivity mView, CaseCardEditModel mModel) {
        super(mView, mModel);
    }

    /**
     * create and destroy are empty because the class declares no fields of its own to prepare or
     * release.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getCaseCardDemo() {
        mModel.getCaseCardDemo().enqueue(new Callback<NetworkResponse<CaseCardDemo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CaseCardDemo>> call, Response<NetworkResponse<CaseCardDemo>> response) {
                // The demo template goes to initCaseCard. When the body is null or carries another
                // code, the view gets no call at all.
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.initCaseCard(response.body().getData());
                }

            }

            @Override
            public void onFailure(Call<NetworkResponse<CaseCardDemo>> call, Throwable t) {
                // The trace is printed first so that every failure leaves some record, even one
                // that is not an ApiException and so reaches no view method.
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException= (ApiException) t;
                    // An expired token takes precedence: the toast with the exception message is
                    // shown only when isTokenExpried() is false.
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
    public void getCaseCardVideo() {
       // Fetches the data that initVideoType builds from. This call does not depend on
       // getCaseCardDemo, so the two replies may arrive in either order.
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
    public void getPatientCaseCard(int patientId) {
        // patientId is passed to the model unchecked, and that patient's card fills the form
        // through fitPatientCard.
        mModel.getPatientCaseCard(patientId).enqueue(new Callback<NetworkResponse<CaseCardInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CaseCardInfo>> call, Response<NetworkResponse<CaseCardInfo>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    mView.fitPatientCard(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<CaseCardInfo>> call, Throwable t) {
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
    public void updateCaseCard(CaseCardInfo cardInfo, List<PostCardVideo> videos) {
        // Sends the edited card together with the chosen videos in a single call. The CaseCardInfo
        // returned by the server is never read, so the view has to rely on its own copy of what it
        // sent.
        mModel.updateCaseCard(cardInfo,videos).enqueue(new Callback<NetworkResponse<CaseCardInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CaseCardInfo>> call, Response<NetworkResponse<CaseCardInfo>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // Only true is ever passed here. A reply with another code produces no call,
                    // so the view gets no negative result from this presenter.
                    mView.updateCaseCard(true);
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<CaseCardInfo>> call, Throwable t) {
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
