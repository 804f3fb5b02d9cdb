/*
 * Holds a user's id, name, avatar, community and county list, with setters so code can change the
 * profile in place.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * User profile; also the author of posts and comments.
 */
public class UserInfo {

    private int uid;
    private String name;
    private String head;
    private String community_name;
    /**
     * getCounty returns this same list object, so a change made to the returned list changes this
     * profile.
     */
    private List<CountyInfo> county;
    /**
     * Has a setter but no getter, so nothing in this class reads it back.
     */
    private String created_at;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
