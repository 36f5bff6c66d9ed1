/*
 * Holds the start and end of one chart page as plain text; the setters store values unchanged, and
 * nothing here checks their format or order.
 */
package com.valredor.lejianbangstaff.activity.myuser.manage;

/**
 * 类功能描述：图表一页的时间范围（开始时间、结束时间，格式 yyyy-MM-dd HH:mm:ss）
 */
public class SCChartScrollModel {

    private String startTime;
    private String endTime;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
