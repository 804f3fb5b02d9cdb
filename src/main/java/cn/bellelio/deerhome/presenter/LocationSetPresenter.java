/*
 * Requests location data for a county id through LocationSetModel and shows the returned
 * CountyInfo list on LocationSetActivity. Only a body with code 10000 is passed on. An
 * ApiException opens the login dialog when the token has expired and shows a toast otherwise;
 * other failures are only printed.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.ApiException;
import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.LocationSetContract;
import cn.bellelio.deerhome.entity.CountyInfo;
import cn.bellelio.deerhome.model.LocationSetModel;
import cn.bellelio.deerhome.view.LocationSetActivity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationSetPresenter extends BasePresenter<LocationSetActivity, LocationSetModel>
        implements LocationSetContract.LocationSetPresenterContract {
    public LocationSetPresenter(LocationSetActivity mView, LocationSetModel mModel) {
        super(mView, mModel);
    }

    /**
     * Both lifecycle hooks are empty; the presenter keeps no state of its own.
     */
    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void getLocationInfo(int countyId) {
        mModel.getLocationInfo(countyId).enqueue(new Callback<NetworkResponse<List<CountyInfo>>>() {
            @Override
            public void onResponse(Call<NetworkResponse<List<CountyInfo>>> call, Response<NetworkResponse<List<CountyInfo>>> response) {
                // A null body or any other code calls no view method.
                if (response.body() != null && response.body().getCode() == 10000) {
                    mView.showLocationData(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<List<CountyInfo>>> call, Throwable t) {
                t.printStackTrace();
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
