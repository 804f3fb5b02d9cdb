/*
 * Adds no requests: it only hands the Context to BaseModel so the knowledge fragment's contract
 * has a model instance.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.KnowledgeFragmentContract;

public class KnowledgeFragmentModel extends BaseModel implements KnowledgeFragmentContract.KnowledgeFragmentModelContract {
    public KnowledgeFragmentModel(Context context) {
        super(context);
    }
}
