/*
 * Builds the calls for editing a patient's case card: loading the card by patient id, saving it,
 * and fetching the demo card and the case-card video list. Saving flattens the card into a form
 * map. In that map the value list and the videos go as JSON strings rather than nested objects.
 */
package cn.bellelio.deerhome.model;

import android.content.Context;

import cn.bellelio.deerhome.api.Api;
import cn.bellelio.deerhome.api.NetworkResponse;
import cn.bellelio.deerhome.base.BaseModel;
import cn.bellelio.deerhome.contract.CaseCardEditContract;
import cn.bellelio.deerhome.entity.CaseCardDemo;
import cn.bellelio.deerhome.entity.CaseCardInfo;
import cn.bellelio.deerhome.entity.CaseCardVideoInfo;
import cn.bellelio.deerhome.entity.PostCardVideo;
import cn.bellelio.deerhome.entity.VideoPost;
import cn.bellelio.deerhome.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class CaseCardEditModel extends BaseModel implements CaseCardEditContract.CaseCardEditModelContract {
    public CaseCardEditModel(Context context) {
        super(context);
    }

    @Override
    public Call<NetworkResponse<CaseCardInfo>> getPatientCaseCard(int id) {
        return Api.getApiServer().getPatientCaseCard(userAgent, token, id);
    }

    @Override
    public Call<NetworkResponse<CaseCardInfo>> updateCaseCard(CaseCardInfo card, List<PostCardVideo> list1) {
        // The PostCardVideo list is first mapped to VideoPost entries; only that converted list is
        // serialised under "video".
        List<VideoPost> list = StringUtil.getPostVideo(list1);
        Map<String, Object> map = new HashMap<>();
        // The card's own id is sent as patient_id, so the CaseCardInfo passed in must carry the id
        // of the patient whose card is being saved.
        map.put("patient_id", card.getId());
        map.put("value", StringUtil.ArryToJSon(card.getValue()));
        map.put("experience", card.getExperience());
        map.put("video", StringUtil.ArryToJSon(list));
        return Api.getApiServer().updatePatientCaseCard(userAgent, token, map);
    }

    @Override
    public Call<NetworkResponse<CaseCardDemo>> getCaseCardDemo() {
        return Api.getApiServer().getCaseCardDemo(userAgent, token);
    }

    @Override
    public Call<NetworkResponse<CaseCardVideoInfo>> getCaseCardVideo() {
        return Api.getApiServer().getCaseCardVideo(userAgent, token);
    }
}
