/*
 * Receives WeChat payment responses: onCreate and onNewIntent pass each launching intent to the
 * SDK, which then calls onResp on this activity. onResp turns the error code into a toast, posts a
 * WxPayResult on EventBus only when the code is 0, and then finishes. Each instance therefore
 * handles a single response.
 */
package cn.bellelio.deerhome.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.entity.WxPayResult;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String APPid = "YOUR_WX_APP_ID";//APPID
    private IWXAPI api;
    private int payType = 0;
    private int money = 0;
    private int orderType = 0;
    private int orderId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APPid);
        api.handleIntent(getIntent(), this);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest response when an existing instance is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        String message = "";

        WxPayResult result = new WxPayResult();
        // Case order does not matter in a Java switch: -2 and -4 still reach their own cases, and
        // default takes every other nonzero code.
        switch (resp.errCode) {
            case 0:
                message = "支付成功!";
                result.setOk(true);
                EventBus.getDefault().post(result);
                break;
            default:
                message = "支付失败";
                result.setOk(true);
                break;
            case -2:
                message = "取消支付";
                result.setOk(true);
                break;
            case -4:
                message = "自动取消";
                result.setOk(true);
                break;
        }
        // Shown through Deerhome.mContext rather than through this activity, which finish() closes
        // right after.
        Toast.makeText(Deerhome.mContext, message, Toast.LENGTH_SHORT).show();

        finish();


    }

}
