/*
 * Runs an inquiry session: loading the order, signing in for the service, fetching IM login info
 * and sending messages. Results and chat events reach the view through its callbacks. Messages
 * arrive either as a history batch or one at a time, and the sign result arrives with no
 * arguments.
 */
package cn.bellelio.deerhome.contract;

import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.entity.InquiryMessage;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.TIMinfo;
import cn.bellelio.deerhome.entity.VideoChatInfo;

import java.util.List;

import retrofit2.Call;

public interface InquiryContract {
    interface InquiryModelContract {
        //获取订单详情
        Call<NetworkResponse<InquiryOrder>> getOrderInfo(int orderId);

        //获取服务签到信息
        Call<NetworkResponse> orderSign(int orderId);

        //获取腾讯im信息
        Call<NetworkResponse<TIMinfo>> getTIMinfo();
    }

    interface InquiryViewContract {
        void showOrderInfo(InquiryOrder order);

        void addHistoryMessage(List<InquiryMessage> messages);

        void addMessage(InquiryMessage message);

        void showSignResult();

        void hitChatStart();

        void hitChatOver();

        void hitVideoChat(VideoChatInfo videoChatInfo);
    }

    /**
     * The presenter's getTIMinfo takes an identifier that the model's getTIMinfo does not, and
     * sendMessage, with its int type and untyped Object, has no model call at all.
     */
    interface InquiryPresenterContract {

        //获取订单详情
        void getOrderInfo(int orderId);

        //获取服务签到信息
        void orderSign(int orderId);

        //获取腾讯im信息
        void getTIMinfo(String identifiter);

        void sendMessage(int type, Object userData);

    }
}
