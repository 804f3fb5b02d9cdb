/*
 * Read-only template record: id, name, head and summary, plus a nested VideoMessageInfo, with
 * getters only.
 */
package cn.bellelio.deerhome.entity;

/**
 * Video template (type of clip); ActionInfo adds the training units.
 */
public class CaseVideo {

    private int id;
    private String name;
    private String head;
    private String summary;
    private VideoMessageInfo video;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead() {
        return head;
    }

    public String getSummary() {
        return summary;
    }

    public VideoMessageInfo getVideo() {
        return video;
    }
}
