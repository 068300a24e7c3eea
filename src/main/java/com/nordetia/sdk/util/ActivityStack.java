/*
 * Keeps weak references to activities in one shared list so finishAll can close every one still
 * alive, and starts a TimeCount bound to a given activity. getInstance creates the single instance
 * lazily on its first call, and callers add activities to it as they start.
 */
package com.nordetia.sdk.util;

import android.app.Activity;

import com.nordetia.sdk.activity.TimeCount;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 用于记录和管理所有的Activity
 * 
 */
public class ActivityStack {

	/**
	 * Weak references let an activity be collected even if it is never removed from the list; dead
	 * entries are skipped, and the list is emptied only in finishAll.
	 */
	private ArrayList<WeakReference<Activity>> activities = new ArrayList<>();
	private static ActivityStack instance;

	public static ActivityStack getInstance() {
		if (null == instance) {
			instance = new ActivityStack();
		}

		return instance;
	}

	public void addActivity(Activity activity) {

		activities.add(new WeakReference<>(activity));
	}

	/**
	 * Finishes every activity still alive and empties the list.
	 */
	public void finishAll() {

		for (WeakReference<Activity> reference : activities) {
			Activity activity = reference.get();
			if (activity != null) {
				if (!activity.isFinishing()) {
					activity.finish();
				}
				reference.clear();
			}
		}
		activities.clear();
	}

	public void startTimer(Activity context) {
		// 30 × 60 × 1000 = 1,800,000 ms, which is passed together with a 1000 ms interval.
		long timeInMillis = 30 * 60 * 1000;
		new TimeCount(timeInMillis, 1000, context).start();
	}

}
