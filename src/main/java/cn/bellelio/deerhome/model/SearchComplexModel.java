/*
 * Sends a search request whose query map holds the word, an optional paging cursor and the refresh
 * flag. The token is re-read from StringUtil before the map is built.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.SearchComplexContract;
import cn.bellelio.deerhome.entity.SearchComplex;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SearchComplexModel extends BaseModel implements SearchComplexContract.SearchComplexModelContract {
    public SearchComplexModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<SearchComplex>> search(String word,String type, int id, int isRefresh) {
        token = StringUtil.getToken();
        Map<String, Object> map = new HashMap<>();
        map.put("word",word);
        // The cursor is sent only for a non-zero id and always carries the post: prefix. For
        // example, id=12 becomes after_id=post:12, while id=0 leaves after_id out for a first
        // page.
        if(id!=0)
            map.put("after_id","post:"+id);
        map.put("force_refresh",isRefresh);
        return Api.getApiServer().search(userAgent,token,map);
    }
}
