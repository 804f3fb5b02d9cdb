/*
 * Saves the user's profile and adds a patient, each through a model Call whose payload is the
 * saved UserInfo or PatientInfo.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.UserInfo;

import retrofit2.Call;

public interface CompleteUserInfoContract {
    interface CompleteUserInfoModelContract {
        Call<NetworkResponse<UserInfo>> saveUserInfo(UserInfo userInfo);

        Call<NetworkResponse<PatientInfo>> addPatient(PatientInfo patientInfo);
    }

    interface CompleteUserInfoPresenterContract {
        void saveUserInfo(UserInfo userInfo);

        void addPatient(PatientInfo patientInfo);
    }

    /**
     * Both callbacks get only a flag and a message, never the returned entities.
     */
    interface CompleteUserInfoViewContract {
        void showSaveResult(boolean iSuccess, String message);

        void shoeSaveMessage(boolean isSuccess, String message);
    }
}
