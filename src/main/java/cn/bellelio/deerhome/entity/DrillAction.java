/*
 * Pairs one ActionInfo with two int counts, times and times2, as in the sample JSON above the
 * fields.
 */
package cn.bellelio.deerhome.entity;

public class DrillAction {

    /**
     * action : {"name":"倾斜击球","illustrated":"/msg-action-5.png","icon":"/drill-icon-1.png"}
     * times : 1
     * times2 : 1
     */

    private ActionInfo action;
    /**
     * Both counts are 0 until they are set.
     */
    private int times;
    private int times2;

    public ActionInfo getAction() {
        return action;
    }

    public int getTimes() {
        return times;
    }

    public int getTimes2() {
        return times2;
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


}
