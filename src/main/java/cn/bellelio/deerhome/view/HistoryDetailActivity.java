/*
 * Shows a single rehabilitation history record. It reads "history_id" from the intent and asks the
 * presenter for that record, and showHistoryDetail renders the answer. The rendering sets the
 * title, shows the start-training button only for type "plan", and loads the content wrapped as
 * CSS-styled HTML into a bridge web view. Pressing start-training opens MainActivity with
 * focus_item 2.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.contract.HistoryDetailContract;
import cn.bellelio.deerhome.entity.HistoryDetail;
import cn.bellelio.deerhome.model.HistoryDetailModel;
import cn.bellelio.deerhome.presenter.HistoryDetailPesenter;
import cn.bellelio.deerhome.util.StringUtil;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * 康复病历详情
 *
 */
public class HistoryDetailActivity extends BaseActivity<HistoryDetailModel, HistoryDetailPesenter> implements HistoryDetailContract.HistoryDetailViewContrat {

    @BindView(R.id.web_content)
    BridgeWebView webView; //web_content

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_begin_train)
    TextView tvBeginTrain; //开始训练

    private String mTitle;//title
    private int id = 0; //详情id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = "history";
        HistoryDetailModel model = new HistoryDetailModel(this);
        HistoryDetailPesenter pesenter = new HistoryDetailPesenter(this, model);
        initMVP(model, pesenter);
        initView();
        initData();
    }


    private void initView() {
        // Network images are allowed in the record's HTML.
        webView.getSettings().setBlockNetworkImage(false);
        // On API 21 and later, mixed content is always allowed, so http resources inside the
        // loaded page can still be fetched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    private void initData() {
        id = getIntent().getIntExtra("history_id", 0);
        // An id of 0 means the extra was missing, so no request is made and the page stays empty.
        if (id != 0) {
            mPresenter.getHistoryDetail(id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_detail;
    }


    @Override
    public void showHistoryDetail(HistoryDetail info) {
        mTitle = info.getType_text(); //设置类型title
        // Only records whose type is exactly "plan" offer the start-training button; GONE removes
        // it from the layout for all others.
        if (StringUtil.isEquals("plan", info.getType())) {
            //类型等于plan,显示开始训练
            tvBeginTrain.setVisibility(View.VISIBLE);
        } else {
            tvBeginTrain.setVisibility(View.GONE);
        }
        tvTitle.setText(mTitle);
        String content = info.getContent();
        // The raw content is passed through StringUtil.getCssHtml before display.
        String webContent = StringUtil.getCssHtml(content);
        Log.i("000", "webview数据：" + webContent);
        // An empty base URL and history URL are used, with the page data read as UTF-8 HTML.
        webView.loadDataWithBaseURL("", webContent, "text/html", "UTF-8", "");
    }


    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @OnClick(R.id.tv_begin_train)
    public void beginTrain() {
        //开始训练
        Intent intent = new Intent(this, MainActivity.class);
        // MainActivity receives focus_item 2.
        intent.putExtra("focus_item", 2);
        startActivity(intent);
    }
}
