/*
 * Reads and updates a patient's case card and loads the supporting data for adding an order. The
 * updateCaseCard method converts the chosen videos and serialises the card's value list and the
 * videos to JSON strings before posting them as form fields. The other calls are plain lookups
 * using the inherited userAgent and token.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.OrderAddContract;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoChatTime;
import cn.bellelio.deerhome.entity.VideoPost;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class OrderAddModel extends BaseModel implements OrderAddContract.OrderAddModelContract {

    public OrderAddModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<CaseCardInfo>> getPatientCaseCard(int id) {
        return Api.getApiServer().getPatientCaseCard(userAgent,token, id);
    }

    @Override
    public Call<NetworkResponse<CaseCardInfo>> updateCaseCard(CaseCardInfo caseCard, List<PostCardVideo> upVideo) {
        // StringUtil.getPostVideo converts the PostCardVideo list into VideoPost objects, and
        // those are the objects serialised into the video field.
        List<VideoPost> videos = StringUtil.getPostVideo(upVideo);
        Map<String,Object> maps = new HashMap<>();
        // The card's own id is sent as patient_id, so caseCard must be non-null; a null card fails
        // here, before any request is built.
        maps.put("patient_id",caseCard.getId());
        // Value and video are sent as JSON text produced by ArryToJSon, not as nested map entries,
        // while experience is sent as is.
        maps.put("value",StringUtil.ArryToJSon(caseCard.getValue()));
        maps.put("experience",caseCard.getExperience());
        maps.put("video",StringUtil.ArryToJSon(videos));

        return Api.getApiServer().updatePatientCaseCard(userAgent,token,maps);
    }

    @Override
    public Call<NetworkResponse<CaseCardVideoInfo>> getCaseCardVideo() {
        return Api.getApiServer().getCaseCardVideo(userAgent,token);
    }

    @Override
    public Call<NetworkResponse<List<VideoChatTime>>> getVideoChatTime() {
        return Api.getApiServer().getVideoChatTime(userAgent,token);
    }
}
