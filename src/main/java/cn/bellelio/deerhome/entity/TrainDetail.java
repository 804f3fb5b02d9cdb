/*
 * Holds the detail of one training action: an ActionInfo, three integer counters, a list of log
 * strings, a logged-today flag and a list of further TrainInfo entries. Each value is reached
 * through a plain getter and setter that stores or returns the reference as given, with no checks
 * or copies.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class TrainDetail {
    private ActionInfo action;
    private int times;
    private int times2;
    private int days;
    private List<String> log;
    /**
     * Set to 0 at construction, which matches the int default, and changed only through
     * setIs_loged_today.
     */
    private int is_loged_today = 0;
    private List<TrainInfo> other;

    public ActionInfo getAction() {
        return action;
    }

    public int getTimes() {
        return times;
    }

    public int getTimes2() {
        return times2;
    }

    public int getDays() {
        return days;
    }

    public List<String> getLog() {
        return log;
    }

    public List<TrainInfo> getOther() {
        return other;
    }

    public void setAction(ActionInfo action) {
        this.action = action;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setTimes2(int times2) {
        this.times2 = times2;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public void setLog(List<String> log) {
        this.log = log;
    }

    public void setOther(List<TrainInfo> other) {
        this.other = other;
    }

    public int getIs_loged_today() {
        return is_loged_today;
    }

    public void setIs_loged_today(int is_loged_today) {
        this.is_loged_today = is_loged_today;
    }
}
