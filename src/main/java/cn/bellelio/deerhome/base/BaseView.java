/*
 * View callbacks: show a short message, or react to the login state.
 */
package cn.bellelio.deerhome.base;

public interface BaseView {
    void showToast(String text);
    void unLoginDialog(boolean is_login);
}
