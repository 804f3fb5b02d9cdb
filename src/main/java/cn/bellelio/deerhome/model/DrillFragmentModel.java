/*
 * Builds the calls for the training list: the train list for a patient, all patients, and adding a
 * training log. Each method reloads the inherited token from StringUtil before building its call.
 * The request therefore carries the current token rather than whatever value BaseModel held
 * before.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.DrillFragmentContract;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.TrainInfoList;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.List;

import retrofit2.Call;

public class DrillFragmentModel extends BaseModel implements DrillFragmentContract.DrillFragmentModelContract {
    public DrillFragmentModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<TrainInfoList>> getTrainList(int patient_id) {
        // Because this assigns the field rather than a local, later calls made through this model
        // instance also use the refreshed token.
        this.token = StringUtil.getToken();
        return Api.getApiServer().getTrainList(userAgent, token, patient_id);
    }

    @Override
    public Call<NetworkResponse<List<PatientInfo>>> getPatien() {
        this.token = StringUtil.getToken();
        return Api.getApiServer().getAllPatientInfo(userAgent, token);
    }

    @Override
    public Call<NetworkResponse> addTrainLog(int patient_id, int train_id) {
        this.token = StringUtil.getToken();
        return Api.getApiServer().trainAddLog(userAgent, token, patient_id, train_id);
    }
}
