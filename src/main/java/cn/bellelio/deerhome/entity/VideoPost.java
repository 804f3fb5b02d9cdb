package cn.bellelio.deerhome.entity;

/**
 * Video as sent to the server: template type and object path.
 */
public class VideoPost {

    private int type;
    private String path;

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
