/*
 * Groups the interfaces for loading VipInfo and for getting payment data from two providers for an
 * int type. The WeChat call yields a WeiXinOrderInfo and the Alipay call a plain String. The view
 * receives these through goToWxPay and goAliPay, and the presenter mirrors all three model calls.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.VipInfo;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;

import retrofit2.Call;

public interface VipInfoContract {

    interface VipInfoModelContract{
        Call<NetworkResponse<VipInfo>> getVipInfo();

        Call<NetworkResponse<WeiXinOrderInfo>> getVipWxPayInfo(int type);

        Call<NetworkResponse<String>> getVipAliPayInfo(int type);
    }

    interface VipInfoViewContract{
        void showVipInfo(VipInfo vipInfo);

        void goToWxPay(WeiXinOrderInfo weiXinOrderInfo);

        void goAliPay(String info);

    }

    interface VipInfoPresenterContract{

        void getVipInfo();

        void getVipWxPayInfo(int type);

        void getVipAliPayInfo(int type);

    }
}
