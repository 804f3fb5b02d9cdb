/*
 * Builds the search request for the post search screen from word, optional type, an optional typed
 * cursor and the refresh flag. The token is re-read from StringUtil before each call.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.SearchPostContract;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SearchPostModel extends BaseModel implements SearchPostContract.SearchPostModelContract {

    public SearchPostModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<SearchComplex>> search(String word, String type, int id, int isRefresh) {
        token = StringUtil.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("word",word);
        // The type key is added only for a non-null type.
        if(type!=null)
            map.put("type",type);
        if(id!=0)
            map.put("after_id",type+":"+id);
        map.put("force_refresh",isRefresh);
        return Api.getApiServer().search(userAgent,token,map);
    }
}
