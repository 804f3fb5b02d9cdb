/*
 * Requests one page of the current user's posts through getUserPost, sending the inherited
 * userAgent and token.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.MyPostContract;
import cn.bellelio.deerhome.entity.PostList;

import retrofit2.Call;

public class MyPostModel extends BaseModel implements MyPostContract.MyPostModelContract {

    public MyPostModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<PostList>> getMyPost(int afterId, int isRefresh) {
        // afterId and isRefresh go through unchanged, and the call is returned for the caller to
        // run.
        return Api.getApiServer().getUserPost(userAgent,token,afterId,isRefresh);
    }

}
