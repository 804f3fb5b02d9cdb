/*
 * Backs the inquiry-type choice screen: it loads the available InquiryTypes and pages through past
 * orders with afterId and isRefresh.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.InquiryTypes;
import cn.bellelio.deerhome.entity.OrderHistoryInfo;

import retrofit2.Call;

public interface InquirySelectContract {
    interface InquirySelectModelContraact {
        //获取订单选择信息
        Call<NetworkResponse<InquiryTypes>> getInquiryTypes();

        //获取历史订单
        Call<NetworkResponse<OrderHistoryInfo>> getOrderHistory(int afterId, int isRefresh);
    }

    /**
     * showOrderHistory and showMoreOrderHistory take the same OrderHistoryInfo type, and one
     * getOrderHistory call serves both.
     */
    interface InquirySelectViewContract {
        void showInquiryTypes(InquiryTypes inquiryTypes);

        void showOrderHistory(OrderHistoryInfo historyInfo);

        void showMoreOrderHistory(OrderHistoryInfo historyInfo);
    }

    interface InquirySelectPresenterContract {
        void getInquiryTypes();

        void getOrderHistory(int afterId, int isRefresh);
    }

}
