/*
 * Checks that gm_devtodev turns the game's string and double arguments into DevToDev calls, read
 * back from the line the logging DevToDev class writes for each call.
 */
package com.jaldania.academy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GmDevtodevTest
{
    private final RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
    private final gm_devtodev extension = new gm_devtodev();

    /** The last call that reached the SDK stand-in. */
    private static String lastCall()
    {
        // Throws IndexOutOfBoundsException if nothing has been logged under the tag yet.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("DevToDev");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void ddInitStartsTheSdk()
    {
        extension.dd_init("app-7", "s3cret");
        assertEquals("init com.jaldania.academy appId=app-7 secret=s3cret", lastCall());
    }

    @Test
    public void sendEventsWithTagPairsIgnoringAnOddItem()
    {
        extension.send_event("shop_open");
        assertEquals("customEvent shop_open", lastCall());
        extension.send_event_ex("buy", "item,sword,gold,5,extra");
        // Items pair up as key,value in order; the trailing "extra" has no value and is dropped.
        assertEquals("customEvent buy {item=sword, gold=5}", lastCall());
    }

    @Test
    public void levelsAreTruncated()
    {
        // Doubles are cast toward zero: 3.9 gives 3 and -2.5 gives -2.
        extension.level_up(3.9);
        assertEquals("levelUp 3", lastCall());
        extension.set_level(-2.5);
        assertEquals("setCurrentLevel -2", lastCall());
    }

    @Test
    public void tutorialStatesMapToSteps()
    {
        // start and finish map to -1 and -2, skip and an unknown word such as later to 0, and a
        // numeric string to its value.
        String[][] cases = { {"start", "-1"}, {"finish", "-2"}, {"skip", "0"}, {"4", "4"}, {"later", "0"} };
        for (String[] c : cases) {
            extension.tutorial(c[0]);
            // The case's input is the assertion message, so a failure names the case.
            assertEquals(c[0], "tutorialCompleted " + c[1], lastCall());
        }
    }

    @Test
    public void progressionSucceedsOnlyOnExactly1()
    {
        extension.progress_start("forest", "map");
        assertEquals("startProgressionEvent forest {source=map, success=null, duration=null}", lastCall());
        // Only a third argument of 1 counts as success, and 2 gives false; duration 12.7 is cut to
        // 12, and source stays null because the end event does not set it.
        extension.progress_end("forest", 12.7, 1);
        assertEquals("endProgressionEvent forest {source=null, success=true, duration=12}", lastCall());
        extension.progress_end("forest", 3, 2);
        assertEquals("endProgressionEvent forest {source=null, success=false, duration=3}", lastCall());
    }
}
