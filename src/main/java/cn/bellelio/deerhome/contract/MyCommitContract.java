/*
 * Pages through the user's comments: one getMyCommitInfo call with afterId and isRefresh feeds two
 * view callbacks that take the same MyCommentInfo type.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.MyCommentInfo;

import retrofit2.Call;

public interface MyCommitContract {
    interface MyCommitModelContract {
        Call<NetworkResponse<MyCommentInfo>> getMyCommitInfo(int afterId, int isRefresh);
    }

    interface MyCommitViewContract {
        void showCimmitView(MyCommentInfo myCommitInfo);

        void showMoreCommit(MyCommentInfo myCommitInfo);
    }

    interface MyCommitPresenterContract {
        void getMyCommitInfo(int afterId, int isRefresh);
    }
}
