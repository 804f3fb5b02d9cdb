/*
 * Fetches the list of cats for CatSelectActivity and hands it to showCats once the asynchronous
 * call returns. The reply is used only when its body exists with code 10000. Failures follow the
 * shared ApiException handling: an expired token opens the unlogin dialog, and any other
 * ApiException is shown as a toast.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.CatSelectContract;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.model.CatSelectModel;
import cn.bellelio.deerhome.view.CatSelectActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatSelectPresenter extends BasePresenter<CatSelectActivity, CatSelectModel> implements CatSelectContract.CatSelectPresenterContract {
    public CatSelectPresenter(CatSelectActivity mView, CatSelectModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getCats() {
        mModel.getCats().enqueue(new Callback<NetworkResponse<List<Cat>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<Cat>>> call, Response<NetworkResponse<List<Cat>>> response) {
                if (response.body()!=null&&response.body().getCode()==10000){
                    // The list is passed exactly as returned, with no filtering or sorting here,
                    // so an empty list reaches the view as well.
                    mView.showCats(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<Cat>>> call, Throwable t) {
                t.printStackTrace();
                // A failure that is not an ApiException is only printed and reaches no view
                // method.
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
