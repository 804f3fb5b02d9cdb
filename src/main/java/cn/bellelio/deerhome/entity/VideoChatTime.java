package cn.bellelio.deerhome.entity;

import java.util.List;

/**
 * A day with its free video chat hours.
 */
public class VideoChatTime {

    private String date;
    private List<String> hours;

    public String getDate() {
        return date;
    }

    public List<String> getHours() {
        return hours;
    }
}
