/*
 * Modal loading indicator: a title-free dialog with a transparent background, centred on screen
 * and sized to a fixed 100 by 100 dp square. It has no buttons and no callbacks, so whoever shows
 * it must also dismiss it.
 */
package cn.bellelio.deerhome.ui;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.util.ScreenUtil;

public class LoadingDialog extends DialogFragment {


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Outside taps do not hide it, so it stays up until code dismisses it.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent drawable removes the window frame, so only the inflated loading layout
        // shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getDialog().getWindow().setAttributes(lp);
        return inflater.inflate(R.layout.loading_dialog, null);
    }

    @Override
    public void onStart() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            // Both sides of the window use the same ScreenUtil conversion of 100 dp, so the window
            // stays square on any screen width.
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //宽高固定为100dp
            dialog.getWindow().setLayout(
                    ScreenUtil.dpTopx(Deerhome.mContext, 100.0F),
                    ScreenUtil.dpTopx(Deerhome.mContext, 100.0F));
        }
        super.onStart();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog_MinWidth);
    }

}
