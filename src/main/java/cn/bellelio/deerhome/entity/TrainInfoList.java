/*
 * Pairs a content string with a list of TrainInfo actions; both are stored and returned as given,
 * with no copy or null check.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class TrainInfoList {
    private String content;
    private List<TrainInfo> action;

    public String getContent() {
        return content;
    }

    public List<TrainInfo> getAction() {
        return action;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAction(List<TrainInfo> action) {
        this.action = action;
    }
}
