package cn.bellelio.deerhome;

import android.app.Application;
import android.content.Context;

import cn.bellelio.deerhome.greendao.DaoMaster;
import cn.bellelio.deerhome.greendao.DaoSession;

/**
 * The application: keeps the context that the rest of the app reads statically.
 */
public class Deerhome extends Application {

    public static Context mContext;
    /**
     * Flag of the screen in front, see BaseActivity.flag.
     */
    public static String mflg;

    private static DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        // The search history database.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "deerhome.db");
        mDaoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }
}
