/*
 * Edits a patient's case card. The view receives a demo card, the case-card video types and the
 * patient's stored card through initCaseCard, initVideoType and fitPatientCard. Saving sends the
 * card together with its PostCardVideo list in one model call.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.CaseCardDemo;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;

import java.util.List;

import retrofit2.Call;

public interface CaseCardEditContract {
    interface  CaseCardEditModelContract{
        Call<NetworkResponse<CaseCardDemo>>  getCaseCardDemo();
        Call<NetworkResponse<CaseCardVideoInfo>> getCaseCardVideo();
        Call<NetworkResponse<CaseCardInfo>> getPatientCaseCard(int patientId);
        Call<NetworkResponse<CaseCardInfo>> updateCaseCard(CaseCardInfo caseCardInfo,List<PostCardVideo> videos);
    }
    interface CaseCardEditPresenterContract{
        void  getCaseCardDemo();
        void getCaseCardVideo();
        void getPatientCaseCard(int patientId);
        void updateCaseCard(CaseCardInfo caseCardInfo,List<PostCardVideo> videos);
    }

    interface  CaseCardEditViewContract{
        void  initCaseCard(CaseCardDemo caseCardDemo);
        void initVideoType(CaseCardVideoInfo videoInfo);
        void fitPatientCard(CaseCardInfo caseCardInfo);
        /**
         * Only a success flag reaches the view, although the model's updateCaseCard Call yields a
         * CaseCardInfo.
         */
        void updateCaseCard(boolean success);
    }
}
