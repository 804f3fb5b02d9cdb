/*
 * Holds the oss_host and uid settings, read by objectFromData from one keyed entry of a JSON
 * string.
 */
package cn.bellelio.deerhome.entity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    private String oss_host;
    private int uid;

    /**
     * Parses str, reads its key entry as a string and maps that with Gson. If str is not valid
     * JSON or lacks key, it prints the stack trace and returns null.
     */
    public static AppConfig objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), AppConfig.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getOss_host() {
        return oss_host;
    }

    public void setOss_host(String oss_host) {
        this.oss_host = oss_host;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
