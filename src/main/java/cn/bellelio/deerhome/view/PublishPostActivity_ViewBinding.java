/*
 * Binds PublishPostActivity's views to its fields and click handlers, and unbind reverses it. The
 * two-argument constructor looks up each required view under the given root, casts it where a
 * typed field is needed, and stores it on the target. Every view that gets a click listener is
 * also kept in a field here, so unbind can detach the listener later. The one-argument constructor
 * uses the activity window's decor view as that root. unbind clears the target's fields and
 * listeners once; calling it again throws.
 */
package cn.bellelio.deerhome.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bellelio.deerhome.R;
import cn.bellelio.deerhome.ui.MRichTextEditor;

public class PublishPostActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how a repeated unbind is
     * detected.
     */
    private PublishPostActivity target;

    /**
     * Each of these view fields holds a view that has a click listener, kept only so unbind can
     * remove that listener.
     */
    private View view2131624305;
    private View view2131624612;
    private View view2131624614;

    @UiThread
    public PublishPostActivity_ViewBinding(PublishPostActivity target) {
        // Searching from the decor view lets every id in the activity's whole window be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PublishPostActivity_ViewBinding(final PublishPostActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view has another type, so layout changes surface here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        // One lookup serves both the tvSave field and the publishPost click, so the same view is
        // stored in the field and given the listener.
        view = Utils.findRequiredView(source, R.id.tv_action, "field 'tvSave' and method 'publishPost'");
        target.tvSave = Utils.castView(view, R.id.tv_action, "field 'tvSave'", TextView.class);
        view2131624305 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a
        // double tap from publishing twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.publishPost();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_post_cat, "field 'tvPostCat' and method 'selectCat'");
        target.tvPostCat = Utils.castView(view, R.id.tv_post_cat, "field 'tvPostCat'", TextView.class);
        view2131624612 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCat();
            }
        });
        target.cbNoName = Utils.findRequiredViewAsType(source, R.id.cb_no_name, "field 'cbNoName'", CheckBox.class);
        target.etPostTitle = Utils.findRequiredViewAsType(source, R.id.et_post_title, "field 'etPostTitle'", EditText.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.et_new_content, "field 'mContent'", MRichTextEditor.class);
        target.rvTag = Utils.findRequiredViewAsType(source, R.id.rv_tag, "field 'rvTag'", RecyclerView.class);
        // Back, add-picture, add-video and add-tag are bound only as click targets; the activity
        // gets no field for them.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'goBack'");
        view2131624614 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add_picture, "method 'addPicture'");
        view2131624306 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addPicture();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add_video, "method 'addVideo'");
        view2131624307 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addVideo();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_add_tag, "method 'addTag'");
        view2131624615 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addTag();
            }
        });
    }

    private View view2131624306;

    private View view2131624307;

    private View view2131624615;

    @Override@CallSuper
    public void unbind() {
        PublishPostActivity target = this.target;
        // Nulling target first makes any later call fail at this check instead of touching stale
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvSave = null;
        target.tvPostCat = null;
        target.cbNoName = null;
        target.etPostTitle = null;
        target.mContent = null;
        target.rvTag = null;

        // Removing each listener drops the anonymous classes' hold on the activity before the
        // references are cleared.
        view2131624305.setOnClickListener(null);
        view2131624305 = null;
        view2131624612.setOnClickListener(null);
        view2131624612 = null;
        view2131624614.setOnClickListener(null);
        view2131624614 = null;
        view2131624306.setOnClickListener(null);
        view2131624306 = null;
        view2131624307.setOnClickListener(null);
        view2131624307 = null;
        view2131624615.setOnClickListener(null);
        view2131624615 = null;
    }
}
