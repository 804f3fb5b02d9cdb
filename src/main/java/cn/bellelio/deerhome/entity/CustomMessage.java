/*
 * Pairs a type string with a CustomMessageData payload. The six constants are the type values
 * defined for it here.
 */
package cn.bellelio.deerhome.entity;

public class CustomMessage {

    public static final String CUSTOM_TYPE_IMAGE = "IMAGE";
    public static final String CUSTOM_TYPE_OVER = "INQUIRY_CLOSE";
    public static final String CUSTOM_TYPE_NOTICE = "NOTICE";
    public static final String CUSTOM_TYPE_VIDEO ="VIDEO";
    public static final String CUSTOM_TYPE_VIDEO_CHAT = "VIDEO_CHAT";
    public static final String CUSTOM_TYPE_START = "INQUIRY_START";

    private String type;
    private CustomMessageData data;

    /**
     * Leaves type and data null until the setters run.
     */
    public CustomMessage(){

    }

    public CustomMessage(String type,CustomMessageData data){
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public CustomMessageData getData() {
        return data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(CustomMessageData data) {
        this.data = data;
    }
}
