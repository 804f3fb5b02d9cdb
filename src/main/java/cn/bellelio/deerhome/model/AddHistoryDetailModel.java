/*
 * Asks the API server for the detail of one history entry by id, sending the user agent and token
 * inherited from BaseModel. It only builds the Retrofit Call; the caller executes or enqueues it.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.AddHistoryDetailContract;
import cn.bellelio.deerhome.entity.HistoryDetail;
import cn.bellelio.deerhome.entity.HistoryDetailData;

import retrofit2.Call;

public class AddHistoryDetailModel extends BaseModel implements AddHistoryDetailContract.AddHistoryDetailModelContract {
    public AddHistoryDetailModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<HistoryDetail<HistoryDetailData>>> getDetail(int id) {
        return Api.getApiServer().getHistoryAddInfo(userAgent,token, id);
    }
}
