/*
 * Logs in with a phone number and a verification code, and requests a code with a phone number and
 * an image code.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.LoginInfo;

import retrofit2.Call;

public interface LoginContract {
    interface LoginModelContract {
        Call<NetworkResponse<LoginInfo>> login(String phone, String code);

        Call<NetworkResponse> getVcode(String phone, String imageCode);
    }

    interface LoginViewContract {
        void showImageCode();

        void showReSend();

        void loginSuccess(boolean success);

        void showImageDialog(String imageUrl);
    }

    interface LoginPresenterContract {
        void userLogin(String phone, String code);

        /**
         * This is the only presenter method here that returns a value: a String built for the
         * phone and a number rather than delivered through a view callback.
         */
        String getLoginImage(String phone, int num);

        void getVcode(String phone, String imageCode);
    }
}
