/*
 * Message with title, content, action, read flag and time. Only is_read has a setter, so a screen
 * can mark a message read in place.
 */
package cn.bellelio.deerhome.entity;

public class Message {

    private int id;
    private String title;
    private String content;
    private String action;
    private int is_read;
    private String created_at;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAction() {
        return action;
    }

    public int getIs_read() {
        return is_read;
    }

    /**
     * Changes only the local flag; nothing here sends the change.
     */
    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public String getCreated_at() {
        return created_at;
    }
}
