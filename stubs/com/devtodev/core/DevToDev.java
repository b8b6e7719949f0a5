// Stand-in for the DevToDev analytics SDK, which no registry here serves: each call is logged
// under the tag "DevToDev" with the values it was given, and nothing is sent anywhere.
package com.devtodev.core;

import android.content.Context;
import android.util.Log;

import com.devtodev.core.data.metrics.aggregated.events.CustomEventParams;
import com.devtodev.core.data.metrics.aggregated.progression.params.LocationEventParams;

public class DevToDev
{
    static final String TAG = "DevToDev";

    public static void init(Context context, String appId, String secretKey)
    {
        Log.i(TAG, "init " + context.getPackageName() + " appId=" + appId + " secret=" + secretKey);
    }

    public static void customEvent(String name)
    {
        Log.i(TAG, "customEvent " + name);
    }

    public static void customEvent(String name, CustomEventParams params)
    {
        Log.i(TAG, "customEvent " + name + " " + params);
    }

    public static void levelUp(int level)
    {
        Log.i(TAG, "levelUp " + level);
    }

    public static void setCurrentLevel(int level)
    {
        Log.i(TAG, "setCurrentLevel " + level);
    }

    public static void tutorialCompleted(int step)
    {
        Log.i(TAG, "tutorialCompleted " + step);
    }

    public static void startProgressionEvent(String name, LocationEventParams params)
    {
        Log.i(TAG, "startProgressionEvent " + name + " " + params);
    }

    public static void endProgressionEvent(String name, LocationEventParams params)
    {
        Log.i(TAG, "endProgressionEvent " + name + " " + params);
    }
}
