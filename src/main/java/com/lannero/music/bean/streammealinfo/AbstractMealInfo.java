/*
 * Base for meal quotas, shared by subclasses through protected fields: start, end and current
 * dates held as strings, plus a remaining count and a total download count.
 */
package com.lannero.music.bean.streammealinfo;

public abstract class AbstractMealInfo {
    protected String startDate;
    protected String endDate;
    protected int leftCount;     //剩余下载量
    protected int total;     //总下载量

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getLeftCount() {
        return leftCount;
    }

    public void setLeftCount(int leftCount) {
        this.leftCount = leftCount;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Falls back to leftCount when total was never set. Total 0 with leftCount 5 gives 5, while
     * total 0 with leftCount 0 gives 0 and any nonzero total, such as 50, is returned as is.
     */
    public int getValidTotal() {
        return total == 0 && leftCount > 0 ? leftCount : total;
    }

    protected String curdate;

    public String getCurdate() {
        return curdate;
    }

    public void setCurdate(String curdate) {
        this.curdate = curdate;
    }
}
