/*
 * Builds the calls for one training action's detail. getTrainDetail fetches the TrainDetail for a
 * patient and action, and addTrainLog records a log entry for the same pair. Both use the user
 * agent and token held by BaseModel.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.DrillDetailContract;
import cn.bellelio.deerhome.entity.TrainDetail;

import retrofit2.Call;

public class DrillDetailModel extends BaseModel implements DrillDetailContract.DrillDetailModelContract {

    public DrillDetailModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<TrainDetail>> getTrainDetail(int patient_id, int action_id) {
        return Api.getApiServer().getTrainDeatail(userAgent, token, patient_id, action_id);
    }

    @Override
    public Call<NetworkResponse> addTrainLog(int patient_id, int action_id) {
        return Api.getApiServer().trainAddLog(userAgent, token, patient_id, action_id);
    }
}
