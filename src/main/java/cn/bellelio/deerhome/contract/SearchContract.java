/*
 * Groups the interfaces for a search screen that shows past records and hot terms. Only the hot
 * terms come through a model call; getSearchRecord has no model counterpart.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.SearchRecord;

import java.util.List;

import retrofit2.Call;

public interface SearchContract {

    interface SearchPresenterContract{

        void getSearchRecord();

        void getSearchHots();
    }

    interface SearchModelContrct{
        Call<NetworkResponse<List<String>>> getSearchHots();
    }

    interface SearchViewContract{

        void showRecord(List<SearchRecord> searchRecords);

        void showHots(List<String> str);
    }
}
