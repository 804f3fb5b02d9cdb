/*
 * Patient profile that can be edited. Every field except id has a setter, so a form can change
 * name, sex, birthday and head while the id stays fixed.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

/**
 * The patient; sex is 1 (male) or 2 (female), 0 when unset.
 */
public class PatientInfo extends Base {

    private int id;
    private String name;
    /**
     * Plain int, so a value that is never set reads 0, which is the unset value.
     */
    private int sex;
    /**
     * Kept as a string; nothing here checks its format.
     */
    private String birthday;
    private String head;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
