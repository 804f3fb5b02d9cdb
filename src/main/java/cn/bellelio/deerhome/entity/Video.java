package cn.bellelio.deerhome.entity;

/**
 * Upload result of a video, posted by OssUtil through EventBus.
 */
public class Video {

    private String url;

    public Video(String url) {
        this.url = url;
    }
}
