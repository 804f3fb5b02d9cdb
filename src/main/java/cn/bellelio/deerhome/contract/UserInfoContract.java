/*
 * Groups the interfaces for saving a UserInfo. The model's call carries a UserInfo back, while the
 * view only gets a success flag and a message through shoeSaveMessage.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.UserInfo;

import retrofit2.Call;

public interface UserInfoContract {

    interface UserInfoViewContract{

        void shoeSaveMessage(boolean isSuccess,String message);

    }

    interface UserInfoModelContract{

        Call<NetworkResponse<UserInfo>> saveUserInfo(UserInfo userInfo);

    }

    interface UserInfoPresenterContract{

        void saveUserInfo(UserInfo userInfo);

    }
}
