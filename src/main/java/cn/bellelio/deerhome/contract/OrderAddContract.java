/*
 * Prepares an order: it loads a patient's case card and the case-card video types, saves the card
 * with its PostCardVideo list, and loads the video-chat time choices.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoChatTime;

import java.util.List;

import retrofit2.Call;

public interface OrderAddContract {
    interface OrderAddModelContract {
        Call<NetworkResponse<CaseCardInfo>> getPatientCaseCard(int patientId);

        Call<NetworkResponse<CaseCardVideoInfo>> getCaseCardVideo();

        /**
         * Like the case-card edit update, this yields a CaseCardInfo, yet the view's
         * updateCaseCard gets only isSuccess.
         */
        Call<NetworkResponse<CaseCardInfo>> updateCaseCard(CaseCardInfo caseCardInfo, List<PostCardVideo> postCardVideos);

        Call<NetworkResponse<List<VideoChatTime>>> getVideoChatTime();
    }

    interface OrderAddViewContract {
        void fitPatientCard(CaseCardInfo caseCardInfo);

        void initVideoType(CaseCardVideoInfo caseCardVideoInfo);

        void updateCaseCard(boolean isSuccess);

        /**
         * Takes the same List of VideoChatTime type that the model's getVideoChatTime Call yields.
         */
        void showVideoChatTime(List<VideoChatTime> times);
    }

    interface OrderAddPresenterContract {
        void getPatientCaseCard(int patientId);

        void getCaseCardVideo();

        void updateCaseCard(CaseCardInfo caseCardInfo, List<PostCardVideo> postCardVideos);

        void getVideoChatTime();
    }
}
