/*
 * Describes a video card by type, name, path, poster, src and convert. It is built either empty
 * and then filled through setters, or through the five-argument constructor.
 */
package cn.bellelio.deerhome.entity;

public class PostCardVideo {

    /**
     * Starts at 0, so an instance from the no-argument constructor has type 0.
     */
    private int type = 0;
    private String path;
    private String poster;
    private String src;
    private int convert;
    private String name;

    public PostCardVideo(){

    }

    /**
     * Takes name second although it is declared last. Convert is not a parameter, so new
     * PostCardVideo(1, name, path, poster, src).getConvert() returns 0 until setConvert runs.
     */
    public PostCardVideo(int type, String name, String path, String poster, String src) {
        this.type = type;
        this.path = path;
        this.poster = poster;
        this.src = src;
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPoster() {
        return poster;
    }

    public String getSrc() {
        return src;
    }

    public int getConvert() {
        return convert;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setConvert(int convert) {
        this.convert = convert;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
