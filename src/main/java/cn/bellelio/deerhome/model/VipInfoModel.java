/*
 * Builds the Retrofit calls that read VIP info and that request payment data for a chosen VIP id,
 * one through getVipWxPyInfo yielding WeiXinOrderInfo and one through getVipAliPayInfo yielding a
 * String. Each call carries the inherited userAgent and token and is left for the caller to run.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.VipInfoContract;
import cn.bellelio.deerhome.entity.VipInfo;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;

import retrofit2.Call;

public class VipInfoModel extends BaseModel implements VipInfoContract.VipInfoModelContract {
    public VipInfoModel(Context mContext) {
        super(mContext);
    }

    @Override
    public Call<NetworkResponse<VipInfo>> getVipInfo() {
        return Api.getApiServer().getVipInfo(userAgent,token);
    }

    @Override
    public Call<NetworkResponse<WeiXinOrderInfo>> getVipWxPayInfo(int vipId) {
        return Api.getApiServer().getVipWxPyInfo(userAgent,token,vipId);
    }

    /**
     * Unlike the other payment call, the payload here is a bare String rather than an entity.
     */
    @Override
    public Call<NetworkResponse<String>> getVipAliPayInfo(int vipId) {
        return Api.getApiServer().getVipAliPayInfo(userAgent,token,vipId);
    }
}
