/*
 * Lists the user's coupons in pages and adds one by a code string; the add yields a single
 * CouponInfo, the type the view's addCouponInfo takes.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.CouponInfo;
import cn.bellelio.deerhome.entity.MyCouponInfo;

import retrofit2.Call;

public interface CouponInfoContract {
    interface CouponInfoModelContract {
        //获取我的优惠券列表
        Call<NetworkResponse<MyCouponInfo>> getMyCouponInfo(int afterId, int isRefresh);
        //添加优惠券
        Call<NetworkResponse<CouponInfo>> addCouponInfo(String code);

    }

    interface CouponInfoPresenterContract {
        void getMyCouponInfo(int afterId, int isRefresh);

        void addCouponInfo(String code);
    }

    /**
     * One model list call feeds two callbacks taking the same MyCouponInfo type, one to show a
     * list and one to add more.
     */
    interface CouponInfoViewContact {
        void showMyCouponInfo(MyCouponInfo coupons);

        void addMoreCouponInfo(MyCouponInfo coupons);

        void addCouponInfo(CouponInfo coupon);
    }
}
