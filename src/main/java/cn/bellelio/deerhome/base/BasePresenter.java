/*
 * Base presenter that keeps the view and model it was given. Subclasses implement the create and
 * destroy hooks.
 */
package cn.bellelio.deerhome.base;

public abstract class BasePresenter<VIEW extends BaseView, MODEL extends BaseModel> {
    public VIEW mView;
    public MODEL mModel;

    public BasePresenter(VIEW mView, MODEL mModel) {
        this.mView = mView;
        this.mModel = mModel;
    }

    public abstract void create();
    public abstract void destroy();
}
