package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.TrainDetail;

import retrofit2.Call;

public interface DrillDetailContract {
    interface DrillDetailModelContract {
        // 获取康复训练详情内容
        Call<NetworkResponse<TrainDetail>> getTrainDetail(int trainDetailId, int flag);

        // 添加训练日志
        Call<NetworkResponse> addTrainLog(int trainDetailId, int trainId);
    }

    interface DrillDetailViewContract {
        void showTrainDetail(TrainDetail trainDetail);

        void showAddLog(boolean success);
    }

    interface DrillDetailPresenterContract {
        /**
         * The second argument is named trainId here but flag in the model's getTrainDetail.
         */
        void getTrainDetail(int trainDeatilId, int trainId);

        /**
         * Argument order is the reverse of the model's addTrainLog(trainDetailId, trainId), so
         * swap the two when forwarding.
         */
        void addTrainLog(int trainId, int trainDetailId);
    }
}
