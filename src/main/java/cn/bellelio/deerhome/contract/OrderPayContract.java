/*
 * Pays for an inquiry order. The presenter loads the order, the user info and the price. It asks
 * the model for an Alipay sign string or a WeChat order, or settles a free order. Each result
 * reaches the view through its own callback.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.UserBaseInfo;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;

import retrofit2.Call;

public interface OrderPayContract {
    interface OrderPayViewContract {
        /**
         * The model's getAliOrderInfo yields a String, the same type as the paySign this callback
         * takes.
         */
        void goToAliPay(String paySign);

        void goToWxPay(WeiXinOrderInfo weiXinOrderInfo);

        void showInquiryOrderInfo(InquiryOrder inquiryOrder);

        void showUserInfo(UserBaseInfo userBaseInfo);

        /**
         * price is an int, matching the Integer payload of the model's getPrice, and showCoupons
         * has no model counterpart.
         */
        void showPrice(int price, boolean showCoupons);

        void showFreePay();
    }

    interface OrderPayModelContract {
        // 获取支付宝订单信息
        Call<NetworkResponse<String>> getAliOrderInfo(int orderId, int useCoupon, int couponId);

        // 获取微信订单信息
        Call<NetworkResponse<WeiXinOrderInfo>> getWxOrderInfo(int orderId, int useCoupon, int couponId);

        // 获取咨询订单信息
        Call<NetworkResponse<InquiryOrder>> getInquiryOrder(int orderId);

        // 获取用户信息
        Call<NetworkResponse<UserBaseInfo>> getUserInfo();
        // 获取订单价格
        Call<NetworkResponse<Integer>> getPrice(int orderId, int orderType, int couponId);

        //  优惠券订单

        Call<NetworkResponse> freeOrderPay(int orderId, int useCoupom, int couponId);

    }

    /**
     * The three pay methods share the orderId, useCoupon and couponId arguments of their model
     * calls.
     */
    interface OrderPayPresenterContract {
        void getAliOrderInfo(int orderId, int useCoupon, int couponId);

        void getWxOrderInfo(int orderId, int useCoupon, int couponId);

        void getInquiryOrder(int orderId);

        void getUserInfo();

        void getPrice(int orderId, int type, int couponId);

        // 免费订单支付
        void freeOrderPay(int orderId, int useCoupon, int couponId);
    }
}
