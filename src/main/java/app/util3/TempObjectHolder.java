/*
 * Hands an object between activities in memory: putTempObject stores it in the static map under a
 * random UUID and writes that key into the intent. takeTempObject then reads the key from the
 * receiving activity's intent and removes the entry, so each object is handed over once.
 */
package app.util3;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.UUID;

public abstract class TempObjectHolder {
    private static final String EXTRA_KEY = "extra_tmep_obj_key";
    public static final HashMap tempObjects = new HashMap();

    public static String getExtraKey(Activity activity) {
        return activity.getIntent().getStringExtra(EXTRA_KEY);
    }

    public static String putTempObject(Intent intent, Object obj) {
        String extraKey = UUID.randomUUID().toString();
        intent.putExtra(EXTRA_KEY, extraKey);
        return storeObject(extraKey, obj);
    }

    public static String storeObject(String key, Object obj) {
        // A null object is not stored, though putTempObject has already written the key into the
        // intent.
        if (obj == null) return null;
        tempObjects.put(key, obj);
        return key;
    }

    public static Object takeTempObject(Activity activity) {
        if (activity == null) return null;
        String extraKey = getExtraKey(activity);
        return removeObject(extraKey);
    }

    public static Object removeObject(String extraKey) {
        if (extraKey == null) return null;
        return tempObjects.remove(extraKey);
    }
}
