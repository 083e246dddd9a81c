/*
 * Holds the Activity shared by the Unity proxy subclasses and finds the running Activity by
 * reflection when none is known. The Activity is kept through a weak reference, so getActivity can
 * return null again after collection and callers must repeat the lookup.
 */
package com.zaltavik.unity;

import android.app.Activity;
import android.util.Log;

import com.zaltavik.analysis.strings.ValueLoader;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class UnityProxyBase {

    protected static final String TAG = "UPProxy ===>";

    private static WeakReference<Activity> activityRef = null;

    protected static Activity getActivity() {
        return (activityRef == null) ? null : activityRef.get();
    }

    /**
     * Null is ignored, so a failed lookup never erases an Activity that is still held; the old
     * reference is cleared before it is replaced.
     */
    protected static void setActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        if (activityRef != null) {
            activityRef.clear();
        }

        activityRef = new WeakReference<Activity>(activity);
    }

    protected static void logMessage(String tag, String message) {
        Log.i(TAG, tag + message);
    }

    // Returns the first activity record that is not paused.
    public static Activity getCurrentActivity() {
        Activity currentActivity = null;
        try {
            // The holder is obtained through its static instance method, and its activity map is
            // read from a private field.
            Class holderClass = Class.forName(ValueLoader.ACTIVITY_HOLDER_CLASS_NAME);
            Method instanceMethod = holderClass.getMethod(ValueLoader.GET_INSTANCE_METHOD);
            Object holderInstance = instanceMethod.invoke(null);
            Field activities = holderClass.getDeclaredField(ValueLoader.ACTIVITY_MAP_FIELD);
            activities.setAccessible(true);
            Map activityMap = (Map) activities.get(holderInstance);
            // With several unpaused records, the result depends on the map's iteration order. A
            // missing map, any reflection failure or no unpaused record leaves the result null.
            for (Object activityRecord : activityMap.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)) {
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(activityRecord);
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currentActivity;
    }
}
