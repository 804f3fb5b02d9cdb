/*
 * Splits the add-history screen into model, view and presenter roles. Model methods only build
 * Retrofit Calls, and presenter methods return void, so outcomes reach the screen only through the
 * view callbacks. Through those callbacks the view gets one patientId, the case-card video info
 * and a success flag for the add.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;

import java.util.List;

import retrofit2.Call;

public interface AddHistoryContract {
    interface AddHistoryModelContract {
        // 获取患者信息
        Call<NetworkResponse<List<PatientInfo>>> getPatientInfo();

        // 获取病程视频
        Call<NetworkResponse<CaseCardVideoInfo>> getCaseCardVideo();

        // 添加进展
        Call<NetworkResponse> historyAddProgress(int patientId, String content, List<PostCardVideo> videos);

        // 添加里程碑
        Call<NetworkResponse> historyAddMilestone(int patientId, String content, List<PostCardVideo> videos);
    }

    interface AddHistoryViewContract {
        /**
         * Gets a patient id, not the patient list itself.
         */
        void bindPaientInfo(int patientId);

        void initVideoType(CaseCardVideoInfo cardVideos);

        void addHistory(boolean success);
    }

    interface AddHistoryPresenterContract {
        void getParientInfo();

        void getCaseCardVideo();

        /**
         * typeId has no counterpart in the model; the remaining arguments match historyAddProgress
         * and historyAddMilestone exactly.
         */
        void addHistory(int typeId, int patientId, String content, List<PostCardVideo> videos);
    }
}
