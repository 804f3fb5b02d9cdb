/*
 * Mutable record of one uploaded video; every field has a setter, so the links and the transcoding
 * flag can be updated on the same object.
 */
package cn.bellelio.deerhome.entity;

/**
 * An uploaded video: path (object key), src, poster; convert is 1 once transcoded.
 */
public class VideoMessageInfo {

    private String path;
    private String src;
    private String poster;
    /**
     * Held as an int; this class neither checks nor changes it beyond the setter.
     */
    private int convert;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public int getConvert() {
        return convert;
    }

    public void setConvert(int convert) {
        this.convert = convert;
    }
}
