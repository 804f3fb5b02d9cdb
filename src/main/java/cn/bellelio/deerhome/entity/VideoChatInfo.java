/*
 * Holds what a video chat session needs: channel key, app id, channel name, uid and an expiry
 * string. objectFromData builds one from a JSON reply.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoChatInfo extends Base {
    /**
     * These three defaults stay in place until a setter replaces them. Gson uses the class's
     * no-argument constructor, so the defaults also survive parsing when the JSON has no matching
     * key.
     */
    private String channelKey = "YOUR_CHANNEL_KEY";
    private String appId = "YOUR_APP_ID";
    private String channelName = "USER14";
    private int uid;
    private String expiredAt ;

    /**
     * Parses str as a JSON object, takes the value under key as JSON text, and lets Gson map it to
     * a VideoChatInfo. If str is not valid JSON or key is absent, the JSONException is printed and
     * null is returned. A Gson parse error is not a JSONException, so it reaches the caller.
     */
    public static VideoChatInfo objectFromData(String str, String key) {
        VideoChatInfo result = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            result = new Gson().fromJson(jsonObject.getString(key), VideoChatInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
