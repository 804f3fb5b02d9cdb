/*
 * Handles login by phone number in steps. The user requests a captcha image and types its code to
 * have a verification code sent, then logs in with the phone number and that code. A Timer counts
 * down the resend delay on a background thread and reports each tick to a main-thread Handler,
 * which switches between the countdown label and the request button. Presenter callbacks drive the
 * flow: showImageCode opens the captcha, showReSend starts the countdown, and loginSuccess routes
 * onward and closes the screen. Two back presses within 1.5 s end the process.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.contract.LoginContract;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.model.LoginModel;
import cn.bellelio.deerhome.presenter.LoginPresenter;
import cn.bellelio.deerhome.util.StringUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity<LoginModel, LoginPresenter> implements LoginContract.LoginViewContract{

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_vcode)
    EditText etVcode;
    @BindView(R.id.tv_timer_hit)
    TextView tvTimeHit;
    @BindView(R.id.tv_get_image_code)
    TextView tvGetImage;
    @BindView(R.id.ll_timer_hit)
    View timeHit;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_image)
    SimpleDraweeView mImage;
    @BindView(R.id.image_code_dialog)
    View imageCodeDialog;
    @BindView(R.id.et_image_code)
    EditText etImageCode;

    private Timer timer;
    /**
     * When false, a successful login only closes this screen and returns to the caller instead of
     * opening another one.
     */
    private boolean isLogin = true;

    /**
     * Last random value used for a captcha request, kept so that the next request uses a different
     * one.
     */
    private int randomNum = 0;
    /**
     * Seconds left in the resend countdown; decremented on the Timer thread and read when message
     * 0 is handled.
     */
    private int time = 0;

    /**
     * Timer ticks run off the main thread, so view changes go through this Handler. Message 0
     * shows the remaining seconds and hides the request button, 1 restores the button, and 2
     * closes the activity.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    int ctTime = time;
                    if (tvGetImage.getVisibility() == View.VISIBLE) {
                        tvGetImage.setVisibility(View.GONE);
                    }
                    if(timeHit.getVisibility() != View.VISIBLE){
                        timeHit.setVisibility(View.VISIBLE);
                    }
                    tvTimeHit.setText(ctTime + "");
                    break;
                case 1:
                    if(timeHit.getVisibility() == View.VISIBLE){
                        timeHit.setVisibility(View.GONE);
                    }
                    if(tvGetImage.getVisibility() != View.VISIBLE){
                        tvGetImage.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    finish();
                    break;
            }
        }
    };
    private long firstTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginModel mModel = new LoginModel(this);
        LoginPresenter mPresenter = new LoginPresenter(this,mModel);
        initMVP(mModel,mPresenter);
        initView();
        initData();
    }

    private void initView(){
        ivBack.setVisibility(View.INVISIBLE);
        tvTitle.setText("快速登录");
        etPhone.setImeOptions(EditorInfo.IME_ACTION_DONE);
        etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        etImageCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        etVcode.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initData(){
        isLogin = getIntent().getBooleanExtra("is_login",true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick(R.id.tv_back)
    public void goBack(){
        finish();
    }

    @OnClick(R.id.tv_protocol)
    public void seeProtocol(){
        Intent intent = new Intent(this,WebActivity.class);
        intent.putExtra("web_url","https://www.sample-host.example/document/10");
        startActivity(intent);
    }

    @OnClick(R.id.tv_get_dialog)
    public void getImageAgain(){
        String phone = etPhone.getText().toString().trim();
        if(StringUtil.isMobile(phone)){
            // A new URL with a fresh random value is built even while the dialog is hidden, but
            // the image is reloaded only when the dialog is showing.
            String url = mPresenter.getLoginImage(phone,getRandom(randomNum));
            if(imageCodeDialog.getVisibility() == View.VISIBLE ){
                mImage.setImageURI(Uri.parse(url));
            }
        }else{
            showToast("请输入正确的手机号");
        }
    }

    @OnClick(R.id.tv_get_vcode)
    public void getCode(){
        String phone = etPhone.getText().toString().trim();
        String code = etImageCode.getText().toString().trim();
        // Sends whatever was typed, without the isVCode check that sendImageCode applies, then
        // clears and hides the captcha dialog.
        mPresenter.getVcode(phone,code);
        etImageCode.setText("");
        imageCodeDialog.setVisibility(View.GONE);
    }

    private void getImageCode(){
        hideKeyboard(tvGetImage);
        String phone = etPhone.getText().toString().trim();
        if(StringUtil.isMobile(phone)){
            String url = mPresenter.getLoginImage(phone,getRandom(randomNum));
            showImageDialog(url);
        }else{
            showToast("请输入正确的手机号");
        }
    }

    @OnClick(R.id.tv_vcode_post)
    public void sendImageCode(){
        String phone = etPhone.getText().toString().trim();
        String imageCode = etImageCode.getText().toString().trim();
        // Unlike getCode, the request is sent and the dialog closed only when the typed code
        // passes StringUtil.isVCode; otherwise nothing happens.
        if(StringUtil.isVCode(imageCode)){
            mPresenter.getVcode(phone,imageCode);
            etImageCode.setText("");
            imageCodeDialog.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.tv_login)
    public void login() {
        String phone = etPhone.getText().toString().trim();
        String vcode = etVcode.getText().toString().trim();
        if(StringUtil.isMobile(phone) && vcode.length()>0){
            mPresenter.userLogin(phone, vcode);
        }
    }

    @Override
    public void showImageDialog(String imageUrl) {
        // Acts as a toggle: a hidden dialog is loaded and shown, and a visible one is hidden
        // without reloading.
        if(imageCodeDialog.getVisibility() != View.VISIBLE){
            mImage.setImageURI(Uri.parse(imageUrl));
            imageCodeDialog.setVisibility(View.VISIBLE);
        }else{
            imageCodeDialog.setVisibility(View.GONE);
        }
    }

    @Override
    public void showReSend() {
        setTimer();
        Log.i("000",("开启倒计时"));
    }

    @Override
    public void loginSuccess(boolean isFullInfo){
        // The same flag is also cleared in onStop.
        SettingManager.getInstance().saveIsInLog(false);
        // isFullInfo picks the destination: MainActivity for a complete profile,
        // CompleteUserInfoActivity otherwise.
        if (isLogin) {
            Intent intent ;
            if (isFullInfo) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, CompleteUserInfoActivity.class);
            }
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void showImageCode() {
        getImageCode();
    }

    private void setTimer(){
        // The first tick fires at once and lowers 60 to 59, showing 59. The tick that brings time
        // to 0, about 59 s later, sends message 1 and cancels the timer.
        time = 60;
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                time--;
                if(time > 0){
                    handler.sendEmptyMessage(0);
                }else{
                    handler.sendEmptyMessage(1);
                    destoryTimer();
                }
            }
        };
        timer.schedule(task,0,1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("000","登录退出！");
        SettingManager.getInstance().saveIsInLog(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a running countdown so its task stops posting messages after the activity is
        // destroyed.
        destoryTimer();
    }

    private void destoryTimer(){
        // The null check makes a second call do nothing, since both the last tick and onDestroy
        // call this.
        if(timer!=null){
            timer.cancel();
            timer=null;
        }
    }

    private int getRandom(int num){
        Random random = new Random();
        // Draws a value from 0 to 99999 and redraws until it differs from num, so two consecutive
        // captcha requests never share a value.
        int code = random.nextInt(100000);
        while (true){
            if(code==num){
                code = random.nextInt(100000);
            }else{
                break;
            }
        }
        randomNum = code;
        return code;
    }

    private void hideKeyboard(View v){
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){// 表示按返回键 时的操作
            long secondTime = System.currentTimeMillis();
            // firstTime starts at 0, so the first press always shows the hint. A second press
            // within 1500 ms, for example at 1200 ms, ends the process.
            if(secondTime-firstTime>1500){//如果两次按键时间间隔大于1.5秒，则不退出
                showToast("再按一次退出程序...");
                firstTime = secondTime;
                return true;
            }else{//两次按键小于1.5秒时，退出应用
                System.exit(0);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

}
