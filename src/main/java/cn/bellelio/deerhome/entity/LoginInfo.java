/*
 * Logged-in user profile. uid, token, created_at, is_register and vip stay as received, with no
 * setters. name, head, community_name and county have setters, so profile edits can be written
 * into this object.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

import java.util.List;

/**
 * The logged-in user, stored by SettingManager.
 */
public class LoginInfo extends Base {

    private int uid;
    private String token;
    private String name;
    private String head;
    private String community_name;
    /**
     * A list, so one user can hold several CountyInfo entries.
     */
    private List<CountyInfo> county;
    private String created_at;
    /**
     * Integer flag, not a boolean.
     */
    private int is_register;
    /**
     * Nested Vip, read-only here.
     */
    private Vip vip;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCommunity_name() {
        return community_name;
    }

    public void setCommunity_name(String community_name) {
        this.community_name = community_name;
    }

    public List<CountyInfo> getCounty() {
        return county;
    }

    public void setCounty(List<CountyInfo> county) {
        this.county = county;
    }

    public String getCreated_at() {
        return created_at;
    }

    public int getIs_register() {
        return is_register;
    }

    public Vip getVip() {
        return vip;
    }
}
