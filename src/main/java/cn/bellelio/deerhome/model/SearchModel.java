/*
 * Fetches the list of hot search strings through getSearchHot, using the userAgent and token
 * inherited from BaseModel.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.SearchContract;

import java.util.List;

import retrofit2.Call;

public class SearchModel extends BaseModel implements SearchContract.SearchModelContrct {

    public SearchModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<List<String>>> getSearchHots() {
        // The token is sent as stored in BaseModel and not re-read, unlike the other search models
        // here.
        return Api.getApiServer().getSearchHot(userAgent, token);
    }
}
