/*
 * Serializable holder for seven order counters, each kept and returned as a String with no parsing
 * or validation. Every getter returns its field unchanged and every setter overwrites it, so
 * converting the values to numbers and handling null or non-numeric text is left to the callers.
 */
package com.evsaro.ctb.mine;

import java.io.Serializable;

public class OrderStatisticsVo implements Serializable {

    private String checkedCount;
    /**
     * Because this field name itself begins with "get", its accessor comes out as
     * getGetOrderWaitAcceptCount, so search for that doubled name when tracing uses.
     */
    private String getOrderWaitAcceptCount;
    private String noCircuseeCount;
    private String saleOrRefundCount;
    private String taskOrderWaitAcceptCount;
    private String uncheckedCount;
    private String waitEvaluateCount;

    public String getCheckedCount() {
        return checkedCount;
    }

    public void setCheckedCount(String checkedCount) {
        this.checkedCount = checkedCount;
    }

    public String getGetOrderWaitAcceptCount() {
        return getOrderWaitAcceptCount;
    }

    public void setGetOrderWaitAcceptCount(String getOrderWaitAcceptCount) {
        this.getOrderWaitAcceptCount = getOrderWaitAcceptCount;
    }

    public String getNoCircuseeCount() {
        return noCircuseeCount;
    }

    public void setNoCircuseeCount(String noCircuseeCount) {
        this.noCircuseeCount = noCircuseeCount;
    }

    public String getSaleOrRefundCount() {
        return saleOrRefundCount;
    }

    public void setSaleOrRefundCount(String saleOrRefundCount) {
        this.saleOrRefundCount = saleOrRefundCount;
    }

    public String getTaskOrderWaitAcceptCount() {
        return taskOrderWaitAcceptCount;
    }

    public void setTaskOrderWaitAcceptCount(String taskOrderWaitAcceptCount) {
        this.taskOrderWaitAcceptCount = taskOrderWaitAcceptCount;
    }

    public String getUncheckedCount() {
        return uncheckedCount;
    }

    public void setUncheckedCount(String uncheckedCount) {
        this.uncheckedCount = uncheckedCount;
    }

    public String getWaitEvaluateCount() {
        return waitEvaluateCount;
    }

    public void setWaitEvaluateCount(String waitEvaluateCount) {
        this.waitEvaluateCount = waitEvaluateCount;
    }
}
