/*
 * Wraps a list of MainFragmentInfo.TrainBean as one item of a multi-type adapter list.
 */
package cn.bellelio.deerhome.entity;

import cn.bellelio.deerhome.adapter.MainAdapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Train implements MultiItemEntity {

    private List<MainFragmentInfo.TrainBean> trainBeanList;

    public Train(List<MainFragmentInfo.TrainBean> trainBeanList) {
        this.trainBeanList = trainBeanList;
    }

    public List<MainFragmentInfo.TrainBean> getTrainBeanList() {
        return trainBeanList;
    }

    public void setTrainBeanList(List<MainFragmentInfo.TrainBean> trainBeanList) {
        this.trainBeanList = trainBeanList;
    }

    /**
     * Returns MainAdapter.TRAIN for every instance, whatever the list holds. The whole list
     * therefore counts as a single item of that type.
     */
    @Override
    public int getItemType() {
        return MainAdapter.TRAIN;
    }
}
