/*
 * Holds process-wide static state: a mutable count and a shared, growable list of Activity
 * instances.
 */
package com.valredor.lejianbangstaff.activity.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {
	public static int num = 6;

	public static List<Activity> activityList = new ArrayList<Activity>();

}
