/*
 * Connects OrderPaySuccessActivity to its layout. The constructor looks up pay_hit into the
 * activity's tvPayHit field and wires the pay_do view so that a click calls goInquiry; unbind
 * undoes both. The one-argument constructor searches the activity window's decor view.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;

public class OrderPaySuccessActivity_ViewBinding implements Unbinder {
  private OrderPaySuccessActivity target;

  private View view2131624150;

  @UiThread
  public OrderPaySuccessActivity_ViewBinding(OrderPaySuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPaySuccessActivity_ViewBinding(final OrderPaySuccessActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // without pay_hit fails at bind time.
    target.tvPayHit = Utils.findRequiredViewAsType(source, R.id.pay_hit, "field 'tvPayHit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_do, "method 'goInquiry'");
    view2131624150 = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so fast taps
    // don't open several inquiry screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goInquiry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPaySuccessActivity target = this.target;
    // target is cleared first, so a second unbind fails with this exception instead of touching
    // fields that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPayHit = null;

    view2131624150.setOnClickListener(null);
    view2131624150 = null;
  }
}
