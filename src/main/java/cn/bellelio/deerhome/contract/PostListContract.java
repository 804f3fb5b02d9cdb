/*
 * Groups the model, view and presenter interfaces for a post list filtered by category. The model
 * returns Retrofit calls that send nothing until the caller executes or enqueues them. The
 * presenter takes the same arguments as the model, and the view gets posts through one of three
 * callbacks and categories through showCats.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.Cat;
import cn.bellelio.deerhome.entity.PostList;

import java.util.List;

import retrofit2.Call;

public interface PostListContract {

    interface PostListModelContract{

        Call<NetworkResponse<PostList>> getPostList(int catId, int afterId, int isRefresh);

        Call<NetworkResponse<List<Cat>>> getCats();
    }

    interface PostListViewContract{

        void bindPostInfo(PostList post);

        void bindMorePostInfo(PostList morePost);

        void refreshInfo(PostList post);

        void showCats(List<Cat> cats);

    }

    interface PostListPresenterContract{

        void getPostList(int catId, int afterId, int isRefresh);

        void getCats();

    }
}
