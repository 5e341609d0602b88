/*
 * Process-wide registry of open activities in insertion order, reached through the lazily created
 * getInstance. StackActivity adds itself on create and removes itself on destroy. finishAll
 * empties the registry from the oldest entry first, calling finish on each.
 */
package com.belrenia.bealinks.ui.base;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private Stack<Activity> activities = new Stack<Activity>();
	private static ActivityStack instance;

	private ActivityStack() {
	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			synchronized (ActivityStack.class) {
				if (instance == null) {
					instance = new ActivityStack();
				}
			}
		}
		return instance;
	}

	public void removeActivity(Activity activity) {
		// null is ignored, and removing an activity that is not present leaves the stack
		// unchanged.
		if (activity != null) {
			this.activities.remove(activity);
		}
	}

	public void addActivity(Activity activity) {
		this.activities.add(activity);
	}

	public boolean hasActivities() {
		return this.activities.size() > 0;
	}

	public void finishAll() {
		while (this.activities.size() > 0) {
			Activity activity = this.activities.get(0);
			// The entry leaves the stack before finish is called, so a later removeActivity from
			// that activity's onDestroy finds nothing to remove.
			this.activities.remove(0);
			if (activity != null) {
				activity.finish();
			}
		}
	}
}
