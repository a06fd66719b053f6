/*
 * Groups the four lists carried by one response: advertisements, labels, and two TaskOrderVo lists
 * kept apart as around and hot orders. Each list is stored and returned by reference with no null
 * check, so a list missing from the data stays null.
 */
package com.evsaro.ctb.home.bean;

import com.evsaro.ctb.net.BaseCallModel;

import java.util.List;

public class HeadPageVo extends BaseCallModel {

    private List<Advertisements> advertisementVos;
    private List<TaskOrderVo> aroundOrderVos;
    private List<TaskOrderVo> hotTaskOrderVos;
    private List<LabelVo> labelVos;

    public List<Advertisements> getAdvertisementVos() {
        return advertisementVos;
    }

    public void setAdvertisementVos(List<Advertisements> advertisementVos) {
        this.advertisementVos = advertisementVos;
    }

    public List<TaskOrderVo> getAroundOrderVos() {
        return aroundOrderVos;
    }

    public void setAroundOrderVos(List<TaskOrderVo> aroundOrderVos) {
        this.aroundOrderVos = aroundOrderVos;
    }

    public List<TaskOrderVo> getHotTaskOrderVos() {
        return hotTaskOrderVos;
    }

    public void setHotTaskOrderVos(List<TaskOrderVo> hotTaskOrderVos) {
        this.hotTaskOrderVos = hotTaskOrderVos;
    }

    public List<LabelVo> getLabelVos() {
        return labelVos;
    }

    public void setLabelVos(List<LabelVo> labelVos) {
        this.labelVos = labelVos;
    }

    @Override
    public String toString() {
        // Concatenation calls each list's toString, which prints every element in turn, and a null
        // list prints as null. Only these four fields appear, because nothing from the superclass
        // is added.
        return "HeadPageVo{" +
                "advertisementVos=" + advertisementVos +
                ", aroundOrderVos=" + aroundOrderVos +
                ", hotTaskOrderVos=" + hotTaskOrderVos +
                ", labelVos=" + labelVos +
                '}';
    }
}
