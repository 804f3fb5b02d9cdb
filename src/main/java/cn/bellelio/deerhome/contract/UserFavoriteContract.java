/*
 * Groups the interfaces for loading favorites. The presenter and the model share afterId and
 * isRefresh, the model returns a Retrofit call carrying a FavoriteInfo, and the view gets it
 * through showFavoriteInfo or showMoreFavorite.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.FavoriteInfo;

import retrofit2.Call;

public interface UserFavoriteContract {

    interface UserFavoriteViewContract{

        void showFavoriteInfo(FavoriteInfo favoriteInfo);

        void showMoreFavorite(FavoriteInfo favoriteInfo);

    }

    interface UserFavoriteModelContract{

        Call<NetworkResponse<FavoriteInfo>> getUserFavorite(int afterId,int isRefresh);

    }

    interface UserFavoritePresenterContract{

        void getUserFavorite(int afterId,int isRefresh);

    }

}
