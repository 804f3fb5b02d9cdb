/*
 * Fetches the video-chat time slots, the case-card video types and a patient's case card for an
 * order-adding activity, and sends an edited case card with its videos back to the server. Each
 * method starts one asynchronous Retrofit call from the model. On a body with code 10000 it hands
 * the data to a matching activity method. getPatientCaseCard and updateCaseCard share
 * CaseCardInfo, so a card shown through fitPatientCard can be edited and sent back. Failures print
 * the trace and surface an ApiException as a login dialog when the token has expired, or as a
 * toast otherwise.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.OrderAddContract;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoChatTime;
import cn.bellelio.deerhome.model.OrderAddModel;
import cn.bellelio.deerhome.view.OrderAddActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderAddPresenter extends BasePresenter<OrderAddActivity, OrderAddModel> implements OrderAddContract.OrderAddPresenterContract {
    public OrderAddPresenter(OrderAddActivity mView, OrderAddModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getVideoChatTime() {
        // The list in getData goes to showVideoChatTime as it arrives, empty or not, so the
        // activity must cope with an empty list.
        mModel.getVideoChatTime().enqueue(new Callback<NetworkResponse<List<VideoChatTime>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<VideoChatTime>>> call, Response<NetworkResponse<List<VideoChatTime>>> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                       mView.showVideoChatTime(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<VideoChatTime>>> call, Throwable t) {
                t.printStackTrace();
                if (t instanceof ApiException) {
                    ApiException mApiException = ((ApiException) t);
                    // Every failure path in this class passes false to unLoginDialog, and what
                    // that flag changes is decided in the activity.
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
    public void getCaseCardVideo() {
        mModel.getCaseCardVideo().enqueue(new Callback<NetworkResponse<CaseCardVideoInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CaseCardVideoInfo>> call, Response<NetworkResponse<CaseCardVideoInfo>> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                        mView.initVideoType(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<CaseCardVideoInfo>> call, Throwable t) {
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
    public void getPatientCaseCard(int patientId) {
        // patientId is sent without any check here, so the server alone decides what a zero or
        // negative id returns.
        mModel.getPatientCaseCard(patientId).enqueue(new Callback<NetworkResponse<CaseCardInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CaseCardInfo>> call, Response<NetworkResponse<CaseCardInfo>> response) {
                if(response.body()!=null){
                    if(response.body().getCode()==10000){
                        mView.fitPatientCard(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<CaseCardInfo>> call, Throwable t) {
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
    public void updateCaseCard(CaseCardInfo cardInfo, List<PostCardVideo> videos) {
        // The card and its videos travel in one request. The CaseCardInfo in the reply is never
        // read.
        mModel.updateCaseCard(cardInfo,videos).enqueue(new Callback<NetworkResponse<CaseCardInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<CaseCardInfo>> call, Response<NetworkResponse<CaseCardInfo>> response) {
                if(response.body()!=null){
                    if (response.body().getCode()==10000){
                        // Only true is ever passed. A null body or a code other than 10000 means
                        // updateCaseCard is not called at all, so the activity receives no result
                        // rather than false.
                        mView.updateCaseCard(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<CaseCardInfo>> call, Throwable t) {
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
