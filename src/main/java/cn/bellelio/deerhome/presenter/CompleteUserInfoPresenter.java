/*
 * Sends the user's completed profile, and new patient records, to the server for
 * CompleteUserInfoActivity. saveUserInfo enqueues the profile upload. Once the reply carries code
 * 10000, it first copies the changed fields into the locally stored login info through
 * SettingManager, then reports success to the view. addPatient posts a patient and reports only
 * the outcome. Failures in both follow the shared ApiException pattern, and replies with other
 * codes reach neither the view nor local storage.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.CompleteUserInfoContract;
import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.UserInfo;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.model.CompleteUserInfoModel;
import cn.bellelio.deerhome.view.CompleteUserInfoActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CompleteUserInfoPresenter extends BasePresenter<CompleteUserInfoActivity, CompleteUserInfoModel> implements CompleteUserInfoContract.CompleteUserInfoPresenterContract {
    public CompleteUserInfoPresenter(CompleteUserInfoActivity mView, CompleteUserInfoModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {

    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        mModel.saveUserInfo(userInfo).enqueue(new Callback<NetworkResponse<UserInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<UserInfo>> call, Response<NetworkResponse<UserInfo>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // The local copy is updated before the view is told. A read of SettingManager
                    // made in response to the message therefore already sees the new name, head,
                    // county and community.
                    saveCompleteUserInfo(userInfo);
                    mView.shoeSaveMessage(true,"保存成功！");
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<UserInfo>> call, Throwable t) {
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
    public void addPatient(PatientInfo patientInfo) {
        mModel.addPatient(patientInfo).enqueue(new Callback<NetworkResponse<PatientInfo>>() {
            @Override
            public void onResponse(Call<NetworkResponse<PatientInfo>> call, Response<NetworkResponse<PatientInfo>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // On success the message is empty, and the PatientInfo returned in the body is
                    // not used.
                    mView.showSaveResult(true,"");
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<PatientInfo>> call, Throwable t) {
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

    /**
     * Merges the sent profile into the stored LoginInfo. It reads the record from the
     * SettingManager singleton, overwrites four fields with values from userInfo, and writes it
     * back. userInfo is the request object, not the server's reply. Every other field keeps the
     * value just read.
     */
    private void saveCompleteUserInfo(UserInfo userInfo){
        LoginInfo loginInfo=SettingManager.getInstance().getUserInfo();
        loginInfo.setCommunity_name(userInfo.getCommunity_name());
        loginInfo.setCounty(userInfo.getCounty());
        loginInfo.setHead(userInfo.getHead());
        loginInfo.setName(userInfo.getName());
        SettingManager.getInstance().saveUserInfo(loginInfo);
    }
}
