/*
 * Loads the user's VIP data through the presenter on creation and again after each successful
 * payment. The list's rows call back openVip, which asks the presenter for a WeChat or Alipay
 * order for that level, and the presenter answers through showVipInfo, goToWxPay or goAliPay.
 * WeChat's outcome arrives as a WxPayResult event on the EventBus. Alipay's comes from a
 * background thread that hands it to the UI thread.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.adapter.VipInfoAdapter;
import cn.bellelio.deerhome.alipay.PayResult;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.base.Constant;
import cn.bellelio.deerhome.contract.VipInfoContract;
import cn.bellelio.deerhome.entity.VipInfo;
import cn.bellelio.deerhome.entity.VipLevel;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;
import cn.bellelio.deerhome.entity.WxPayResult;
import cn.bellelio.deerhome.model.VipInfoModel;
import cn.bellelio.deerhome.presenter.VipInfoPresenter;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * VIP levels and their purchase by WeChat or Alipay. The user's current VIP goes back to the
 * caller as the result extras is_vip / vip_info (OrderPayActivity opens this for a result).
 */
public class VipInfoAvtvity extends BaseActivity<VipInfoModel, VipInfoPresenter>
        implements VipInfoContract.VipInfoViewContract, VipInfoAdapter.OPenVipClickListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rg_vip_pay_type)
    RadioGroup rgPayType;
    @BindView(R.id.rv_vip_level)
    RecyclerView rvVipLevel;

    private VipInfoAdapter mAdapter;
    /**
     * Handed to the adapter once in initView; showVipInfo changes this same list in place and then
     * notifies the adapter, rather than replacing it.
     */
    private List<VipLevel> levels = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = Constant.ACTIVITY_FLAG_VIP;
        // Lets onMessageEvent receive WeChat results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        VipInfoModel model = new VipInfoModel(this);
        VipInfoPresenter presenter = new VipInfoPresenter(this, model);
        // Comes before initView and getVipInfo, the first uses of mPresenter.
        initMVP(model, presenter);
        initView();
        mPresenter.getVipInfo();
    }

    private void initView() {
        tvTitle.setText("会员");
        rvVipLevel.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new VipInfoAdapter(R.layout.item_vip_info, levels);
        mAdapter.setOpenVipListener(this);
        rvVipLevel.setAdapter(mAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_info;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    @Override
    public void showVipInfo(VipInfo vipInfo) {
        // With no current VIP the result is left untouched and the level mark is not set.
        if (vipInfo.getVip() != null) {
            mAdapter.setMyVipLevel(vipInfo.getVip().getVip_id());
            Intent intent = new Intent();
            intent.putExtra(Constant.EXTRA_IS_VIP, true);
            intent.putExtra(Constant.EXTRA_USER_VIPINFO, vipInfo.getVip());
            // Set again on each load that has a VIP, so a reload after payment replaces what the
            // caller receives when this screen finishes.
            setResult(Constant.ORDER_PAY_OPEN_VIP, intent);
        }
        // Cleared even when the reply has no list, so such a reply empties the shown levels.
        levels.clear();
        if (vipInfo.getList() != null) {
            levels.addAll(vipInfo.getList());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void openVip(int level) {
        // Any other checked button, or none at all, takes the WeChat path.
        if (rgPayType.getCheckedRadioButtonId() == R.id.rb_vip_ali) {
            mPresenter.getVipAliPayInfo(level);
        } else {
            mPresenter.getVipWxPayInfo(level);
        }
    }

    @Override
    public void goToWxPay(WeiXinOrderInfo orderInfo) {
        // The app id comes from the order the server returned, and it is registered before
        // sendReq.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, orderInfo.getAppid());
        mWxApi.registerApp(orderInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = orderInfo.getAppid();
        req.partnerId = orderInfo.getPartnerid();
        req.prepayId = orderInfo.getPrepayid();
        req.nonceStr = orderInfo.getNoncestr();
        req.timeStamp = orderInfo.getTimestamp();
        req.packageValue = orderInfo.getPackageX();
        req.sign = orderInfo.getSign();
        // Only hands the request to WeChat; whether it was paid comes back later as a WxPayResult
        // event.
        mWxApi.sendReq(req);
    }

    @Override
    public void goAliPay(String info) {
        // Removes "amp;" so HTML-escaped "&amp;" separators become plain "&", as for orders.
        final String orderInfo = info.replace("amp;", "");
        // A plain thread keeps the blocking payV2 call off the main thread, so the UI does not
        // freeze.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends.
                final Map<String, String> result = new PayTask(VipInfoAvtvity.this).payV2(orderInfo, true);
                // The toast and the reload touch views and the presenter, so they go back to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            showToast("支付成功");
                            // Reloading puts the new level into the list and into the result for
                            // the caller.
                            mPresenter.getVipInfo();
                        } else {
                            showToast("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayResult result) {
        // A paid WeChat order: reload, so the new level and the result extras show it.
        if (result.isOk()) {
            mPresenter.getVipInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so a later WeChat result is not delivered to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}
