/*
 * Case card that can be edited: id, value and experience have setters so a screen can fill them
 * in, while the video list can only be read.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * A patient's case card: the chosen option values, the experience text and the videos.
 */
public class CaseCardInfo {

    private int id;
    /**
     * Holds the same Integer type as CaseCardOption.ItemsBean.getValue, so each checked option
     * adds one number to this list.
     */
    private List<Integer> value;
    private String experience;
    private List<CaseCardVideo> video;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Integer> getValue() {
        return value;
    }

    public void setValue(List<Integer> value) {
        this.value = value;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public List<CaseCardVideo> getVideo() {
        return video;
    }
}
