/*
 * Holds a path, an int type, the video file details and a CaseVideo template. objectFromData
 * builds it from one keyed entry of a JSON string, as in the sample above the fields.
 */
package cn.bellelio.deerhome.entity;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseCardVideo {

    /**
     * path : defasdfasdfasd
     * type : 0
     * video : {"path":"ddd","src":"asdds","convert":0}
     * template : {"type":"","color":"","text":""}
     */

    private String path;
    private int type;
    /**
     * Takes the nested video object, whose sample has path, src and convert fields.
     */
    private VideoMessageInfo video;
    private CaseVideo template;

    /**
     * Parses str, reads the value under key as a string and maps it with Gson. It prints the stack
     * trace and returns null when str is not valid JSON or has no key entry.
     */
    public static CaseCardVideo objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            return new Gson().fromJson(jsonObject.getString(key), CaseCardVideo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public VideoMessageInfo getVideo() {
        return video;
    }

    public void setVideo(VideoMessageInfo video) {
        this.video = video;
    }

    public CaseVideo getTemplate() {
        return template;
    }

    public void setTemplate(CaseVideo template) {
        this.template = template;
    }
}
