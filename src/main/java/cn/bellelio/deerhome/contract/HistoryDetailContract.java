/*
 * Fetches one history record by id. HistoryDetail is used raw here, with no type argument, in both
 * the model Call and the view callback.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.HistoryDetail;

import retrofit2.Call;

public interface HistoryDetailContract {
    interface HistoryModelContact {
        Call<NetworkResponse<HistoryDetail>> getHistoryDetail(int historyId);
    }

    interface HistoryDetailViewContrat {
        void showHistoryDetail(HistoryDetail historyDetail);
    }

    interface HistoryDetailPresenterContract {
        void getHistoryDetail(int historyId);
    }
}
