// Stand-in for the GameMaker runner's activity: a plain Activity that holds the statics the
// extensions read. The real runner's engine is not rebuilt here.
package com.jaldania.academy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yoyogames.runner.RunnerJNILib;

public class RunnerActivity extends Activity
{
    public static RunnerActivity CurrentActivity;
    public static Handler ViewHandler;
    public static boolean FocusOverride;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;
        ViewHandler = new Handler(Looper.getMainLooper());
        RunnerJNILib.ms_context = this;
    }
}
