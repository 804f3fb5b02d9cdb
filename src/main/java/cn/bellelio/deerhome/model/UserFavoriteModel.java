/*
 * Requests one page of the user's favorites through getUserStar, sending the inherited userAgent
 * and token.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.UserFavoriteContract;
import cn.bellelio.deerhome.entity.FavoriteInfo;

import retrofit2.Call;

public class UserFavoriteModel extends BaseModel implements UserFavoriteContract.UserFavoriteModelContract {


    public UserFavoriteModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<FavoriteInfo>> getUserFavorite(int afterId, int isRefresh) {
        // afterId and isRefresh pass through unchanged, and the token is used as held without
        // being re-read.
        return Api.getApiServer().getUserStar(userAgent,token,afterId,isRefresh);
    }

}
