/*
 * Converts dp to pixels by display density, rounding half up (3 dp at density 1.5 is 4.5, plus
 * 0.5, so 5 px), and reads the screen width.
 */
package cn.bellelio.deerhome.util;

import android.content.Context;

import cn.bellelio.deerhome.Deerhome;

public class ScreenUtil {

    public static int dpTopx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return Deerhome.mContext.getResources().getDisplayMetrics().widthPixels;
    }
}
