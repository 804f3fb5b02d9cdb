/*
 * Connects OrderPayActivity to its layout. The constructor finds each required view by id and
 * writes it into the activity's @BindView fields. It also wires debounced click listeners on the
 * coupon row, the non-VIP panel, the back arrow and the pay button to goToCouponInfo, goOpenVip,
 * goBack and next. References to those four clickable views are kept here so unbind can detach
 * their listeners after nulling the activity's fields. unbind can run once; after it, target is
 * null and a second call throws.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;

public class OrderPayActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is set to null by unbind, which marks the bindings as released.
   */
  private OrderPayActivity target;

  private View couponView;
  private View goOpenVipView;
  private View backView;
  private View payView;

  @UiThread
  public OrderPayActivity_ViewBinding(OrderPayActivity target) {
    // Searches the window decor view, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayActivity_ViewBinding(final OrderPayActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'tvNext'", TextView.class);
    target.tvKeepTime = Utils.findRequiredViewAsType(source, R.id.tv_keep_time, "field 'tvKeepTime'", TextView.class);
    target.tvInquiryType = Utils.findRequiredViewAsType(source, R.id.tv_inquiry_type, "field 'tvInquiryType'", TextView.class);
    target.tvInquiryOriginalPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_original_price, "field 'tvInquiryOriginalPrice'", TextView.class);
    // The coupon row is both a field and a click target, so one lookup fills tvCouponInfo and
    // couponView.
    view = Utils.findRequiredView(source, R.id.tv_coupon, "field 'tvCouponInfo' and method 'goToCouponInfo'");
    target.tvCouponInfo = Utils.castView(view, R.id.tv_coupon, "field 'tvCouponInfo'", TextView.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToCouponInfo();
      }
    });
    target.tvFinalPrice = Utils.findRequiredViewAsType(source, R.id.tv_final_price, "field 'tvFinalPrice'", TextView.class);
    // The radio group and checkbox get no click binding here; the activity attaches its own
    // checked-change listeners to them in initView.
    target.rgPayType = Utils.findRequiredViewAsType(source, R.id.rg_pay_type, "field 'rgPayType'", RadioGroup.class);
    target.rbWxPay = Utils.findRequiredViewAsType(source, R.id.rb_wx_pay, "field 'rbWxPay'", RadioButton.class);
    target.rbAliPay = Utils.findRequiredViewAsType(source, R.id.rb_ali_pay, "field 'rbAliPay'", RadioButton.class);
    target.vipView = Utils.findRequiredView(source, R.id.ll_is_vip, "field 'vipView'");
    // noVipView needs no cast because the activity field is a plain View, and the same instance
    // opens the VIP screen on click.
    view = Utils.findRequiredView(source, R.id.ll_no_vip, "field 'noVipView' and method 'goOpenVip'");
    target.noVipView = view;
    goOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goOpenVip();
      }
    });
    target.tvVipHit = Utils.findRequiredViewAsType(source, R.id.vip_hit, "field 'tvVipHit'", TextView.class);
    target.tvVipHitType = Utils.findRequiredViewAsType(source, R.id.tv_vip_hit_type, "field 'tvVipHitType'", TextView.class);
    target.cbVipPay = Utils.findRequiredViewAsType(source, R.id.cb_pay_vip, "field 'cbVipPay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    // The pay button, like the back arrow, exists here only as a click target with no activity
    // field.
    view = Utils.findRequiredView(source, R.id.tv_to_pay, "method 'next'");
    payView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayActivity target = this.target;
    // Clearing target before anything else makes a second unbind throw rather than act on views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvNext = null;
    target.tvKeepTime = null;
    target.tvInquiryType = null;
    target.tvInquiryOriginalPrice = null;
    target.tvCouponInfo = null;
    target.tvFinalPrice = null;
    target.rgPayType = null;
    target.rbWxPay = null;
    target.rbAliPay = null;
    target.vipView = null;
    target.noVipView = null;
    target.tvVipHit = null;
    target.tvVipHitType = null;
    target.cbVipPay = null;

    // Detaching the listeners drops the anonymous handlers, which hold the final target reference.
    couponView.setOnClickListener(null);
    couponView = null;
    goOpenVipView.setOnClickListener(null);
    goOpenVipView = null;
    backView.setOnClickListener(null);
    backView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
