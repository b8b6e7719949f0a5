/*
 * Exercises gm_android's hooks and script calls under Robolectric, reading what the game would
 * receive from the yoyo log lines RunnerJNILib writes for each async event. Dialog tests call
 * InputStringAsync, idle the main looper so the posted AlertDialog appears, edit its EditText,
 * press a button, and idle again so the result event is sent. Expected strings follow
 * RunnerJNILib's LinkedHashMap, so keys print in the order the extension adds them and numbers
 * print as doubles, such as status=1.0.
 */
package com.jaldania.academy;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GmAndroidTest
{
    private final RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();
    private final gm_android extension = new gm_android();

    /** The last async event the runner stand-in delivered, or null. */
    static String lastEvent()
    {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("yoyo");
        // Scans from the newest entry so an older event from the same test is never returned.
        for (int i = logs.size() - 1; i >= 0; i--)
            if (logs.get(i).msg.startsWith("async event ")) return logs.get(i).msg;
        return null;
    }

    @Test
    public void onResumeSendsAfterResumeOnlyWithAnActivity()
    {
        extension.onResume();
        assertEquals("async event 70 {id=afterResume}", lastEvent());

        // Clearing the log keeps the first afterResume event from satisfying the null check that
        // follows.
        ShadowLog.clear();
        RunnerActivity.CurrentActivity = null;
        extension.onResume();
        assertNull(lastEvent());
    }

    @Test
    public void gameEndFinishesTheActivity()
    {
        extension.game_end();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void getPackageNameReturnsTheAppsPackage()
    {
        assertEquals("com.jaldania.academy", extension.get_package_name());
    }

    /**
     * The id InputStringAsync returned for the latest dialog; concatenated as a double, it must
     * match the event's id value.
     */
    private double id;

    /** Asks for a string as a game script does: keeps the dialog's id, returns its text field. */
    private EditText ask(String message, String defaultText)
    {
        id = extension.InputStringAsync(message, defaultText);
        shadowOf(getMainLooper()).idle();
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    private void press(int button)
    {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void inputStringOkSendsTheTypedText()
    {
        EditText input = ask("Your name", "Hero");
        assertEquals("Hero", input.getText().toString());
        input.setText("Ann");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("async event 70 {type=input_string, id=" + id + ", status=1.0, result=Ann}", lastEvent());
    }

    @Test
    public void inputStringCancelSendsTheDefault()
    {
        ask("Your name", "Hero").setText("Ann");
        // Cancel sends status 0.0 and the default Hero, not the Ann typed into the field.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("async event 70 {type=input_string, id=" + id + ", status=0.0, result=Hero}", lastEvent());
    }

    @Test
    public void emailInAnyCaseGivesTheEmailKeyboard()
    {
        int email = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        assertEquals(email, ask("eMail", "").getInputType());
        // A message that only contains the word, such as "Your email", keeps another input type,
        // so containing it is not enough.
        assertTrue(email != ask("Your email", "").getInputType());
    }

    @Test
    public void rateUsSendsStatus0WithoutPlayStore() throws InterruptedException
    {
        // With binding refused, the review request fails and the extension reports status 0.0.
        shadowOf(activity.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        extension.rate_us();
        // The answer arrives asynchronously, so this polls up to 100 times at 50 ms, about 5 s of
        // real time, idling the main looper each time until an event is logged.
        for (int i = 0; i < 100 && lastEvent() == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        assertEquals("async event 70 {id=android_rate_us, status=0.0}", lastEvent());
    }
}
