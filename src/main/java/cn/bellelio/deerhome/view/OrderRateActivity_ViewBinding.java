/*
 * Connects OrderRateActivity to its layout. It looks up the title, the submit view, the three
 * rating lists and the text field into the activity's fields, and routes clicks on tv_action to
 * submitRate and on iv_back to goBack. unbind reverses all of this. The two click views are kept
 * in fields so unbind can remove their listeners.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;

public class OrderRateActivity_ViewBinding implements Unbinder {
  private OrderRateActivity target;

  private View view2131624429;

  private View view2131624183;

  @UiThread
  public OrderRateActivity_ViewBinding(OrderRateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRateActivity_ViewBinding(final OrderRateActivity target, View source) {
    this.target = target;

    View view;
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTile'", TextView.class);
    // tv_action serves as both the tvSubmit field and the submit button, so a single lookup feeds
    // both. castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvSubmit' and method 'submitRate'");
    target.tvSubmit = Utils.castView(view, R.id.tv_action, "field 'tvSubmit'", TextView.class);
    view2131624429 = view;
    // The debouncing listener ignores rapid repeat taps, which keeps a double tap from posting the
    // same review twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitRate();
      }
    });
    target.rvRate1 = Utils.findRequiredViewAsType(source, R.id.rv_rate_1, "field 'rvRate1'", RecyclerView.class);
    target.rvRate2 = Utils.findRequiredViewAsType(source, R.id.rv_rate_2, "field 'rvRate2'", RecyclerView.class);
    target.rvRate3 = Utils.findRequiredViewAsType(source, R.id.rv_rate_3, "field 'rvRate3'", RecyclerView.class);
    target.etRateContent = Utils.findRequiredViewAsType(source, R.id.et_rate_content, "field 'etRateContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    view2131624183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRateActivity target = this.target;
    // A second unbind throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTile = null;
    target.tvSubmit = null;
    target.rvRate1 = null;
    target.rvRate2 = null;
    target.rvRate3 = null;
    target.etRateContent = null;

    // Detaching the listeners stops the views from calling back into an activity whose fields are
    // now null.
    view2131624429.setOnClickListener(null);
    view2131624429 = null;
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
  }
}
