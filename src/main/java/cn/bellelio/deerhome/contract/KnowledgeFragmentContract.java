/*
 * Holds empty view, presenter and model interfaces, so implementing any of them requires no
 * methods.
 */
package cn.bellelio.deerhome.contract;

public interface KnowledgeFragmentContract {
    interface KnowledgeFragmentViewContract {
    }

    interface KnowledgeFragmentPresenterContract {
    }

    interface KnowledgeFragmentModelContract {
    }

}
