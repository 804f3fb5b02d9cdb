/*
 * Holds six values (identifier, userSig, sdkAppID, appIDAt3rd, identifierNick and accountType).
 * objectFromData builds it from one keyed entry of a JSON string. Only sdkAppID is numeric; the
 * others are strings.
 */
package cn.bellelio.deerhome.entity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class TIMinfo {

    private String identifier;
    private String userSig;
    private int sdkAppID;
    private String appIDAt3rd;
    private String identifierNick;
    private String accountType;

    /**
     * Parses str, reads its key entry as a string and maps that with Gson. Fields missing from the
     * entry keep Java defaults, null for strings and 0 for sdkAppID. A JSONException is printed
     * and turns into a null return, so callers must check for null.
     */
    public static TIMinfo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), TIMinfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getSdkAppID() {
        return sdkAppID;
    }

    public void setSdkAppID(int sdkAppID) {
        this.sdkAppID = sdkAppID;
    }

    public String getAppIDAt3rd() {
        return appIDAt3rd;
    }

    public void setAppIDAt3rd(String appIDAt3rd) {
        this.appIDAt3rd = appIDAt3rd;
    }

    public String getIdentifierNick() {
        return identifierNick;
    }

    public void setIdentifierNick(String identifierNick) {
        this.identifierNick = identifierNick;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }
}
