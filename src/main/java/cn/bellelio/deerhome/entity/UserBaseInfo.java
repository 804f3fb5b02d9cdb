/*
 * Wraps the user's VIP record; vip stays null until something fills it.
 */
package cn.bellelio.deerhome.entity;

public class UserBaseInfo {

    private Vip vip;

    public Vip getVip() {
        return vip;
    }
}
