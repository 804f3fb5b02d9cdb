package cn.bellelio.deerhome.entity;

/**
 * Result of a WeChat payment, posted by WXPayEntryActivity through EventBus.
 */
public class WxPayResult {

    private boolean ok;

    public boolean isOk() {
        return ok;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}
