/*
 * Loads the category list: the model's getCats returns a Retrofit Call for a List of Cat, and the
 * view takes that list through showCats.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.Cat;

import java.util.List;

import retrofit2.Call;

public interface CatSelectContract {
    interface CatSelectModelContract {
        //获取类别列表
        Call<NetworkResponse<List<Cat>>> getCats();
    }

    interface CatSelectPresenterContract {
        void getCats();
    }

    interface CatSelectViewContract {
        void showCats(List<Cat> cats);
    }
}
