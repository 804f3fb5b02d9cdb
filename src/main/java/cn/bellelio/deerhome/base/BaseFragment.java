package cn.bellelio.deerhome.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base for tabs and pages: inflates getMrootView() into mRootView; subclasses keep their own model
 * and presenter.
 */
public abstract class BaseFragment<Model extends BaseModel,
        Presenter extends BasePresenter> extends Fragment implements BaseView {

    protected View mRootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getMrootView(), container, false);
        return mRootView;
    }

    public abstract int getMrootView();

    @Override
    public void showToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * The hosting activity opens the login screen, as for its own requests.
     */
    @Override
    public void unLoginDialog(boolean isLogin) {
        if (getActivity() instanceof BaseView) {
            ((BaseView) getActivity()).unLoginDialog(isLogin);
        }
    }
}
