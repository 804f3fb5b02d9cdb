/*
 * Carries temporary storage credentials, the bucket and path they apply to, and their expiry, all
 * as read-only strings.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

/**
 * Temporary OSS credentials for one bucket, stored by SettingManager.
 */
public class StsInfo extends Base {

    /**
     * The capitalised field names are kept as they stand; a JSON mapping that works by field name
     * looks them up by exactly these names.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;
    private String bucket;
    private String path;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getExpiration() {
        return Expiration;
    }

    public String getBucket() {
        return bucket;
    }

    public String getPath() {
        return path;
    }
}
