/*
 * Lets the user pay for the inquiry order whose id arrives in the "order_id" intent extra. Payment
 * can go by WeChat Pay, by Alipay, by a VIP free use, or at no charge when the price comes back as
 * zero. Server work goes through the presenter, which calls back into the show and goTo methods to
 * fill in the order, the price and the VIP panel. The fields inquiryOrderId, isVippay, couponId,
 * payType and finalPrice are shared state: the radio group, the VIP checkbox and the coupon result
 * rewrite them, and next() sends them with the pay request. A successful Alipay result, a WeChat
 * success event received while the VIP screen is closed, and a free order all end in goResult.
 */
package cn.bellelio.deerhome.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.alipay.AuthResult;
import cn.bellelio.deerhome.alipay.PayResult;
import cn.bellelio.deerhome.base.BaseActivity;
import cn.bellelio.deerhome.contract.OrderPayContract;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.PayTransaction;
import cn.bellelio.deerhome.entity.UserBaseInfo;
import cn.bellelio.deerhome.entity.Vip;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;
import cn.bellelio.deerhome.entity.WxPayResult;
import cn.bellelio.deerhome.model.OrderPayModel;
import cn.bellelio.deerhome.presenter.OrderPayPresenter;
import cn.bellelio.deerhome.util.StringUtil;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BaseActivity<OrderPayModel, OrderPayPresenter>
        implements RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener, OrderPayContract.OrderPayViewContract {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_action)
    TextView tvNext;
    @BindView(R.id.tv_keep_time)
    TextView tvKeepTime;
    @BindView(R.id.tv_inquiry_type)
    TextView tvInquiryType;
    @BindView(R.id.tv_order_original_price)
    TextView tvInquiryOriginalPrice;
    @BindView(R.id.tv_coupon)
    TextView tvCouponInfo;
    @BindView(R.id.tv_final_price)
    TextView tvFinalPrice;
    @BindView(R.id.rg_pay_type)
    RadioGroup rgPayType;
    @BindView(R.id.rb_wx_pay)
    RadioButton rbWxPay;
    @BindView(R.id.rb_ali_pay)
    RadioButton rbAliPay;
    @BindView(R.id.ll_is_vip)
    View vipView;
    @BindView(R.id.ll_no_vip)
    View noVipView;
    @BindView(R.id.vip_hit)
    TextView tvVipHit;
    @BindView(R.id.tv_vip_hit_type)
    TextView tvVipHitType;
    @BindView(R.id.cb_pay_vip)
    CheckBox cbVipPay;


    /**
     * Set only in showInquiryOrderInfo. initVipView reads its type name only inside branches that
     * need orderType to be non-zero, and orderType is set in the same method.
     */
    private InquiryOrder mOrder;
    private String couponName;
    private Vip userVip;
    /**
     * Prices are integer hundredths of a yuan and are shown divided by 100, so 1999 displays as
     * 19.99元. finalPrice starts at -1, so next() never takes the free route before an order has
     * loaded. isVippay is 0 or 1 as passed to the presenter, couponId 0 means no coupon, and
     * orderType 0 means no order has loaded.
     */
    private int inquiryOrderId = 0, isVippay = 0, couponId = 0, finalPrice = -1, payType = 1, orderType = 0;
    private boolean isVip = false;
    /**
     * PAY_TYPE_WX is also the pay type written into the PayTransaction sent with the WeChat
     * request.
     */
    public static final int PAY_TYPE_WX = 1;
    public static final int PAY_TYPE_ALI = 2;
    /**
     * Message codes for mHandler. Only SDK_PAY_FLAG is ever sent within this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives WeChat pay
        // results for the whole life of the screen.
        EventBus.getDefault().register(this);
        OrderPayModel model = new OrderPayModel(this);
        OrderPayPresenter presenter = new OrderPayPresenter(this, model);
        // getUserVipInfo and initData below both go through mPresenter, so this wiring has to come
        // first.
        initMVP(model, presenter);
        // The user and the order may arrive in either order; each answer redraws the VIP panel.
        getUserVipInfo();
        initView();
        initData();

    }

    private void initView() {
        tvTitle.setText("支付");
        tvNext.setVisibility(View.INVISIBLE);
        rgPayType.setOnCheckedChangeListener(this);
        cbVipPay.setOnCheckedChangeListener(this);
        // Listeners are attached before this default check, so checking WeChat runs the radio
        // group's onCheckedChanged at once. Since initData has not run yet, inquiryOrderId is
        // still 0 and no order reload is triggered.
        if (payType == PAY_TYPE_WX) {
            rbWxPay.setChecked(true);
        } else if (payType == PAY_TYPE_ALI) {
            rbWxPay.setChecked(false);
        }

    }


    private void initData() {
        // Without the extra the id stays 0, nothing is requested, and the order fields stay empty.
        inquiryOrderId = getIntent().getIntExtra("order_id", 0);
        if (inquiryOrderId != 0)
            mPresenter.getInquiryOrder(inquiryOrderId);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @OnClick(R.id.iv_back)
    public void goBack() {
        finish();
    }

    /**
     * Picks the route from the current state. A finalPrice of 0, for example after a VIP use or a
     * full coupon, goes to freeOrderPay whatever payType is. Otherwise WeChat or Alipay order info
     * is requested. After the VIP box clears the radio group, payType still holds the last chosen
     * method.
     */
    @OnClick(R.id.tv_to_pay)
    public void next() {
        if (finalPrice == 0) {
            mPresenter.freeOrderPay(inquiryOrderId, isVippay, couponId);
        } else if (payType == PAY_TYPE_WX) {
            mPresenter.getWxOrderInfo(inquiryOrderId, isVippay, couponId);
        } else if (payType == PAY_TYPE_ALI) {
            mPresenter.getAliOrderInfo(inquiryOrderId, isVippay, couponId);
        }
    }


    @OnClick(R.id.tv_coupon)
    public void goToCouponInfo() {
        // Request code 99 routes the coupon picker's result to the first branch of
        // onActivityResult.
        Intent intent = new Intent(this, CouponInfoActivity.class);
        intent.setFlags(99);
        startActivityForResult(intent, 99);
    }


    /**
     * Stays true while the VIP screen is open, so onMessageEvent ignores any WeChat success event
     * that arrives during that time.
     */
    private boolean isGoVipPay = false;

    @OnClick(R.id.ll_no_vip)
    public void goOpenVip() {
        isGoVipPay = true;
        Intent intent = new Intent(this, VipInfoAvtvity.class);
        intent.setFlags(100);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, for example after pressing back, leaves the current coupon unchanged. The
        // new coupon's price is requested with the current VIP flag.
        if (requestCode == 99) {
            if (data != null) {
                couponId = data.getIntExtra("coupon_id", 0);
                couponName = data.getStringExtra("coupon_name");
                if (couponId != 0) {
                    mPresenter.getPrice(inquiryOrderId, isVippay, couponId);
                }
            }
        } else if (requestCode == 100) {
            // Cleared on any return, even without data, so later WeChat events for this order are
            // handled again.
            isGoVipPay = false;
            if (data != null) {
                isVip = data.getBooleanExtra("is_vip", false);
                // isVip is overwritten either way, but the panel is redrawn only when the answer
                // is true.
                if (isVip) {
                    userVip = (Vip) data.getSerializableExtra("vip_info");
                    initVipView();
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_wx_pay:
                payType = PAY_TYPE_WX;
                // Choosing WeChat drops the VIP free use and, without a coupon, reloads the order
                // to restore its own pay price. Unchecking a ticked box here also runs the
                // CompoundButton listener below, which prices a chosen coupon.
                if (rbWxPay.isChecked()) {
                    cbVipPay.setChecked(false);
                    isVippay = 0;
                    if (inquiryOrderId != 0 && couponId == 0) {
                        mPresenter.getInquiryOrder(inquiryOrderId);
                    }
                }
                break;
            case R.id.rb_ali_pay:
                payType = PAY_TYPE_ALI;
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Ticking the box requests the price with the VIP flag and clears both radio buttons.
        // clearCheck reports id -1, which matches no case, so payType keeps the last method.
        // Unticking with a coupon requests the coupon price without VIP. Without a coupon, it
        // rechecks the last method and reloads the order so its own pay price returns.
        if (isChecked) {
            isVippay = 1;
            mPresenter.getPrice(inquiryOrderId, isVippay, couponId);
            rgPayType.clearCheck();
        } else {
            isVippay = 0;
            if (couponId != 0) {
                mPresenter.getPrice(inquiryOrderId, isVippay, couponId);
            } else {
                if (payType == PAY_TYPE_WX) {
                    rgPayType.check(R.id.rb_wx_pay);
                    if (inquiryOrderId != 0) {
                        mPresenter.getInquiryOrder(inquiryOrderId);
                    }
                } else if (payType == PAY_TYPE_ALI) {
                    rgPayType.check(R.id.rb_ali_pay);
                    if (inquiryOrderId != 0) {
                        mPresenter.getInquiryOrder(inquiryOrderId);
                    }
                }
            }
        }
    }

    @Override
    public void showInquiryOrderInfo(InquiryOrder order) {
        // orderType picks which VIP counter initVipView shows: 2 for video, 3 for consultation, 1
        // for solution.
        orderType = order.getType().getId();
        mOrder = order;
        tvInquiryType.setText(mOrder.getType().getName());
        // A reload resets finalPrice to the server pay price, replacing any coupon or VIP price
        // shown before.
        finalPrice = order.getPay_price();
        tvInquiryOriginalPrice.setText(mOrder.getType().getPrice() / 100f + "元");
        tvFinalPrice.setText(finalPrice / 100f + "元");
        initVipView();
    }

    /**
     * Shows either the VIP panel or the open-VIP panel. For a known order type with VIP info, it
     * also shows the remaining free uses and enables the checkbox only while that count is above
     * zero. For example, orderType 3 with consultation_number 0 shows 0 and disables the box.
     */
    private void initVipView() {
        if (isVip) {
            vipView.setVisibility(View.VISIBLE);
            noVipView.setVisibility(View.GONE);
        } else {
            noVipView.setVisibility(View.VISIBLE);
            vipView.setVisibility(View.GONE);
        }
        int num;
        if (orderType == 2 && userVip != null) {
            num = userVip.getVideo_number();
            tvVipHit.setText("" + num);
            if (num > 0) {
                cbVipPay.setEnabled(true);
            } else {
                cbVipPay.setEnabled(false);
            }
            tvVipHitType.setText("次免费" + mOrder.getType().getName() + "的机会");
        } else if (orderType == 3 && userVip != null) {
            num = userVip.getConsultation_number();
            tvVipHit.setText("" + num);
            if (num > 0) {
                cbVipPay.setEnabled(true);
            } else {
                cbVipPay.setEnabled(false);
            }
            tvVipHitType.setText("次免费" + mOrder.getType().getName() + "的机会");
        } else if (orderType == 1 && userVip != null) {
            num = userVip.getSolution_number();
            if (num > 0) {
                cbVipPay.setEnabled(true);
            } else {
                cbVipPay.setEnabled(false);
            }
            tvVipHit.setText("" + num);
            tvVipHitType.setText("次免费" + mOrder.getType().getName() + "的机会");
        }
    }

    @Override
    public void goToWxPay(WeiXinOrderInfo orderInfo) {
        // The app id comes from the server's order info, so the API is created and registered with
        // it on each payment.
        IWXAPI mWxApi = WXAPIFactory.createWXAPI(this, orderInfo.getAppid());
        mWxApi.registerApp(orderInfo.getAppid());
        PayReq req = new PayReq();
        req.appId = orderInfo.getAppid();
        Log.i("appid", orderInfo.getAppid());
        req.partnerId = orderInfo.getPartnerid();
        req.prepayId = orderInfo.getPrepayid();
        req.nonceStr = orderInfo.getNoncestr();
        req.timeStamp = orderInfo.getTimestamp();
        req.packageValue = orderInfo.getPackageX();
        req.sign = orderInfo.getSign();
        // req.transaction carries the price, order type and order id as JSON alongside the
        // request.
        PayTransaction payTransaction = new PayTransaction(PAY_TYPE_WX, finalPrice, orderType, inquiryOrderId);
        req.transaction = StringUtil.ArryToJSon(payTransaction);
        mWxApi.sendReq(req);
    }

    @Override
    public void goToAliPay(String orderInfo) {
        // Removes "amp;" so HTML-escaped "&amp;" separators become plain "&".
        final String info = orderInfo.replace("amp;", "");
        Log.i("000", "aliPay:----订单信息 --" + info);
        // payV2 waits for the Alipay flow to finish, so it runs on a new thread and posts its
        // result map to mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderPayActivity.this);
                Map<String, String> result = alipay.payV2(info, true);
                Log.i("000", "处理后的信息——————" + result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only status 9000 leads on to goResult; any other status leaves the user on
                    // this screen to try again.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(OrderPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        goResult();
                    } else {
                        Toast.makeText(OrderPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        Toast.makeText(OrderPayActivity.this,
                                "授权成功\n" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // 其他状态值则为授权失败
                        Toast.makeText(OrderPayActivity.this,
                                "授权失败" + String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void showPrice(int price, boolean isVip) {
        if (!isVip) {
            if (price >= 0) {
                if (couponId != 0 && couponName != null) {
                    finalPrice = price;
                    tvFinalPrice.setText(finalPrice / 100f + "元");
                    tvCouponInfo.setText(couponName);
                }
            } else {
                couponId = 0;
                couponName = null;
            }
        } else {
            finalPrice = price;
            tvFinalPrice.setText(finalPrice / 100f + "元");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WxPayResult result) {
        if (result.isOk() && !isGoVipPay) {
            goResult();
        }
    }

    @Override
    public void showFreePay() {
        // Reached after freeOrderPay. goResult passes finalPrice, which was 0 when next() chose
        // this route.
        showToast("支付成功");
        goResult();
    }

    @Override
    public void showUserInfo(UserBaseInfo userBaseInfo) {
        // A user without a Vip object leaves isVip unchanged, which is false unless the VIP screen
        // has set it.
        userVip = userBaseInfo.getVip();
        if (userVip != null) {
            isVip = true;
        }
        Log.i("000", "showUserInfo: ____-" + isVip + "_" + userVip);
        initVipView();
    }

    /**
     * finish() after startActivity removes the pay screen, so going back from the success page
     * does not return here.
     */
    private void goResult() {
        Intent intent = new Intent(this, OrderPaySuccessActivity.class);
        intent.putExtra("pay_money", finalPrice);
        intent.putExtra("order_type", orderType);
        intent.putExtra("order_id", inquiryOrderId);
        startActivity(intent);
        finish();
    }

    public void getUserVipInfo() {
        mPresenter.getUserInfo();
    }
}
