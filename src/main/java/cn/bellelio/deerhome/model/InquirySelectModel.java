/*
 * Provides the calls behind an inquiry selection screen: a list of inquiry types and a paged order
 * list. Both use the userAgent and token held in BaseModel and return unexecuted Retrofit calls.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.InquirySelectContract;
import cn.bellelio.deerhome.entity.InquiryTypes;
import cn.bellelio.deerhome.entity.OrderHistoryInfo;

import retrofit2.Call;

public class InquirySelectModel extends BaseModel implements InquirySelectContract.InquirySelectModelContraact {

    public InquirySelectModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<InquiryTypes>> getInquiryTypes() {
        return Api.getApiServer().getInquiryTypes(userAgent, token);
    }

    @Override
    public Call<NetworkResponse<OrderHistoryInfo>> getOrderHistory(int afterId, int isRefresh) {
        return Api.getApiServer().getOrderList(userAgent, token, afterId, isRefresh);
    }
}
