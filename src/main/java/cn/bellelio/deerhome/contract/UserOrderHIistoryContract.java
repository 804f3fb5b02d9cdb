/*
 * Groups the interfaces for loading order history. The presenter and the model share afterId and
 * isRefresh, the model returns a Retrofit call carrying a UserOrderHistory, and the view shows it
 * through showOrder or showMoreOrder.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.UserOrderHistory;

import retrofit2.Call;

public interface UserOrderHIistoryContract {

    interface UserOrderHistoryViewContract{

        void showOrder(UserOrderHistory orderHistory);

        void showMoreOrder(UserOrderHistory moreOrder);
    }

    interface UserOrderHistoryModelContract{

        Call<NetworkResponse<UserOrderHistory>> getOrderHistory(int afterId,int isRefresh);

    }

    interface UserOrderHistoryPresenterContract{

        void getOrderHistory(int afterId,int isRefresh);

    }
}
