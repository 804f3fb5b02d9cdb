/*
 * Loads the CountyInfo entries under a parentId, passing that id from presenter to model and the
 * resulting list to showLocationData.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.CountyInfo;

import java.util.List;

import retrofit2.Call;

public interface LocationSetContract {
    interface LocationSetModelContract {
        Call<NetworkResponse<List<CountyInfo>>> getLocationInfo(int parentId);
    }

    interface LocationSetViewContract {
        void showLocationData(List<CountyInfo> countyInfos);
    }

    interface LocationSetPresenterContract {
        void getLocationInfo(int parentId);
    }
}
