/*
 * Loads the home screen's main info and further article pages. Each request re-reads the token
 * from StringUtil before sending it with userAgent.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.MainContract;
import cn.bellelio.deerhome.entity.MainFragmentInfo;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.List;

import retrofit2.Call;

public class MainFragmentModel extends BaseModel implements MainContract.MainModelContract {

    public MainFragmentModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<MainFragmentInfo>> getInfo() {
        token = StringUtil.getToken();
        // The first argument is whatever Api.host returns for a fixed base address, so this
        // request carries an explicit host that the other calls here do not.
        return Api.getApiServer().getMainInfo(Api.host("https://api.service.example/"),userAgent,token);
    }

    @Override
    public Call<NetworkResponse<List<MainFragmentInfo.ArticleBean>>> getMore(String afterId) {
        token = StringUtil.getToken();
        // afterId is passed as a String, and the trailing argument is always 0 for every page
        // fetched here.
        return Api.getApiServer().homeGetMore(userAgent,token,afterId,0);
    }
}
