/*
 * Requests one page of the user's comments through getUserCommit, using the inherited userAgent
 * and token.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.MyCommitContract;
import cn.bellelio.deerhome.entity.MyCommentInfo;

import retrofit2.Call;

public class MyCommitModel extends BaseModel implements MyCommitContract.MyCommitModelContract {

    public MyCommitModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<MyCommentInfo>> getMyCommitInfo(int id, int isRefresh) {
        // The id and isRefresh values go through unchanged as the paging arguments, in that order.
        return Api.getApiServer().getUserCommit(userAgent,token,id,isRefresh);
    }
}
