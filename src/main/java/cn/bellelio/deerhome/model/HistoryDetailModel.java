/*
 * Fetches a history entry's detail by id from the treat-detail endpoint, using the BaseModel user
 * agent and token. The response is typed with a raw HistoryDetail.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.HistoryDetailContract;
import cn.bellelio.deerhome.entity.HistoryDetail;

import retrofit2.Call;

public class HistoryDetailModel extends BaseModel implements HistoryDetailContract.HistoryModelContact {
    public HistoryDetailModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<HistoryDetail>> getHistoryDetail(int id) {
        return Api.getApiServer().getTreatDetail(userAgent, token, id);
    }
}
