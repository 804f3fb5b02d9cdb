/*
 * Supplies the call that fetches one page of the user's order history, passing the inherited
 * userAgent and token along with page and pageNumber.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.UserOrderHIistoryContract;
import cn.bellelio.deerhome.entity.UserOrderHistory;

import retrofit2.Call;

public class UserOrderHistoryModel extends BaseModel implements UserOrderHIistoryContract.UserOrderHistoryModelContract {
    public UserOrderHistoryModel(Context mContext) {
        super(mContext);
    }

    @Override
    public Call<NetworkResponse<UserOrderHistory>> getOrderHistory(int page, int pageNumber) {
        // The returned Call is not started here; the caller must enqueue or execute it.
        return Api.getApiServer().getUserOrderHistory(userAgent,token,page,pageNumber);
    }
}
