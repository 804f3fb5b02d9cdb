/*
 * Pairs the user's Vip record with a list of VipLevel entries. objectFromData builds both from the
 * JSON text stored under one key, so Gson fills the nested vip object and the list in one pass.
 */
package cn.bellelio.deerhome.entity;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo {
    private Vip vip;
    private List<VipLevel> list;

    /**
     * On a JSONException, such as a missing key, it prints the trace and returns null, so callers
     * must check the result.
     */
    public static VipInfo objectFromData(String str, String key) {
        VipInfo result = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            result = new Gson().fromJson(jsonObject.getString(key), VipInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public Vip getVip() {
        return vip;
    }

    public void setVip(Vip vip) {
        this.vip = vip;
    }

    public List<VipLevel> getList() {
        return list;
    }

    public void setList(List<VipLevel> list) {
        this.list = list;
    }
}
