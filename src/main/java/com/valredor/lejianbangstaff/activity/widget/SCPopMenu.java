package com.valredor.lejianbangstaff.activity.widget;

/**
 * 弹出菜单（GlucoseControlSchemeActivity 只留了它的字段，没有用到）。
 */
public class SCPopMenu {
}
