package com.jaldania.academy;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the GameMaker runner's part and a game's scripts, once each, with the real
 * extension classes under Robolectric. What the game would receive is printed to the terminal.
 * Run it with: mvn -B -q test -Dtest=RunnerExample
 */
@RunWith(RobolectricTestRunner.class)
public class RunnerExample
{
    @Test
    public void run() throws InterruptedException
    {
        ShadowLog.stream = System.out;

        // The runner starts its activity, creates the extensions and calls their hooks.
        RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
        RunnerSocial[] extensions = { new assets_man(), new gm_android(), new gm_devtodev() };
        for (RunnerSocial extension : extensions) extension.Init();
        gm_android android = (gm_android) extensions[1];
        gm_devtodev devtodev = (gm_devtodev) extensions[2];
        android.onResume();

        // The game's scripts.
        devtodev.dd_init("academy-app", "academy-secret");
        devtodev.send_event("shop_open");
        devtodev.send_event_ex("buy", "item,sword,gold,5");
        devtodev.level_up(3.9);
        devtodev.set_level(4);
        devtodev.tutorial("finish");
        devtodev.progress_start("forest", "map");
        devtodev.progress_end("forest", 12.7, 1);

        System.out.println("get_package_name: " + android.get_package_name());

        android.InputStringAsync("Your name", "Hero");
        shadowOf(getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Ann");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // No Play Store here, as on a device without it.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        android.rate_us();

        b_view banner = new b_view(activity);
        activity.addContentView(banner, new ViewGroup.LayoutParams(1, 1));
        banner.setup("assets/banner.png", "https://example.com/academy", 0, 0, 320, 50,
                () -> System.out.println("banner refresh asked"), "top");
        // Real time: the banner's 2 s timer and the review service's answer.
        Thread.sleep(2500);
        shadowOf(getMainLooper()).idle();
        System.out.println("banner shown: " + (banner.getDrawable() != null));
        banner.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        System.out.println("banner tap started: " + intent.getAction() + " " + intent.getDataString());
        banner.destroy();

        android.game_end();
        System.out.println("activity finishing: " + activity.isFinishing());
    }
}
