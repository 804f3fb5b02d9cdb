/*
 * Keeps the app's small persistent settings under fixed keys in SharedPreferencesUtil. These are
 * the logged-in user, the OSS endpoint, separate STS tokens for images and videos, the push
 * registration id, and an in-login-page flag. Objects use putObject and getObject, while the id
 * and the flag use the typed string and boolean calls. Each getter therefore has to read its key
 * with the same kind of call its saver used.
 */
package cn.bellelio.deerhome.manager;

import cn.bellelio.deerhome.entity.LoginInfo;
import cn.bellelio.deerhome.entity.StsInfo;
import cn.bellelio.deerhome.util.SharedPreferencesUtil;

public class SettingManager {
    private static volatile SettingManager manager;
    /**
     * Obtained once per manager; every read and write below goes through this one object.
     */
    private SharedPreferencesUtil spUtil = SharedPreferencesUtil.getInstance();

    /**
     * Creates the manager on the first call and hands back that same instance afterwards.
     */
    public static SettingManager getInstance() {
        if (manager == null) {
            manager = new SettingManager();
            return manager;
        }
        return manager;
    }

    /**
     * 保存用户信息
     */
    public void saveUserInfo(LoginInfo info) {
        spUtil.putObject("user",info);
    }

    /**
     * 删除用户信息
     */
    public void deletUserInfo() {
        spUtil.remove("user");
    }

    /**
     * 获取用户信息
     */
    public LoginInfo getUserInfo() {
        return spUtil.getObject("user", null);
    }

    /**
     * 保存OSS域名
     */
    public void saveOSSEndPoint(String endPoint) {
        spUtil.putObject("oss_endpoint",endPoint);
    }

    /**
     * 获取OSS域名
     */
    public String getOSSEndPoint() {
        return spUtil.getObject("oss_endpoint", null);
    }


    /**
     * 保存OSSImageToken
     */
    public void saveOSSImageToken(StsInfo info) {
        spUtil.putObject("sts_image",info);
    }

    /**
     * 获取OSSImageToken
     */
    public StsInfo getOSSImageToken() {
        return spUtil.getObject("sts_image", null);
    }


    /**
     * 保存OSSVideoToken
     */
    public void saveOSSVideoToken(StsInfo info) {
        spUtil.putObject("sts_video",info);
    }

    /**
     * 获取OSSVideoToken
     */
    public StsInfo getOSSVideoToken() {
        return spUtil.getObject("sts_video", null);
    }

    /**
     * 保存推送RegId
     */
    public void saveRegid(String regid) {
        spUtil.putString("push_reg_id",regid);
    }

    /**
     * 获取推送RegId
     */
    public String getRegid() {
        return spUtil.getString("push_reg_id");
    }

    /**
     * 设置是在登录页面
     */
    public void saveIsInLog(boolean bool) {
        spUtil.putBoolean("is_in_log",bool);
    }

    /**
     * 获取是否在登录页
     */
    public boolean getIsInLog() {
        return spUtil.getBoolean("is_in_log");
    }

}
