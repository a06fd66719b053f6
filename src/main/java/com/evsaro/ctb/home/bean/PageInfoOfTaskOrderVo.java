/*
 * One page of task orders; NearByHelpOrderListActivity treats a null list as an empty page.
 */
package com.evsaro.ctb.home.bean;

import java.io.Serializable;
import java.util.List;

public class PageInfoOfTaskOrderVo implements Serializable {
    private List<TaskOrderVo> list;

    public List<TaskOrderVo> getList() {
        return list;
    }

    public void setList(List<TaskOrderVo> list) {
        this.list = list;
    }
}
