/*
 * Hosts a JS-bridge WebView for the page URL passed in the "web_url" extra, and offers sharing,
 * copying, opening and reloading that URL through a WebShareDialog. onCreate sets the screen flag,
 * sets up the WeChat API, reads the URL and then builds the view, so initView loads the URL that
 * initData stored. The title that the WebChromeClient writes into tvTitle is read back later as
 * the share title. Back presses walk the page history before leaving the screen.
 */
package cn.bellelio.deerhome.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.Deerhome;
import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.ui.WebShareDialog;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WebActivity extends BaseActivity implements WebShareDialog.OnClickWebListener {
    @BindView(R.id.web)
    BridgeWebView webView;

    @BindView(R.id.tv_action)
    TextView tvAction;

    @BindView(R.id.tv_title)
    TextView tvTitle;


    private WebShareDialog webShareDialog;

    public IWXAPI iwxapi;

    private String url = "";
    /**
     * Decoded once, when the activity object is built, from Deerhome.mContext resources; both
     * WeChat share methods reuse it as the thumbnail.
     */
    Bitmap thump = BitmapFactory.decodeResource(Deerhome.mContext.getResources(), R.drawable.ic_share);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same "web" tag that the push receiver compares with Deerhome.mflg before it opens
        // another WebActivity.
        flag = "web";
        initWx();
        initData();
        initView();
    }

    private void initWx() {
        String wxAppId = "YOUR_WX_APP_ID";
        // Registers the app id with the SDK, so the share callbacks below can send through this
        // iwxapi.
        iwxapi = WXAPIFactory.createWXAPI(this, wxAppId, true);
        iwxapi.registerApp(wxAppId);

    }

    private void initData() {
        // May be null when the extra is missing; goCopy checks for null, and the other methods
        // pass the value on as it is.
        url = getIntent().getStringExtra("web_url");
    }


    private void initView() {
        Typeface iconFont = Typeface.createFromAsset(Deerhome.mContext.getAssets(), "icofont/iconfont.ttf");
        tvAction.setTypeface(iconFont);
        tvAction.setText(getResources().getString(R.string.see_more));
        tvAction.setTextSize(20);
        webView.loadUrl(url);
        // BridgeWebViewClient is given the WebView so it can serve the JS bridge; this override
        // only defers to it.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        WebSettings settings = webView.getSettings();

        // DOM storage plus an app cache of 1024 * 1024 * 8 = 8,388,608 bytes; LOAD_DEFAULT serves
        // cached content unless it has expired, and fetches from the network otherwise.
        settings.setDomStorageEnabled(true);
        //设置应用缓存的最大尺寸
        settings.setAppCacheMaxSize(1024 * 1024 * 8);

        // getDir creates the private directory if it is missing, so the path exists before
        // setAppCachePath uses it.
        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        //设置应用缓存文件的路径
        settings.setAppCachePath(appCacheDir);
        //设置webview 是否允许访问文件
        settings.setAllowFileAccess(true);
        //启用或禁用用WebView应用缓存API。
        settings.setAppCacheEnabled(true);//设置缓存网络页面
        //设置webview加载网页的模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        WebChromeClient m_chromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title update replaces the header text, and goShareWx and goShareWxCircle
                // read that text back as the message title.
                tvTitle.setText(title);
            }
        };
        webView.setWebChromeClient(m_chromeClient);

        //这里表示支持javascript
        settings.setJavaScriptEnabled(true);
        //取消滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);


        //点击返回时，网页能回退则回退
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed only when the page has history; returning false lets
                // the activity handle back as usual.
                boolean bret = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    bret = true;
                }
                return bret;
            }
        });

        // Created at the end of initView; showMore checks for null in case it runs before this
        // point.
        webShareDialog = new WebShareDialog();
        webShareDialog.setOnClickWeBListener(this);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * The toolbar back icon mirrors the back key: it steps back in the page history, and it closes
     * the activity only when there is no history.
     */
    @OnClick(R.id.iv_left)
    public void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.tv_action)
    public void showMore() {
        if (webShareDialog != null) {
            // The listener set in initView routes the dialog's buttons back to the go* methods
            // below.
            webShareDialog.show(getFragmentManager(), "open_web");
        }
    }

    @Override
    public void goShareWx() {
        // Sends the URL as a webpage card to a single chat (WXSceneSession), using the current
        // header title and no description.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = tvTitle.getText().toString();
        msg.setThumbImage(thump);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond clock gives each request its own transaction string.
        req.transaction = "" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;// 分享到好友会话
        iwxapi.sendReq(req);

    }

    @Override
    public void goShareWxCircle() {

        // Builds the same card as goShareWx but posts it to the timeline, and reuses the title as
        // the description.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = tvTitle.getText().toString();
        msg.description = tvTitle.getText().toString();
        msg.setThumbImage(thump);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "" + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; // 分享到朋友圈

        //调用api接口，发送数据到微信
        iwxapi.sendReq(req);
    }

    @Override
    public void goShareQQ() {

    }

    @Override
    public void goOpenWeb() {
        // Hands the URL to any app that can view it through ACTION_VIEW, and leaves this WebView
        // as it is.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);
    }

    @Override
    public void goCopy() {
        // The android.content.ClipboardManager setText call stores plain text; nothing is copied
        // when url is null.
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (url != null) {
            cmb.setText(url);
        }
    }

    @Override
    public void goRefresh() {
        // Reloads the page the WebView shows now, which can differ from url after the user
        // navigates within the page.
        webView.reload();
    }
}
