package cn.bellelio.deerhome;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the context that the rest of the app reads statically.
 */
public class Deerhome extends Application {

    public static Context mContext;
    /**
     * Flag of the screen in front, see BaseActivity.flag.
     */
    public static String mflg;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
    }
}
