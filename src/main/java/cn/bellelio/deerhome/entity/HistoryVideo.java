/*
 * Pairs a PostCardVideo with a VideoTemplate. Both are null until set, because no constructor
 * fills them.
 */
package cn.bellelio.deerhome.entity;

public class HistoryVideo {

    private PostCardVideo video;
    private VideoTemplate template;


    public PostCardVideo getVideo() {
        return video;
    }

    public VideoTemplate getTemplate() {
        return template;
    }

    public void setVideo(PostCardVideo video) {
        this.video = video;
    }

    public void setTemplate(VideoTemplate template) {
        this.template = template;
    }


}
