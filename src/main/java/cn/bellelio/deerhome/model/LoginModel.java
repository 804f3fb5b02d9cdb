/*
 * Creates the two login-flow calls: requesting a verification code for a phone, and logging in
 * with phone plus code. Neither call sends the token field, and both build their parameters as
 * maps for the API layer.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.LoginContract;
import cn.bellelio.deerhome.entity.LoginInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class LoginModel extends BaseModel implements LoginContract.LoginModelContract {

    public LoginModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<LoginInfo>> login(String phone, String code) {
        Map<String,Object> map = new HashMap<>();
        map.put("phone",phone);
        map.put("code",code);
        // Only userAgent is sent with userLogin, because this request runs before a token is
        // available.
        return Api.getApiServer().userLogin(userAgent,map);
    }

    @Override
    public Call<NetworkResponse> getVcode(String phone,String imageCode) {
        Map<String,Object> map = new HashMap<>();
        map.put("phone",phone);
        // The image_code key is sent only when a non-null, non-empty value is given. A null or ""
        // imageCode produces a map holding just the phone.
        if(imageCode != null && !imageCode.isEmpty())
            map.put("image_code",imageCode);
        // An empty string, not the inherited userAgent, fills the first argument of getLoginCode.
        return Api.getApiServer().getLoginCode("",map);
    }
}
