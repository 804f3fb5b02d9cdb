/*
 * Holds a tip and a list of InquiryType entries, built by objectFromData from one keyed entry of a
 * JSON string.
 */
package cn.bellelio.deerhome.entity;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryTypes {

    private String tip;
    private List<InquiryType> list;

    /**
     * Parses str, reads its key entry as a string and maps that with Gson. It prints the stack
     * trace and returns null when str is not valid JSON or has no key entry.
     */
    public static InquiryTypes objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), InquiryTypes.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<InquiryType> getList() {
        return list;
    }

    public void setList(List<InquiryType> list) {
        this.list = list;
    }


}
