/*
 * Fills the about screen's title and a version line from the build's version name, and closes the
 * screen when the back icon is tapped.
 */
package cn.bellelio.deerhome.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.BuildConfig;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;

/**
 * 关于：the app's name and version.
 */
public class AboutAppActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_app_version)
    TextView tvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first because the bound views are used right after it.
        super.onCreate(savedInstanceState);
        tvTitle.setText("关于");
        tvVersion.setText("版本 " + BuildConfig.VERSION_NAME);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_app;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }
}
