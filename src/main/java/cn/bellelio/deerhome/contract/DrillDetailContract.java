/*
 * Shows one training action for a patient and logs it. Both model calls take the same patientId
 * and actionId pair. The log call returns a bare NetworkResponse, and the view gets only a success
 * flag for it.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.TrainDetail;

import retrofit2.Call;

public interface DrillDetailContract {
    interface DrillDetailModelContract {
        // 获取康复训练详情内容
        Call<NetworkResponse<TrainDetail>> getTrainDetail(int patientId, int actionId);

        // 添加训练日志
        Call<NetworkResponse> addTrainLog(int patientId, int actionId);
    }

    interface DrillDetailViewContract {
        void showTrainDetail(TrainDetail trainDetail);

        void showAddLog(boolean success);
    }

    interface DrillDetailPresenterContract {
        void getTrainDetail(int patientId, int actionId);

        void addTrainLog(int patientId, int actionId);
    }
}
