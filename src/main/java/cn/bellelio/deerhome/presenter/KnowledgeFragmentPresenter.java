/*
 * Links the knowledge fragment to its model through BasePresenter; it makes no requests of its
 * own, and its create and destroy hooks do nothing.
 */
package cn.bellelio.deerhome.presenter;

import cn.bellelio.deerhome.base.BasePresenter;
import cn.bellelio.deerhome.contract.KnowledgeFragmentContract;
import cn.bellelio.deerhome.model.KnowledgeFragmentModel;
import cn.bellelio.deerhome.view.KnowledgeFragment;

public class KnowledgeFragmentPresenter extends BasePresenter<KnowledgeFragment, KnowledgeFragmentModel> implements KnowledgeFragmentContract.KnowledgeFragmentPresenterContract {

    public KnowledgeFragmentPresenter(KnowledgeFragment mView, KnowledgeFragmentModel mModel) {
        super(mView, mModel);
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
