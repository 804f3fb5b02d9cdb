/*
 * Generic history entry: type, type_text, content, a comment list, and a payload whose class the
 * caller picks through T.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * One history entry; data depends on the call (HistoryDetailData when adding).
 */
public class HistoryDetail<T> {

    private String type;
    private String type_text;
    private String content;
    /**
     * Comments always use HistoryComment, whatever T is.
     */
    private List<HistoryComment> comment;
    private T data;

    public String getType() {
        return type;
    }

    public String getType_text() {
        return type_text;
    }

    public String getContent() {
        return content;
    }

    public List<HistoryComment> getComment() {
        return comment;
    }

    public T getData() {
        return data;
    }
}
