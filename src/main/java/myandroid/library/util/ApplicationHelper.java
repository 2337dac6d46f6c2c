package myandroid.library.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's activity stack: screens add themselves, and leaving one, clearing the stack or exiting
 * finishes the tracked screens. It never ends the process.
 */
public class ApplicationHelper {
	private static final ApplicationHelper sInstance = new ApplicationHelper();

	private final List<Activity> mActivities = new ArrayList<Activity>();

	private ApplicationHelper() {
	}

	public static ApplicationHelper getInstance() {
		return sInstance;
	}

	public synchronized void addActivity(Activity activity) {
		if (!mActivities.contains(activity)) {
			mActivities.add(activity);
		}
	}

	/**
	 * Leaves the screen: it is untracked and finished unless it is finishing already.
	 */
	public synchronized void removeActivity(Activity activity) {
		mActivities.remove(activity);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	/**
	 * Finishes every tracked screen but the one being started, and forgets them.
	 */
	public synchronized void clearActivity() {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}

	public void exit() {
		clearActivity();
	}
}
