/*
 * Wires the layout to PatientInfoEditActivity. The constructor finds each view in source,
 * type-checks it and assigns it to the matching target field. It then attaches a debouncing click
 * listener to each of the five clickable views, each of which calls one activity method. The
 * clickable views are kept so that unbind can detach their listeners and drop every reference.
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

public class PatientInfoEditActivity_ViewBinding implements Unbinder {
  private PatientInfoEditActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View tvActionView;
  private View tvSexView;
  private View tvBirthdayView;
  private View patientAvatarView;
  private View ivBackView;

  @UiThread
  public PatientInfoEditActivity_ViewBinding(PatientInfoEditActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PatientInfoEditActivity_ViewBinding(final PatientInfoEditActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // tv_action is bound both as the tvSave field and as the saveBaseInfo click target; castView
    // checks that it is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvSave' and method 'saveBaseInfo'");
    target.tvSave = Utils.castView(view, R.id.tv_action, "field 'tvSave'", TextView.class);
    tvActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveBaseInfo();
      }
    });
    target.etPatientName = Utils.findRequiredViewAsType(source, R.id.et_patient_name, "field 'etPatientName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_sex, "field 'tvSex' and method 'showSeXDialog'");
    target.tvSex = Utils.castView(view, R.id.tv_sex, "field 'tvSex'", TextView.class);
    tvSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSeXDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_birthday, "field 'tvBirthday' and method 'showDateDialog'");
    target.tvBirthday = Utils.castView(view, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    tvBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDateDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.patient_avatar, "field 'patientAvatar' and method 'getPatientAvatar'");
    target.patientAvatar = Utils.castView(view, R.id.patient_avatar, "field 'patientAvatar'", SimpleDraweeView.class);
    patientAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getPatientAvatar();
      }
    });
    // iv_back gets only a click handler; there is no field for it in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    ivBackView = view;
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
    PatientInfoEditActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of touching the cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSave = null;
    target.etPatientName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.patientAvatar = null;

    tvActionView.setOnClickListener(null);
    tvActionView = null;
    tvSexView.setOnClickListener(null);
    tvSexView = null;
    tvBirthdayView.setOnClickListener(null);
    tvBirthdayView = null;
    patientAvatarView.setOnClickListener(null);
    patientAvatarView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
