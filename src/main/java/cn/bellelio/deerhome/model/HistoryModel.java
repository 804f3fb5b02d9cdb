/*
 * Builds the Retrofit call for the getTreatHistory request, sending the inherited userAgent and
 * token fields with the caller's id and refresh flag. The call is returned unexecuted, so the
 * caller must execute or enqueue it.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.HistoryContract;
import cn.bellelio.deerhome.entity.HistoryInfo;

import retrofit2.Call;

public class HistoryModel extends BaseModel implements HistoryContract.HistoryModelContract {
    public HistoryModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<HistoryInfo>> getHistorys(int id, int isRefresh) {
        return Api.getApiServer().getTreatHistory(userAgent, token, id, isRefresh);
    }
}
