/*
 * Sends two profile forms to the API server. saveUserInfo posts the user's name, community name,
 * head and one county id. addPatient posts a new patient's name, sex, birthday and head. Each
 * method copies only those fields into a form map, so anything else on the entity is not sent.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.CompleteUserInfoContract;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.UserInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class CompleteUserInfoModel extends BaseModel implements CompleteUserInfoContract.CompleteUserInfoModelContract {
    public CompleteUserInfoModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<UserInfo>> saveUserInfo(UserInfo info) {
        Map<String, Object> map = new HashMap<>();
        map.put("name",info.getName());
        // Sends only the id of the last county in the list; for a list of three, that is the
        // element at index 2. An empty list throws IndexOutOfBoundsException.
        map.put("county_id",info.getCounty().get(info.getCounty().size() - 1).getId());
        map.put("community_name",info.getCommunity_name());
        map.put("head",info.getHead());
        return Api.getApiServer().saveUserInfo(userAgent, token, map);
    }

    @Override
    public Call<NetworkResponse<PatientInfo>> addPatient(PatientInfo info) {
        // Values go in exactly as the getters return them, with no checks or formatting, so
        // birthday is sent in whatever form the PatientInfo holds.
        Map<String, Object> map = new HashMap<>();
        map.put("name",info.getName());
        map.put("sex",info.getSex());
        map.put("birthday",info.getBirthday());
        map.put("head",info.getHead());
        return Api.getApiServer().addPatient(userAgent, token,map);
    }
}
