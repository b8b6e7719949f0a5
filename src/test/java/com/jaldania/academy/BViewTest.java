/*
 * Drives b_view under Robolectric: setup takes an image path, a URL, a position, a size, a
 * callback and a name, sizes the view at once, and shows the scaled image only after a delay. The
 * tests load the image from the APK (an "assets/" path) or from an absolute file path. They tap
 * the banner to check the started ACTION_VIEW intent and the logged mediation event, and check
 * that destroy keeps a pending image from being shown.
 */
package com.jaldania.academy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BViewTest
{
    private final RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();

    private b_view banner(String file, int width, int height)
    {
        b_view view = new b_view(activity);
        // Attaching the view with 1x1 params gives setup layout params to resize; the first test
        // sees the width become 64.
        activity.addContentView(view, new ViewGroup.LayoutParams(1, 1));
        view.setup(file, "https://example.com/academy", 0, 0, width, height, () -> {}, "top");
        return view;
    }

    /** Waits out the banner's 2 s delay in real time, then runs what it posted. */
    private static void waitForBanner() throws InterruptedException
    {
        Thread.sleep(2500);
        // idle runs the main-looper tasks whose time has come, which is where the view's image
        // gets set.
        shadowOf(getMainLooper()).idle();
    }

    private static Bitmap shown(b_view view)
    {
        // Null means nothing is shown yet; a shown image is read back as the BitmapDrawable's
        // bitmap so its scaled size can be checked.
        return view.getDrawable() == null ? null : ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void assetBannerIsShownScaledAndATapOpensTheUrl() throws InterruptedException
    {
        b_view view = banner("assets/banner.png", 64, 32);
        assertEquals(64, view.getLayoutParams().width);
        assertNull(shown(view));
        waitForBanner();
        assertEquals(64, shown(view).getWidth());
        assertEquals(32, shown(view).getHeight());

        view.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/academy", intent.getDataString());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("yoyo");
        // The tap's last yoyo log line is written by GooglePlayAdsExtension.mediation_event,
        // carrying the banner's name and 0.
        assertEquals("mediation_event banner_click top 0", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void fileBannerIsShownAndDestroyStopsTheTimers() throws Exception
    {
        File file = new File(activity.getFilesDir(), "banner.png");
        // Copies the APK's banner.png to a plain file so the same image is loaded by absolute
        // path.
        try (InputStream in = activity.getAssets().open("banner.png")) {
            Files.copy(in, file.toPath());
        }
        b_view fromFile = banner(file.getAbsolutePath(), 40, 20);
        b_view destroyed = banner("assets/banner.png", 64, 32);
        destroyed.destroy();
        waitForBanner();
        assertEquals(40, shown(fromFile).getWidth());
        assertNull(shown(destroyed));
    }
}
