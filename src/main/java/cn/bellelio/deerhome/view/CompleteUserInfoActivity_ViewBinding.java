/*
 * Wires the activity's layout to its fields and click handlers: each required view is looked up in
 * source, cast to the field's type and stored on target, and clickable views get a debounced
 * listener that calls the matching activity method. The one-argument constructor uses the window's
 * decor view as source, so it must run after the layout is set. Clickable views are also kept in
 * this object's own fields so unbind can detach their listeners. unbind clears every bound field
 * and listener and may run only once; a second call throws IllegalStateException.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class CompleteUserInfoActivity_ViewBinding implements Unbinder {
  private CompleteUserInfoActivity target;

  private View view2131624429;

  private View view2131624082;

  private View view2131624086;

  private View view2131624087;

  private View view2131624066;

  private View view2131624088;

  private View view2131624183;

  private View view2131624089;

  @UiThread
  public CompleteUserInfoActivity_ViewBinding(CompleteUserInfoActivity target) {
    // The decor view contains the whole window, so lookups by id reach every view in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteUserInfoActivity_ViewBinding(final CompleteUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, putting the given description in
    // the message, so a layout missing any bound id fails at bind time rather than on first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_action is both a field and a click target, so it is found once, cast for tvSave and kept
    // in view2131624429 for unbind.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvSave' and method 'saveBaseInfo'");
    target.tvSave = Utils.castView(view, R.id.tv_action, "field 'tvSave'", TextView.class);
    view2131624429 = view;
    // DebouncingOnClickListener drops clicks that follow one another before the main thread's next
    // message, so a fast double tap calls saveBaseInfo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveBaseInfo();
      }
    });
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    target.etPatientName = Utils.findRequiredViewAsType(source, R.id.et_patient_name, "field 'etPatientName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_county, "field 'tvCounty' and method 'goSetLocation'");
    target.tvCounty = Utils.castView(view, R.id.tv_county, "field 'tvCounty'", TextView.class);
    view2131624082 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSetLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'showSeXDialog'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    view2131624086 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSeXDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'showDateDialog'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    view2131624087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_avatar, "field 'userAvatar' and method 'getUserAvatar'");
    target.userAvatar = Utils.castView(view, R.id.user_avatar, "field 'userAvatar'", SimpleDraweeView.class);
    view2131624066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getUserAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_avatar, "field 'patientAvatar' and method 'getPatientAvatar'");
    target.patientAvatar = Utils.castView(view, R.id.patient_avatar, "field 'patientAvatar'", SimpleDraweeView.class);
    view2131624088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPatientAvatar();
      }
    });
    // iv_back and tv_go_back are bound only for clicks, so no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    view2131624183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_back, "method 'goMain'");
    view2131624089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMain();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteUserInfoActivity target = this.target;
    // Nulling target first marks the binding as used, which is what makes a repeat call fail on
    // the check above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled so it drops its references to the layout; they must
    // not be read after unbind.
    target.tvTitle = null;
    target.tvSave = null;
    target.etUserName = null;
    target.etNickName = null;
    target.etPatientName = null;
    target.tvCounty = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.userAvatar = null;
    target.patientAvatar = null;

    // Listeners are removed because each anonymous listener holds the activity through target.
    view2131624429.setOnClickListener(null);
    view2131624429 = null;
    view2131624082.setOnClickListener(null);
    view2131624082 = null;
    view2131624086.setOnClickListener(null);
    view2131624086 = null;
    view2131624087.setOnClickListener(null);
    view2131624087 = null;
    view2131624066.setOnClickListener(null);
    view2131624066 = null;
    view2131624088.setOnClickListener(null);
    view2131624088 = null;
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
    view2131624089.setOnClickListener(null);
    view2131624089 = null;
  }
}
