package cn.bellelio.deerhome.entity;

/**
 * A training action of the patient: times a day, done days and today's log.
 */
public class TrainInfo {

    private ActionInfo action;
    private int times;
    private int times2;
    private int days;
    private int is_loged_today;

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

    public void setDays(int days) {
        this.days = days;
    }

    public int getIs_loged_today() {
        return is_loged_today;
    }

    public void setIs_loged_today(int is_loged_today) {
        this.is_loged_today = is_loged_today;
    }
}
