/*
 * Binds PostCommentActivity's views to its fields and click methods, and undoes that binding. The
 * two-argument constructor looks up each required view under source and assigns the title, post
 * button, comment box and anonymous radio button. It then attaches debounced click listeners that
 * call publishComment and goback. The one-argument form uses the activity window's decor view as
 * source. unbind clears the fields and listeners and may run only once per binding.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;

public class PostCommentActivity_ViewBinding implements Unbinder {
  private PostCommentActivity target;

  /**
   * Kept so unbind can remove the click listeners after the activity fields are cleared.
   */
  private View tvActionView;
  private View ivBackView;

  @UiThread
  public PostCommentActivity_ViewBinding(PostCommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostCommentActivity_ViewBinding(final PostCommentActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the tvPost field and the publishComment click listener, so the cast
    // below reuses this view.
    View view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvPost' and method 'publishComment'");
    target.tvPost = Utils.castView(view, R.id.tv_action, "field 'tvPost'", TextView.class);
    tvActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.publishComment();
      }
    });
    target.etComment = Utils.findRequiredViewAsType(source, R.id.et_comment, "field 'etComment'", EditText.class);
    target.rbNoName = Utils.findRequiredViewAsType(source, R.id.rb_no_name, "field 'rbNoName'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goback'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goback();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPost = null;
    target.etComment = null;
    target.rbNoName = null;

    tvActionView.setOnClickListener(null);
    tvActionView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
