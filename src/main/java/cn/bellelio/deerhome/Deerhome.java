package cn.bellelio.deerhome;

import android.app.Application;
import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.entity.AppConfig;
import cn.bellelio.deerhome.greendao.DaoMaster;
import cn.bellelio.deerhome.greendao.DaoSession;
import cn.bellelio.deerhome.manager.SettingManager;

import com.xiaomi.mipush.sdk.MiPushClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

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
        // The receiver saves the registration id, which the next login sends.
        MiPushClient.registerPush(this, Constant.XIAOMI_APP_ID, Constant.XIAOMI_APP_KEY);
        // The OSS host that StringUtil puts in front of image and video keys.
        Api.getApiServer().getAppConfig().enqueue(new Callback<NetworkResponse<AppConfig>>() {
            @Override
            public void onResponse(Call<NetworkResponse<AppConfig>> call, Response<NetworkResponse<AppConfig>> response) {
                if (response.body() != null) {
                    SettingManager.getInstance().saveOSSEndPoint(response.body().getData().getOss_host());
                }
            }

            @Override
            public void onFailure(Call<NetworkResponse<AppConfig>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }
}
