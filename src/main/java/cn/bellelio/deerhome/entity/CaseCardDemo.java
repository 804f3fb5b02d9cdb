/*
 * Holds a tip text and a list of CaseCardOption entries, matching the sample JSON shown above the
 * fields.
 */
package cn.bellelio.deerhome.entity;

import java.util.List;

public class CaseCardDemo {

    /**
     * tip : ❣️孩子的进步无法用分数衡量啦❣️美的不是活动，而是孩子与家长一同用心堆积起来的记忆传承 提示这些小技巧就能让视频拍的更好看喔~
     * list : [{"type":"TYPE_LEFT","content":"和孩子达成原则"},{"type":"TYPE_RIGHT","content":"提前规划好镜头"},{"type":"TYPE_DOWN","content":"动作以框为限，保证完整"},{"type":"TYPE_FRONT","content":"靠窗拍摄，保证光线，减少噪音"},{"type":"TYPE_ALL","content":"灵感快拍，训练，战绩，一个都不能少"}]
     */

    private String tip;
    /**
     * In the sample, each entry has a type and a content string. This field stays null until it is
     * set.
     */
    private List<CaseCardOption> list;



    public String getTip() {
        return tip;
    }



    public List<CaseCardOption> getList() {
        return list;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }


    public void setList(List<CaseCardOption> list) {
        this.list = list;
    }
}
