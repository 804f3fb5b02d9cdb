/*
 * Fetches the list of post categories from the API server, sending the user agent and token held
 * by BaseModel. The Call is returned unexecuted for the caller to run.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.CatSelectContract;
import cn.bellelio.deerhome.entity.Cat;

import java.util.List;

import retrofit2.Call;

public class CatSelectModel extends BaseModel implements CatSelectContract.CatSelectModelContract {
    public CatSelectModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<List<Cat>>> getCats() {
        return Api.getApiServer().getPostCats(userAgent, token);
    }
}
