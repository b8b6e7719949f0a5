// Stand-in for the game's ads extension: it only logs the mediation events it is given.
package com.jaldania.academy;

import android.util.Log;

public class GooglePlayAdsExtension
{
    public static void mediation_event(String event, String name, int value)
    {
        Log.i("yoyo", "mediation_event " + event + " " + name + " " + value);
    }
}
