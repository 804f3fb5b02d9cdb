/*
 * Fetches a list of CountyInfo for a given id through getLocations. It sends the userAgent and
 * token inherited from BaseModel and returns the Retrofit call unexecuted.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.LocationSetContract;
import cn.bellelio.deerhome.entity.CountyInfo;

import java.util.List;

import retrofit2.Call;

public class LocationSetModel extends BaseModel implements LocationSetContract.LocationSetModelContract {

    public LocationSetModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<List<CountyInfo>>> getLocationInfo(int id) {
        // The id is passed straight through, and the result is a list rather than a single
        // CountyInfo.
        return Api.getApiServer().getLocations(userAgent,token,id);
    }
}
