package cn.bellelio.deerhome.entity;

/**
 * Content of a push message: the deerhome:// link to open.
 */
public class XMPushMessage {

    private String action;

    public String getAction() {
        return action;
    }
}
