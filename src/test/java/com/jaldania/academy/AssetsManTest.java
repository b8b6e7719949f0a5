/*
 * Checks, under Robolectric, how assets_man copies game files from the APK's assets into the
 * activity's files directory and keeps a digest file there that decides what later runs copy
 * again. Each test builds its own RunnerActivity and a new assets_man, then reads and edits files
 * in that directory directly to fake an earlier run. checkAndCopy is compared as a number with
 * delta 0: in these cases it gives 1 after copying, 0 when nothing changed and -1 on a failure.
 */
package com.jaldania.academy;

import static org.junit.Assert.assertEquals;

import android.content.res.AssetManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AssetsManTest
{
    private final RunnerActivity activity = Robolectric.buildActivity(RunnerActivity.class).setup().get();

    private String read(String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), name).toPath()));
    }

    private void write(String name, String text) throws Exception
    {
        Files.write(new File(activity.getFilesDir(), name).toPath(), text.getBytes());
    }

    @Test
    public void initCopiesTheListedAssetsOnce() throws Exception
    {
        new assets_man().Init();
        assertEquals("{\"lang\":\"en\",\"music\":true}\n", read("options.json"));
        assertEquals("Level 1: the courtyard\n", read("levels/level1.txt"));
        assertEquals(0, new assets_man().checkAndCopy(0), 0);
    }

    @Test
    public void onlyAChangedEntryIsCopiedAgain() throws Exception
    {
        assertEquals(1, new assets_man().checkAndCopy(0), 0);
        String digest = "com.jaldania.academy_assets_digest.json";
        // Spoiling one entry's recorded digest makes only that entry stale, so only options.json
        // is copied back over its edit while levels/level1.txt keeps its edited text.
        write(digest, read(digest).replace("289257c6ffac57a2f0fb17a9737d6ce0", "old"));
        write("options.json", "edited");
        write("levels/level1.txt", "edited");

        assertEquals(1, new assets_man().checkAndCopy(0), 0);
        assertEquals("{\"lang\":\"en\",\"music\":true}\n", read("options.json"));
        assertEquals("edited", read("levels/level1.txt"));
    }

    @Test
    public void aFailedCopyGivesMinus1AndIsCopiedNextRun() throws Exception
    {
        // A plain file named levels blocks the folder, so the nested copy fails while options.json
        // is still written.
        write("levels", "a file where the folder should be");
        assertEquals(-1, new assets_man().checkAndCopy(0), 0);
        assertEquals("{\"lang\":\"en\",\"music\":true}\n", read("options.json"));

        new File(activity.getFilesDir(), "levels").delete();
        assertEquals(1, new assets_man().checkAndCopy(0), 0);
        assertEquals("Level 1: the courtyard\n", read("levels/level1.txt"));
    }

    /** A runner activity whose APK holds none of the game's assets. */
    static class NoAssetsActivity extends RunnerActivity
    {
        @Override
        public AssetManager getAssets() { return new AssetManager(); }
    }

    @Test
    public void missingDigestGivesMinus1()
    {
        // setup runs onCreate, which makes this activity RunnerActivity.CurrentActivity and
        // RunnerJNILib.ms_context in place of the field's one; with its empty AssetManager the run
        // gives -1.
        Robolectric.buildActivity(NoAssetsActivity.class).setup();
        assertEquals(-1, new assets_man().checkAndCopy(0), 0);
    }
}
