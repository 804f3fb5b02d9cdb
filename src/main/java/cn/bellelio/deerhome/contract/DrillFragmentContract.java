/*
 * Drives a training-list screen: it loads a patient's trainings, logs one training, and fetches
 * the patient list.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.TrainInfoList;

import java.util.List;

import retrofit2.Call;

public interface DrillFragmentContract {
    interface DrillFragmentModelContract {
        Call<NetworkResponse<TrainInfoList>> getTrainList(int patientId);

        Call<NetworkResponse> addTrainLog(int patientId, int trainId);

        Call<NetworkResponse<List<PatientInfo>>> getPatien();
    }

    interface DrillFragmentViewContract {
        void showTrains(TrainInfoList infoList);

        /**
         * Besides the success flag, trainId comes back, naming the training the result belongs to.
         */
        void showAddLog(boolean success, int trainId);

        /**
         * As on the add-history screen, the patient list from the model reaches the view as one
         * patientId.
         */
        void initPatient(int patientId);
    }

    interface DrillFragmentPresenterContract {
        void getTrainList(int patientId);

        void addTrainLog(int patientId, int trainId);

        void getPatient();
    }
}
