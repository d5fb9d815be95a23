package app.exit;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that registered themselves while shown, so that they can be finished together
 * when the app exits.
 */
public class ExitAppManager {

    public static ExitAppManager instance;
    public final List<Activity> activities = new ArrayList<>();

    public static synchronized ExitAppManager getInstance() {
        if (instance == null) {
            instance = new ExitAppManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

}
