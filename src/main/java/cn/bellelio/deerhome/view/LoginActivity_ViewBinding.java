/*
 * Connects a LoginActivity to the views in its layout. The constructor looks up each view by id,
 * stores the ones the activity keeps as fields, and attaches click listeners that call the
 * activity's handler methods; unbind undoes all of it. Views that carry a listener are also held
 * here so unbind can detach them later. Construction must happen on the UI thread after the layout
 * is inflated, and unbind may be called only once.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove their listeners. Four of these views (protocol, image again,
   * send image code, login) are never exposed on the activity.
   */
  private View ivBackView;
  private View tvGetImageView;
  private View tvProtocolView;
  private View getImageAgainView;
  private View sendImageCodeView;
  private View tvLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // When the id is absent, findRequiredView throws an exception naming the field and method in
    // this description, rather than returning null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'goBack'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap does not run goBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etVcode = Utils.findRequiredViewAsType(source, R.id.et_vcode, "field 'etVcode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_image_code, "field 'tvGetImage' and method 'getCode'");
    target.tvGetImage = Utils.castView(view, R.id.tv_get_image_code, "field 'tvGetImage'", TextView.class);
    tvGetImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    // Bound as a plain View, so unlike the typed lookups around it, no type check is made on it.
    target.imageCodeDialog = Utils.findRequiredView(source, R.id.image_code_dialog, "field 'imageCodeDialog'");
    target.mImage = Utils.findRequiredViewAsType(source, R.id.view_image, "field 'mImage'", SimpleDraweeView.class);
    target.etImageCode = Utils.findRequiredViewAsType(source, R.id.et_image_code, "field 'etImageCode'", EditText.class);
    target.timeHit = Utils.findRequiredView(source, R.id.ll_timer_hit, "field 'timeHit'");
    target.tvTimeHit = Utils.findRequiredViewAsType(source, R.id.tv_timer_hit, "field 'tvTimeHit'", TextView.class);
    // Only a listener is attached here; the activity keeps no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'seeProtocol'");
    tvProtocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.get_image_again, "method 'getImageAgain'");
    getImageAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getImageAgain();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_image_code, "method 'sendImageCode'");
    sendImageCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendImageCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'login'");
    tvLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second call fails here, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the guard above trips even if a later step
    // throws.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etPhone = null;
    target.etVcode = null;
    target.tvGetImage = null;
    target.imageCodeDialog = null;
    target.mImage = null;
    target.etImageCode = null;
    target.timeHit = null;
    target.tvTimeHit = null;

    // Listeners are removed so the views no longer reference the anonymous listeners, each of
    // which holds the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvGetImageView.setOnClickListener(null);
    tvGetImageView = null;
    tvProtocolView.setOnClickListener(null);
    tvProtocolView = null;
    getImageAgainView.setOnClickListener(null);
    getImageAgainView = null;
    sendImageCodeView.setOnClickListener(null);
    sendImageCodeView = null;
    tvLoginView.setOnClickListener(null);
    tvLoginView = null;
  }
}
