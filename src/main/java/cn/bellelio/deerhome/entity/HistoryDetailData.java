/*
 * Holds a list of HistoryVideo entries under video and a list of DrillAction entries under action.
 * Each list is null until it is set.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class HistoryDetailData {

    private List<HistoryVideo> video;
    private List<DrillAction> action;

    public List<HistoryVideo> getVideo() {
        return video;
    }

    public List<DrillAction> getAction() {
        return action;
    }

    public void setVideo(List<HistoryVideo> video) {
        this.video = video;
    }

    public void setAction(List<DrillAction> action) {
        this.action = action;
    }

}
