/*
 * Loads the history list in pages. One getHistory call with afterId and isRefresh feeds three view
 * callbacks, and all three take the same HistoryInfo type.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.HistoryInfo;

import retrofit2.Call;

public interface HistoryContract {
    interface HistoryModelContract {
        Call<NetworkResponse<HistoryInfo>> getHistorys(int afterId, int isRefresh);

    }

    interface HistoryViewContract {
        void bindHistory(HistoryInfo history);

        void bindMoreHistory(HistoryInfo history);

        void refreshHistory(HistoryInfo history);
    }

    interface HistoryPresenterContract {
        void getHistory(int afterId, int isRefresh);
    }
}
