/*
 * Builds the order payment calls: order lookup, WeChat and Alipay order info, price calculation,
 * free payment and user info. The pay, price and free-pay calls share a pattern: a map is built in
 * which a zero coupon id drops coupon_user_id. They differ in how vip is sent.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.OrderPayContract;
import cn.bellelio.deerhome.entity.InquiryOrder;
import cn.bellelio.deerhome.entity.UserBaseInfo;
import cn.bellelio.deerhome.entity.WeiXinOrderInfo;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class OrderPayModel extends BaseModel implements OrderPayContract.OrderPayModelContract {

    public OrderPayModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<InquiryOrder>> getInquiryOrder(int orderId) {
        return Api.getApiServer().getOrderInfo(userAgent,token,orderId);
    }

    @Override
    public Call<NetworkResponse<WeiXinOrderInfo>> getWxOrderInfo(int orderId, int vipPay, int couPonId) {
        Map<String,Object> map = new HashMap<>();
        // Here vip is always sent, including 0. The order id travels as a separate argument, not
        // inside the map.
        map.put("vip",vipPay);
        // A coupon id of 0 means no coupon key. For example, vipPay=1 with couPonId=0 sends only
        // vip=1.
        if(couPonId!=0)
            map.put("coupon_user_id",couPonId);
        return Api.getApiServer().getWeiXinOrderInfo(userAgent,token,orderId,map);
    }

    @Override
    public Call<NetworkResponse<String>> getAliOrderInfo(int orderId, int vipPay, int couPonId) {
        Map<String,Object> map = new HashMap<>();
        // This builds the same map as the WeChat call: vip is always present, and coupon_user_id
        // only when non-zero.
        map.put("vip",vipPay);
        if(couPonId!=0)
            map.put("coupon_user_id",couPonId);
        return Api.getApiServer().getAlipaOrderInfo(userAgent,token,orderId,map);
    }

    @Override
    public Call<NetworkResponse<Integer>> getPrice(int id, int vipPay, int couPonId) {
        Map<String,Object> map = new HashMap<>();
        // Here the order id goes inside the map as id, and vip is omitted when 0. For example,
        // id=9, vipPay=0, couPonId=3 sends id=9 and coupon_user_id=3.
        map.put("id",id);
        if(vipPay!=0)
            map.put("vip",vipPay);
        if(couPonId!=0)
            map.put("coupon_user_id",couPonId);
        return Api.getApiServer().getOrderPayPrice(userAgent,token,map);
    }

    @Override
    public Call<NetworkResponse> freeOrderPay(int orderId, int isVip, int couPonId) {
        Map<String,Object> map = new HashMap<>();
        // This uses the same map rules as getPrice: id is always sent, while vip and
        // coupon_user_id are sent only when non-zero.
        map.put("id",orderId);
        if(isVip!=0)
            map.put("vip",isVip);
        if(couPonId!=0)
            map.put("coupon_user_id",couPonId);
        return Api.getApiServer().goOrderFreePay(userAgent,token,map);
    }

    @Override
    public Call<NetworkResponse<UserBaseInfo>> getUserInfo() {
        return Api.getApiServer().getUserInfo(userAgent,token);
    }
}
