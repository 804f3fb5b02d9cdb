/*
 * Describes a VIP membership record: id, name, start and end strings, and counts for videos,
 * consultations and solutions. It is filled either through the setters or by objectFromData, which
 * pulls nested JSON text out of a larger reply and maps it with Gson. The fields keep the server's
 * snake_case names because Gson's default naming matches JSON keys to field names exactly.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.base.Base;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class Vip extends Base {
    private int vip_id;
    private int video_number;
    private int consultation_number;
    private String start;
    private String end;
    private String name;
    private int solution_number;


    /**
     * Returns null after printing the trace when str is not valid JSON or has no entry under key.
     * A parse error raised inside Gson is not a JSONException, so it propagates to the caller.
     */
    public static Vip objectFromData(String str, String key) {
        Vip result = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            result = new Gson().fromJson(jsonObject.getString(key), Vip.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int getVip_id() {
        return vip_id;
    }

    public void setVip_id(int vip_id) {
        this.vip_id = vip_id;
    }

    public int getVideo_number() {
        return video_number;
    }

    public void setVideo_number(int video_number) {
        this.video_number = video_number;
    }

    public int getConsultation_number() {
        return consultation_number;
    }

    public void setConsultation_number(int consultation_number) {
        this.consultation_number = consultation_number;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public String getName() {
        return name;
    }

    public int getSolution_number() {
        return solution_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSolution_number(int solution_number) {
        this.solution_number = solution_number;
    }
}
