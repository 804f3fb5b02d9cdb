/*
 * Id and name pair that extends Base; LoginInfo holds a list of these.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

public class CountyInfo extends Base {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
