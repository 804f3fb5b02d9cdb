/*
 * Base screen for MVP activities. onCreate sets a light status bar, initializes Fresco, inflates
 * the layout from getLayoutId() and binds ButterKnife views. Subclasses then pass in their model
 * and presenter through initMVP. onResume publishes the screen's flag, and it pairs with onPause
 * to report sessions to MobclickAgent. It also supplies BaseView's short toast and the redirect to
 * login when a user is not logged in.
 */
package cn.bellelio.deerhome.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.view.LoginActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity<Model extends BaseModel,
        Presenter extends BasePresenter> extends AppCompatActivity implements BaseView {

    /**
     * Null until a subclass calls initMVP, because onCreate never sets these fields.
     */
    public Model mModel;
    public Presenter mPresenter;
    public String flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PhoneUtil.StatusBarLightMode(this);
        Fresco.initialize(this);
        // Fresco is initialized before inflation because layouts with Fresco views need it.
        // ButterKnife.bind must come after setContentView so that the views it looks up exist.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

    }

    public abstract int getLayoutId();

    public void initMVP(Model model, Presenter presenter) {
        mModel = model;
        mPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen in front, for the push receiver's "already open?" checks.
        Deerhome.mflg = flag;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void unLoginDialog(boolean isLogin) {
        // The stored flag makes this run once: the first screen to get a not-logged-in result
        // opens login and finishes. Later calls do nothing while the flag stays true, which avoids
        // stacking login screens.
        if (!isLogin && !SettingManager.getInstance().getIsInLog()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra(Constant.EXTRA_IS_LOGIN, false);
            startActivity(intent);
            SettingManager.getInstance().saveIsInLog(true);
            finish();
        }
    }
}
