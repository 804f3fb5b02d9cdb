/*
 * Carries one flat payload with two groups of fields. Path, src, poster and convert are exchanged
 * with VideoMessageInfo; appId, channelName, channelKey, expiredAt and uid are copied into
 * VideoChatInfo. The conversion methods build new objects and set their fields from this one, so
 * editing a returned info object does not change this payload.
 */
package cn.bellelio.deerhome.entity;

public class CustomMessageData {

    private String path;
    private String src;
    private String poster;
    private int convert;
    private String appId;
    private String channelName;
    private String channelKey;
    private String expiredAt;
    private int uid;


    public String getPath() {
        return path;
    }

    public String getSrc() {
        return src;
    }

    public String getPoster() {
        return poster;
    }

    public int getConvert() {
        return convert;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public int getUid() {
        return uid;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public void setConvert(int convert) {
        this.convert = convert;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /**
     * Builds a new VideoChatInfo from the five chat fields only. Chat fields that were never set
     * come through as null or 0.
     */
    public VideoChatInfo getVideoChatInfo(){
        VideoChatInfo videoChatInfo = new VideoChatInfo();

        videoChatInfo.setAppId(getAppId());
        videoChatInfo.setChannelKey(channelKey);
        videoChatInfo.setChannelName(channelName);
        videoChatInfo.setExpiredAt(expiredAt);
        videoChatInfo.setUid(uid);

        return videoChatInfo;
    }

    /**
     * Overwrites all four video fields from vidoeInfo and leaves the chat fields as they were. A
     * null argument throws a NullPointerException at the first getter.
     */
    public void setVideoMessageInfo(VideoMessageInfo vidoeInfo){
        path = vidoeInfo.getPath();
        src = vidoeInfo.getSrc();
        poster = vidoeInfo.getPoster();
        convert = vidoeInfo.getConvert();
    }

    /**
     * Builds a new VideoMessageInfo from the current path, src, convert and poster.
     */
    public VideoMessageInfo getVideoMessageInfo(){
        VideoMessageInfo videoMessageInfo = new VideoMessageInfo();
        videoMessageInfo.setPath(path);
        videoMessageInfo.setSrc(src);
        videoMessageInfo.setConvert(convert);
        videoMessageInfo.setPoster(poster);
        return videoMessageInfo;
    }

    /**
     * Sets only path. Src, poster and convert keep any earlier values, for example those written
     * by setVideoMessageInfo.
     */
    public void setImageInfo(String imagePath){
        path = imagePath;
    }
}
