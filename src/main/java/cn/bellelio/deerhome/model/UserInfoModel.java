/*
 * Saves a user's profile by packing selected UserInfo fields into a map and handing it to the API
 * server, together with the userAgent and token inherited from BaseModel.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.UserInfoContract;
import cn.bellelio.deerhome.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class UserInfoModel extends BaseModel implements UserInfoContract.UserInfoModelContract {
    public UserInfoModel(Context mContext) {
        super(mContext);
    }

    @Override
    public Call<NetworkResponse<UserInfo>> saveUserInfo(UserInfo user) {
        Map<String,Object> map = new HashMap<>();
        map.put("name",user.getName());
        // county_id comes from the list's last entry, so the list must be non-empty; with three
        // counties, size is 3 and index 2 is sent.
        int size = user.getCounty().size();
        map.put("county_id",user.getCounty().get(size-1).getId());
        map.put("community_name",user.getCommunity_name());
        map.put("head",user.getHead());
        return Api.getApiServer().saveUserInfo(userAgent,token,map);
    }
}
