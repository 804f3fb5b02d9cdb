/*
 * Builds the Retrofit calls for adding history: the case-card video list, all patient records, and
 * two posts that add either a progress entry or a milestone. Both posts send patient_id, content
 * and a JSON video string as one form map, together with the BaseModel user agent and token.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.AddHistoryContract;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PatientInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoPost;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AddHistoryModel extends BaseModel implements AddHistoryContract.AddHistoryModelContract {
    public AddHistoryModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<CaseCardVideoInfo>> getCaseCardVideo() {
        return Api.getApiServer().getCaseCardVideo(userAgent, token);
    }

    @Override
    public Call<NetworkResponse<List<PatientInfo>>> getPatientInfo() {
        return Api.getApiServer().getAllPatientInfo(userAgent, token);
    }

    @Override
    public Call<NetworkResponse> historyAddProgress(int parient_id, String des, List<PostCardVideo> list) {
        Map<String, Object> map = new HashMap<>();
        map.put("patient_id", parient_id);
        map.put("content", des);
        // Unlike historyAddMilestone, this serialises the PostCardVideo list itself, without first
        // converting it to VideoPost entries.
        map.put("video", StringUtil.ArryToJSon(list));
        return Api.getApiServer().addHistoryProgress(userAgent, token, map);
    }

    @Override
    public Call<NetworkResponse> historyAddMilestone(int parient_id, String des, List<PostCardVideo> list1) {
        // StringUtil.getPostVideo maps the raw PostCardVideo list to VideoPost entries. Only that
        // converted list becomes the JSON string sent under "video".
        List<VideoPost> list = StringUtil.getPostVideo(list1);
        Map<String, Object> map = new HashMap<>();
        map.put("patient_id", parient_id);
        map.put("content", des);
        map.put("video", StringUtil.ArryToJSon(list));
        return Api.getApiServer().addHistoryMilestone(userAgent, token, map);
    }
}
