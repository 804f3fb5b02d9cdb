/*
 * Shows the payment-success screen: it reads the order type and order id from the launching
 * intent, shows the pay_hit text only for order type 1, and opens InquiryActivity for the same
 * order when pay_do is tapped. onCreate must call initData before initView, because the visibility
 * choice reads orderType.
 */
package cn.bellelio.deerhome.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.base.BaseActivity;

public class OrderPaySuccessActivity extends BaseActivity {

    @BindView(R.id.pay_hit)
    TextView tvPayHit;

    private int orderType = 0;

    private int orderId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        orderType = getIntent().getIntExtra("order_type", 0);
        orderId = getIntent().getIntExtra("order_id", 0);
    }

    private void initView() {
        // Any other type hides the text and frees its layout space, including the default 0 when
        // no order_type extra was sent.
        if (orderType == 1) {
            tvPayHit.setVisibility(View.VISIBLE);
        } else {
            tvPayHit.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_success;
    }

    @OnClick(R.id.pay_do)
    public void goInquiry() {
        Intent intent1 = new Intent(this, InquiryActivity.class);
        // orderId is still 0 here if the launching intent carried no order_id, and it is passed on
        // unchanged.
        intent1.putExtra("order_id",orderId);
        intent1.putExtra("from_main",1);
        startActivity(intent1);
    }
}
