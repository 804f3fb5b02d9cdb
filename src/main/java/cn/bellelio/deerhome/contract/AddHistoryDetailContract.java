/*
 * Fetches one history record by id: the presenter's getDetail takes the id, and the model's Call
 * and the view's showDetail share the same HistoryDetail<HistoryDetailData> type.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.HistoryDetail;
import cn.bellelio.deerhome.entity.HistoryDetailData;

import retrofit2.Call;

public interface AddHistoryDetailContract {
    interface AddHistoryDetailModelContract {
        //获取历史详情
        Call<NetworkResponse<HistoryDetail<HistoryDetailData>>> getDetail(int historyId);
    }

    interface AddHistoryDetailViewContract {
        void showDetail(HistoryDetail<HistoryDetailData> detail);
    }

    interface AddHistoryDetailPresenterContract {
        void getDetail(int histoyrId);
    }
}
