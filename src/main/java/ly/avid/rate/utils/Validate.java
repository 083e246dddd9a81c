package ly.avid.rate.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import ly.avid.rate.RateSDK;

/**
 * Checks RateSDK makes before it acts; each logs what failed and returns false instead of throwing.
 */
public final class Validate
{
    public static boolean not_null(Object object, String name)
    {
        if(object == null) {
            Log.e(RateSDK.TAG, name + " is null");
            return false;
        }
        return true;
    }

    public static boolean has_packageinfo(Context context)
    {
        try {
            context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return true;
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e(RateSDK.TAG, "package info not found");
            return false;
        }
    }

    /**
     * True when at least one activity can handle the intent.
     */
    public static boolean has_intent_response(Context context, Intent intent)
    {
        if(context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
            Log.w(RateSDK.TAG, "no activity for " + intent.getData());
            return false;
        }
        return true;
    }
}
