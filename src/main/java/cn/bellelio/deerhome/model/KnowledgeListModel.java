/*
 * Builds the paged knowledge-list request and the category list request. Both re-read the token
 * from StringUtil first, then send userAgent and token with a query map or no arguments.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.KnowledgeListContract;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.KnowledgeList;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class KnowledgeListModel extends BaseModel implements KnowledgeListContract.KnowledgeListModelContract {


    public KnowledgeListModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<KnowledgeList>> getKnowLedgeList(int catId,int lastId,int isRefresh) {
        // Overwrites the shared token field before each request, so a token stored after this
        // model was built is the one sent.
        token = StringUtil.getToken();
        Map<String,Object> map = new HashMap<>();
        // A category id of zero or less leaves cat_id out of the map entirely. For example,
        // catId=0, lastId=40, isRefresh=1 sends only after_id=40 and force_refresh=1.
        if(catId>0){
            map.put("cat_id",catId);
        }
        map.put("after_id",lastId);
        map.put("force_refresh",isRefresh);
        return Api.getApiServer().getKnowledgeList(userAgent,token,map);
    }

    @Override
    public Call<NetworkResponse<List<Cat>>> getCats() {
        token = StringUtil.getToken();
        return Api.getApiServer().getArticleCats(userAgent,token);
    }
}
