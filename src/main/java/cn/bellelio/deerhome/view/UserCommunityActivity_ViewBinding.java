/*
 * Connects UserCommunityActivity to its layout. The constructor looks up each annotated view by
 * id, stores it in the activity's field and attaches click listeners that call the matching
 * handler methods. The view fields keep the clickable views so unbind can detach their listeners
 * and drop each reference. unbind works once per binding; a second call throws.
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

import com.facebook.drawee.view.SimpleDraweeView;

public class UserCommunityActivity_ViewBinding implements Unbinder {
  private UserCommunityActivity target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View view2131624183;

  private View view2131624168;

  private View view2131624169;

  private View view2131624170;

  @UiThread
  public UserCommunityActivity_ViewBinding(UserCommunityActivity target) {
    // Uses the window's decor view as the root in which the ids are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCommunityActivity_ViewBinding(final UserCommunityActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the string names the field in that
    // error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'ivUserAvatar'", SimpleDraweeView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvUserName'", TextView.class);
    target.tvCommunitySum = Utils.findRequiredViewAsType(source, R.id.tv_community_sum, "field 'tvCommunitySum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    view2131624183 = view;
    // The debouncing listener ignores a click that follows too closely on an earlier one, so a
    // quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_post, "method 'goMyPost'");
    view2131624168 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_commit, "method 'goCommit'");
    view2131624169 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCommit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my_star, "method 'goMyStar'");
    view2131624170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMyStar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCommunityActivity target = this.target;
    // Clearing target first makes a second unbind throw rather than repeat the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvCommunitySum = null;

    // Removing the listeners stops these views from calling into the activity after unbinding.
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
    view2131624168.setOnClickListener(null);
    view2131624168 = null;
    view2131624169.setOnClickListener(null);
    view2131624169 = null;
    view2131624170.setOnClickListener(null);
    view2131624170 = null;
  }
}
