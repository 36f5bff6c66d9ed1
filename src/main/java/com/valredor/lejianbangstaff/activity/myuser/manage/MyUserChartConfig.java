package com.valredor.lejianbangstaff.activity.myuser.manage;

/**
 * 类功能描述：档案图表的公共配置
 * STYLE：图表显示的时间范围（一周、一个月）；STATUS：测量状态，决定图表上限带（空腹 / 餐后）
 */
public class MyUserChartConfig {

    public enum STYLE {
        WEEK, // 一周
        MONTH // 一个月
    }

    public enum STATUS {
        EMPTY, // 空腹（餐前）
        FULL // 餐后
    }
}
