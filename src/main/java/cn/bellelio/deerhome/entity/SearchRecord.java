package cn.bellelio.deerhome.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A search word the user entered; stored by greenDAO in SEARCH_RECORD and posted on EventBus to the
 * result tabs. The text is unique, so saving a word again replaces its old row.
 */
@Entity
public class SearchRecord {

    @Id
    private Long id;
    @Unique
    private String text;
    @Transient
    private long creatTime;
    @Transient
    private long lastModifyTime;

    public SearchRecord() {
    }

    public SearchRecord(Long id, String text) {
        this.id = id;
        this.text = text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }
}
