package cn.bellelio.deerhome.entity;

/**
 * Upload result of a picture, posted by OssUtil through EventBus.
 */
public class Avatar {

    private String head;

    public Avatar(String head) {
        this.head = head;
    }

    public String getHead() {
        return head;
    }
}
