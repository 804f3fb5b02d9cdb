package cn.bellelio.deerhome.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import cn.bellelio.deerhome.BuildConfig;

public class PhoneUtil {

    /**
     * The User-Agent the app sends: app id and version, then the device.
     */
    public static String getPhoneBaseInfo() {
        return BuildConfig.APPLICATION_ID + "/" + BuildConfig.VERSION_NAME + " (" + BuildConfig.FLAVOR
                + "; Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    /**
     * Dark status bar icons on a light status bar.
     */
    public static void StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
