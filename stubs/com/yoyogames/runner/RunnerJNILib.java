// Stand-in for the GameMaker runner's native bridge: ds maps are kept here, and an async event is
// delivered to the log under the tag "yoyo" instead of to the game's scripts.
package com.yoyogames.runner;

import android.content.Context;
import android.util.Log;

import com.jaldania.academy.RunnerActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib
{
    public static Context ms_context;

    private static final List<Map<String, Object>> maps = new ArrayList<>();

    /** The extensions create every map empty (null, null, null) and fill it afterwards. */
    public static synchronized int jCreateDsMap(String[] keys, String[] strings, double[] numbers)
    {
        maps.add(new LinkedHashMap<>());
        return maps.size() - 1;
    }

    public static synchronized void DsMapAddString(int map, String key, String value)
    {
        maps.get(map).put(key, value);
    }

    public static synchronized void DsMapAddDouble(int map, String key, double value)
    {
        maps.get(map).put(key, value);
    }

    public static synchronized void CreateAsynEventWithDSMap(int map, int type)
    {
        Log.i("yoyo", "async event " + type + " " + maps.get(map));
    }

    public static void ExitApplication()
    {
        RunnerActivity.CurrentActivity.finish();
    }
}
