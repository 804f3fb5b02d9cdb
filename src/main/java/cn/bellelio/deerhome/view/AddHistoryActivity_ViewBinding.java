/*
 * Binds AddHistoryActivity's annotated views by id from the given root view and attaches click
 * listeners that call updateHistory and goBack. unbind releases the views and listeners again, and
 * can run only once.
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

public class AddHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null so that a second unbind can be detected.
     */
    private AddHistoryActivity target;

    /**
     * Views that have listeners are kept so that unbind can detach those listeners.
     */
    private View tvPublishView;
    private View ivBackView;

    @UiThread
    public AddHistoryActivity_ViewBinding(AddHistoryActivity target) {
        // Without an explicit root, views are looked up in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddHistoryActivity_ViewBinding(final AddHistoryActivity target, View source) {
        this.target = target;

        // The required lookups throw when a view id is missing from the layout, so a layout change
        // shows up here at once.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvPublish' and method 'updateHistory'");
        target.tvPublish = Utils.castView(view, R.id.tv_action, "field 'tvPublish'", TextView.class);
        tvPublishView = view;
        // The listener is debounced, so a rapid double tap does not call updateHistory twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.updateHistory();
            }
        });
        target.etDes = Utils.findRequiredViewAsType(source, R.id.et_experience, "field 'etDes'", EditText.class);
        target.tvDemand = Utils.findRequiredViewAsType(source, R.id.tv_demand, "field 'tvDemand'", TextView.class);
        target.rvVideos = Utils.findRequiredViewAsType(source, R.id.rv_videos, "field 'rvVideos'", RecyclerView.class);

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddHistoryActivity target = this.target;
        // A second unbind throws instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvPublish = null;
        target.etDes = null;
        target.tvDemand = null;
        target.rvVideos = null;

        tvPublishView.setOnClickListener(null);
        tvPublishView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
