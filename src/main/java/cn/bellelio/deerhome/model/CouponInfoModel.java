/*
 * Builds two coupon calls. One pages the user's coupons, passing an id and an isNew flag straight
 * through. The other redeems a coupon code. Both carry the BaseModel user agent and token and
 * return the Call unexecuted.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.CouponInfoContract;
import cn.bellelio.deerhome.entity.CouponInfo;
import cn.bellelio.deerhome.entity.MyCouponInfo;

import retrofit2.Call;

public class CouponInfoModel extends BaseModel implements CouponInfoContract.CouponInfoModelContract {
    public CouponInfoModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<MyCouponInfo>> getMyCouponInfo(int id, int isNew) {
        return Api.getApiServer().getUserCouponInfo(userAgent, token, id, isNew);
    }

    @Override
    public Call<NetworkResponse<CouponInfo>> addCouponInfo(String code) {
        return Api.getApiServer().addCoupon(userAgent, token, code);
    }
}
