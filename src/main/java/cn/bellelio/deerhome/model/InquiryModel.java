/*
 * Supplies the three Retrofit calls an inquiry screen needs: the getTIMinfo lookup, fetching one
 * order by id, and the orderSign request. Each call sends the inherited userAgent and token as
 * held, and none of them runs until the caller executes or enqueues it.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.InquiryContract;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.TIMinfo;

import retrofit2.Call;

public class InquiryModel extends BaseModel implements InquiryContract.InquiryModelContract {

    public InquiryModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<TIMinfo>> getTIMinfo() {
        return Api.getApiServer().getTIMinfo(userAgent, token);
    }

    @Override
    public Call<NetworkResponse<InquiryOrder>> getOrderInfo(int orderId) {
        return Api.getApiServer().getOrderInfo(userAgent, token, orderId);
    }

    @Override
    public Call<NetworkResponse> orderSign(int orderId) {
        return Api.getApiServer().orderSign(userAgent, token, orderId);
    }
}
