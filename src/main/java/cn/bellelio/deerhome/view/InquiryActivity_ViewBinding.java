/*
 * Connects an InquiryActivity to its layout: it looks up each view the activity keeps in a field,
 * casts it to the field's type and stores it there. It also wires nine views to activity methods
 * through click listeners. The constructor does all lookups at once, so every id it asks for must
 * already be in the view tree. unbind undoes the work in reverse: it clears the activity's fields
 * and detaches every listener. It may run only once per binding.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;

public class InquiryActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here is how a second unbind call is
   * detected.
   */
  private InquiryActivity target;

  /**
   * Each viewNNN field holds a view that received a click listener, kept only so unbind can remove
   * that listener later.
   */
  private View view2131624099;

  private View view2131624100;

  private View view2131624110;

  private View view2131624106;

  private View view2131624183;

  private View view2131624102;

  private View view2131624103;

  private View view2131624107;

  private View view2131624112;

  /**
   * Binds against the window's decor view, so the activity must have set its content view before
   * this runs, or the required lookups find nothing.
   */
  @UiThread
  public InquiryActivity_ViewBinding(InquiryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Uses the required lookup form throughout, so a missing id or a view of the wrong class fails
   * here rather than leaving a null field.
   */
  @UiThread
  public InquiryActivity_ViewBinding(final InquiryActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvChatContent = Utils.findRequiredViewAsType(source, R.id.rv_chat_content, "field 'rvChatContent'", RecyclerView.class);
    target.sendView = Utils.findRequiredView(source, R.id.ll_send_view, "field 'sendView'");
    target.etChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'etChat'", EditText.class);
    // A single lookup serves both the ivAddMore field and the showAddMore click, so the same view
    // object is cast into the field and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.iv_add_more, "field 'ivAddMore' and method 'showAddMore'");
    target.ivAddMore = Utils.castView(view, R.id.iv_add_more, "field 'ivAddMore'", ImageView.class);
    view2131624099 = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a double tap calls showAddMore
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAddMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_chat_send, "field 'tvSend' and method 'sendMessage'");
    target.tvSend = Utils.castView(view, R.id.tv_chat_send, "field 'tvSend'", TextView.class);
    view2131624100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendMessage();
      }
    });
    target.addMore = Utils.findRequiredView(source, R.id.ll_add_more, "field 'addMore'");
    target.textAreas = Utils.findRequiredView(source, R.id.ll_text_see_report, "field 'textAreas'");
    target.videoStatusView = Utils.findRequiredView(source, R.id.ll_video_status, "field 'videoStatusView'");
    target.tvVideoStatusHit = Utils.findRequiredViewAsType(source, R.id.tv_video_status_hit, "field 'tvVideoStatusHit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_video_status_do, "field 'tvVideoStatusDo' and method 'goVideoDo'");
    target.tvVideoStatusDo = Utils.castView(view, R.id.tv_video_status_do, "field 'tvVideoStatusDo'", TextView.class);
    view2131624110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVideoDo();
      }
    });
    target.imageFinishView = Utils.findRequiredView(source, R.id.ll_image_finish, "field 'imageFinishView'");
    target.tvFinishHit = Utils.findRequiredViewAsType(source, R.id.tv_finish_hit, "field 'tvFinishHit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_to_video, "field 'tvToVideo' and method 'goVideo'");
    target.tvToVideo = Utils.castView(view, R.id.tv_to_video, "field 'tvToVideo'", TextView.class);
    view2131624106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goVideo();
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'mSwipeRefreshLayout'", PullToRefreshLayout.class);
    // The back button is bound only to a click method and gets no field on the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
    view2131624183 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_image, "method 'getimage'");
    view2131624102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getimage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_get_video, "method 'getVideo'");
    view2131624103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_to_text, "method 'goText'");
    view2131624107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goText();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_see_report, "method 'goHistoryList'");
    view2131624112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goHistoryList();
      }
    });
  }

  /**
   * Must be called at most once, and only after the constructor has finished, because it
   * dereferences every stored view without a null check.
   */
  @Override
  @CallSuper
  public void unbind() {
    InquiryActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so the view tree can be
    // released even if the activity object lives on.
    target.tvTitle = null;
    target.rvChatContent = null;
    target.sendView = null;
    target.etChat = null;
    target.ivAddMore = null;
    target.tvSend = null;
    target.addMore = null;
    target.textAreas = null;
    target.videoStatusView = null;
    target.tvVideoStatusHit = null;
    target.tvVideoStatusDo = null;
    target.imageFinishView = null;
    target.tvFinishHit = null;
    target.tvToVideo = null;
    target.mSwipeRefreshLayout = null;

    // Removing the listeners matters because each anonymous listener captures target; without
    // this, the views would keep the activity reachable.
    view2131624099.setOnClickListener(null);
    view2131624099 = null;
    view2131624100.setOnClickListener(null);
    view2131624100 = null;
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
    view2131624106.setOnClickListener(null);
    view2131624106 = null;
    view2131624183.setOnClickListener(null);
    view2131624183 = null;
    view2131624102.setOnClickListener(null);
    view2131624102 = null;
    view2131624103.setOnClickListener(null);
    view2131624103 = null;
    view2131624107.setOnClickListener(null);
    view2131624107 = null;
    view2131624112.setOnClickListener(null);
    view2131624112 = null;
  }
}
