/*
 * Thin wrappers that forward game analytics calls to the DevToDev SDK: custom events, level
 * changes, tutorial steps and progression events. dd_init must run first; it keeps the keys and
 * initializes the SDK with the current activity. Numbers from the game arrive as doubles and are
 * cast to int, which drops any fraction.
 */
package com.jaldania.academy;

import android.util.Log;

import com.devtodev.core.DevToDev;
import com.devtodev.core.data.metrics.aggregated.events.CustomEventParams;
import com.devtodev.core.data.metrics.aggregated.progression.params.LocationEventParams;

public class gm_devtodev extends RunnerSocial
{
    private final static int EVENT_OTHER_SOCIAL = 70;

    static final String   TAG = "yoyo";

    String              APP_ID = "";
    String              SECRET_KEY = "";

    public void dd_init(String app_id, String secret_key)
    {
        APP_ID = app_id;
        SECRET_KEY = secret_key;
        Log.i(TAG,"Devtodev init.");
        DevToDev.init(RunnerActivity.CurrentActivity, APP_ID, SECRET_KEY);
    }

    public void send_event( String name )
    {
        Log.i(TAG,"Send event: " + name);
        DevToDev.customEvent(name);
    }

    public void send_event_ex( String name, String tags )
    {
        Log.i(TAG,"Send event " + name + " " + tags);

        String[] v = tags.split(",");

        // tags are comma-separated key,value pairs; an odd trailing item is ignored
        CustomEventParams params = new CustomEventParams();
        // Example: "a,1,b" splits into 3 items, the bound is 2, and only a=1 is sent.
        for ( int i=0; i<(v.length/2)*2; i += 2)
            params.putString(v[i],v[i+1]);

        DevToDev.customEvent(name, params);
    }

    public void level_up(double new_level)
    {
        // The cast truncates, so 2.9 reports level 2.
        DevToDev.levelUp((int) new_level);
    }

    public void set_level(double new_level)
    {
        DevToDev.setCurrentLevel((int) new_level);
    }

    public void tutorial(String state)
    {
        int n = -1;
        // "start" maps to -1, "finish" to -2 and "skip" to 0; any other string is taken as a step
        // number, so "3" gives 3 and an unparseable value like "abc" gives 0.
        switch (state) {
            case "start":  n = -1; break;
            case "finish": n = -2; break;
            case "skip":   n = 0; break;
            default:
                try {
                    n = Integer.parseInt(state);
                } catch ( Exception e ) { n = 0; }
        }

        DevToDev.tutorialCompleted(n);
    }

    public void progress_start(String name, String sub)
    {
        LocationEventParams params = new LocationEventParams();
        params.setSource(sub);
        DevToDev.startProgressionEvent(name, params);
    }

    public void progress_end(String name, double duration, double success)
    {
        LocationEventParams params = new LocationEventParams();
        // Only exactly 1 counts as success; 0.5 or 2 is reported as failure. The duration is
        // truncated to whole units.
        params.setSuccess(success == 1);
        params.setDuration((int) duration);
        DevToDev.endProgressionEvent(name, params);
    }

}
