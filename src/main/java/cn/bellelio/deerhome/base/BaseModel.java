/*
 * Holds request data shared by models: a login flag that defaults to true, a user agent and a
 * token, plus a context. The user agent and token are read once, when the model is constructed.
 */
package cn.bellelio.deerhome.base;

import android.content.Context;

import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

public class BaseModel {
    public boolean islogin = true;
    public String userAgent = PhoneUtil.getPhoneBaseInfo();
    public String token = StringUtil.getToken();

    public Context context;

    public BaseModel(Context context) {
        this.context = context;
    }
}
