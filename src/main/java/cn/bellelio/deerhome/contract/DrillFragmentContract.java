package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.TrainInfoList;

import java.util.List;

import retrofit2.Call;

public interface DrillFragmentContract {
    interface DrillFragmentModelContract {
        Call<NetworkResponse<TrainInfoList>> getTrainList(int flag);

        Call<NetworkResponse> addTrainLog(int trainId, int passiveId);

        Call<NetworkResponse<List<PatientInfo>>> getPatien();
    }

    interface DrillFragmentViewContract {
        void showTrains(TrainInfoList infoList);

        void showAddLog(boolean success, int trainId);

        /**
         * Receives a single id, not the list that the model's getPatien returns.
         */
        void initPatient(int patientId);
    }

    interface DrillFragmentPresenterContract {
        /**
         * Named patientId here, while the model's getTrainList takes the value as flag.
         */
        void getTrainList(int patientId);

        void addTrainLog(int trainId, int passiveId);

        void getPatient();
    }
}
