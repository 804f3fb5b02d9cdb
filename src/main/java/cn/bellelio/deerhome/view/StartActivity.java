/*
 * Full-screen splash that waits one second, then checks whether the stored session is still logged
 * in and opens either the main screen or the login screen. Only a stored user whose check returns
 * code 10000 with a non-zero uid reaches MainActivity. Every other outcome, including a network
 * failure, leads to LoginActivity.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.entity.AppConfig;
import cn.bellelio.deerhome.manager.SettingManager;
import cn.bellelio.deerhome.util.PhoneUtil;
import cn.bellelio.deerhome.util.StringUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StartActivity extends BaseActivity {
    /**
     * Created with the activity on the main thread, so the runnables posted to it run there.
     */
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置全屏
        getWindow().addFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The thread only posts to handler, so getLoginInfo itself runs on the main thread one
        // second later.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getLoginInfo();
                    }
                },1000);
            }
        });
        t.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_start;
    }

    private void getLoginInfo(){
        if (SettingManager.getInstance().getUserInfo() != null){
            Api.getApiServer().isLogin(PhoneUtil.getPhoneBaseInfo(),StringUtil.getToken()).enqueue(new Callback<NetworkResponse<AppConfig>>() {
                @Override
                public void onResponse(Call<NetworkResponse<AppConfig>> call, Response<NetworkResponse<AppConfig>> response) {
                    // Success needs both a body and code 10000; a uid of 0 in the data also counts
                    // as not logged in.
                    if (response.body()!=null&&response.body().getCode()==10000){
                        int uid = response.body().getData().getUid();
                        if (uid==0){
                            goLogin();
                        }else {
                            goMain();
                        }
                    }else {
                        goLogin();
                    }
                }

                @Override
                public void onFailure(Call<NetworkResponse<AppConfig>> call, Throwable t) {
                    // A network failure is treated the same as being logged out.
                    t.printStackTrace();
                    goLogin();
                }
            });
        }else {
            // With no stored user the server is not asked at all.
            goLogin();
        }
    }

    /**
     * finish() removes this splash screen from the back stack, so Back does not return to it.
     * Once the splash screen was left with Back, neither login nor main is opened.
     */
    private void goLogin() {
        if (isFinishing()) return;
        Intent intent = new Intent(this,LoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void goMain() {
        // Same guard as goLogin, so at most one of the two screens is started.
        if (isFinishing()) return;
        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }
}
