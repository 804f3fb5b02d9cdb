/*
 * Connects an OrderAddActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that forward to the
 * activity's submit, time, patient, case and back handlers. The five clickable views are also kept
 * in this object's own fields, so their listeners can be detached later. unbind reverses the work
 * once, clearing the activity's fields and removing each listener; a second call throws.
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

public class OrderAddActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private OrderAddActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners. The back arrow has
   * no activity field, so backView is the only reference to it.
   */
  private View submitView;
  private View orderTimeView;
  private View patientView;
  private View caseView;
  private View backView;

  @UiThread
  public OrderAddActivity_ViewBinding(OrderAddActivity target) {
    // The one-argument form searches the whole window decor view, so it must run after the
    // activity's content view is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderAddActivity_ViewBinding(final OrderAddActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the field and the click handler: the view is found once, cast to
    // TextView for tvSubmit, and kept as submitView for unbind.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvSubmit' and method 'submitOrder'");
    target.tvSubmit = Utils.castView(view, R.id.tv_action, "field 'tvSubmit'", TextView.class);
    submitView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // submitOrder once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitOrder();
      }
    });
    // orderTime and line are bound as plain Views with no cast, so any view type carrying these
    // ids satisfies them.
    target.orderTime = Utils.findRequiredView(source, R.id.ll_order_time, "field 'orderTime'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime' and method 'selectTime'");
    target.tvOrderTime = Utils.castView(view, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    orderTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_patient, "field 'tvPatient' and method 'goSelectPatient'");
    target.tvPatient = Utils.castView(view, R.id.tv_patient, "field 'tvPatient'", TextView.class);
    patientView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSelectPatient();
      }
    });
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_case, "field 'tvCase' and method 'goEditCase'");
    target.tvCase = Utils.castView(view, R.id.tv_case, "field 'tvCase'", TextView.class);
    caseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goEditCase();
      }
    });
    target.rvCaseVideo = Utils.findRequiredViewAsType(source, R.id.case_videos, "field 'rvCaseVideo'", RecyclerView.class);
    target.tvDemand = Utils.findRequiredViewAsType(source, R.id.tv_demand, "field 'tvDemand'", TextView.class);
    // The back arrow has only a click binding and no activity field, so the description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    backView = view;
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
    OrderAddActivity target = this.target;
    // Clearing target first makes unbind one-shot: a second call finds null and throws instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSubmit = null;
    target.orderTime = null;
    target.line = null;
    target.tvOrderTime = null;
    target.tvPatient = null;
    target.etPhone = null;
    target.tvCase = null;
    target.rvCaseVideo = null;
    target.tvDemand = null;

    // Listeners are detached so the views stop holding the anonymous handlers, which capture the
    // activity.
    submitView.setOnClickListener(null);
    submitView = null;
    orderTimeView.setOnClickListener(null);
    orderTimeView = null;
    patientView.setOnClickListener(null);
    patientView = null;
    caseView.setOnClickListener(null);
    caseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
