/*
 * Pages through the user's posts: one getMyPost call feeds two view callbacks that take the same
 * PostList type.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.PostList;

import retrofit2.Call;

public interface MyPostContract {
    interface MyPostModelContract {
        Call<NetworkResponse<PostList>> getMyPost(int afterId, int isRefresh);
    }

    interface MyPostPresenterContract {
        void getMyPost(int afterId, int isRefresh);
    }

    interface MyPostViewContract {
        void showPostifo(PostList postInfo);

        void showMorePost(PostList postInfo);
    }
}
