/*
 * Loads the home screen's data and more articles. getInfo yields a MainFragmentInfo for showInfo,
 * and getMore yields a list of ArticleBean items for showMore.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.MainFragmentInfo;

import java.util.List;

import retrofit2.Call;

/**
 * 主界面的控制类
 */
public interface MainContract {
    interface MainViewContract {
        void showInfo(MainFragmentInfo infos);

        void goCompleteUserInfo();

        void showMore(List<MainFragmentInfo.ArticleBean> articles);
    }

    interface MainPresenterContract {
        //获取主界面信息
        void getInfo();

        /**
         * getMore pages with a String lastId, while the other list contracts use an int afterId.
         */
        void getMore(String lastId);
    }

    interface MainModelContract {
        //获取首页信息
        Call<NetworkResponse<MainFragmentInfo>> getInfo();

        Call<NetworkResponse<List<MainFragmentInfo.ArticleBean>>> getMore(String lastId);
    }
}
