/*
 * Copies bundled assets into the app's files directory, copying only entries whose value in the
 * bundled digest differs from the copy saved by an earlier run. checkAndCopy loads the digest JSON
 * shipped in assets and the saved one from the files directory, walks the bundled entries, and
 * copies each changed key through assetToFile. It then writes the merged map back to the files
 * directory so the next run skips files that already match. The constructor takes the AssetManager
 * from RunnerActivity.CurrentActivity, so that activity must be set before an instance is created.
 */
package com.jaldania.academy;

import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.yoyogames.runner.RunnerJNILib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

public class assets_man extends RunnerSocial {
    public static String TAG = "yoyo";

    private int status = 0;
    /**
     * Every asset read goes through this manager, fixed at construction.
     */
    private AssetManager assetManager;

    public assets_man() {
        assetManager = RunnerActivity.CurrentActivity.getAssets();
    }

    @Override
    public void Init()
    {
        // The return code is dropped here, so the outcome of a startup check only shows in the
        // log.
        checkAndCopy(0);
    }

    /**
     * Returns -1 when the bundled digest is missing or can't be parsed or an asset couldn't be
     * copied, 1 when at least one file was copied, and 0 when every entry already matched.
     */
    public double checkAndCopy(double mode)
    {
        Log.i(TAG,"Assets installer.");

        Map<String,String> digest = null;

        {
            // assetTextLoad returns an empty string on any read failure, so a missing or
            // unreadable bundled digest ends the run with -1 before any file is touched.
            String json = assetTextLoad("com.jaldania.academy_assets_digest.json");

            if ( json.equals("") )
            {
                Log.i(TAG,"Error: no hashfile");
                return -1;
            }

            try {
                // The digest is expected to be a flat JSON object mapping each asset path to a
                // string value; the values are only ever compared for equality.
                digest = new Gson().fromJson(json, HashMap.class);
            } catch ( Exception e ) {
                Log.e(TAG,e.toString());
            }

            if ( digest == null )
            {
                Log.i(TAG,"Error: no hashfile");
                return -1;
            }

        }

        // The path ends with a separator, so digest keys can be appended directly to build target
        // paths.
        String files_dir = RunnerJNILib.ms_context.getFilesDir().getAbsolutePath() + File.separator;
        Map<String,String> fdigest_map = null;

        boolean full_extract = false;

        {
            // On a first run the saved digest doesn't exist yet, so fileTextLoad gives an empty
            // string, which Gson parses to null.
            String json = fileTextLoad(files_dir+"com.jaldania.academy_assets_digest.json");

            try {
                fdigest_map = new Gson().fromJson(json, HashMap.class);
            } catch ( Exception e ) {
                Log.e(TAG,e.toString());
            }
        }

        // With no usable saved digest, every bundled entry fails the match below and is copied.
        if ( fdigest_map == null )
        {
            fdigest_map = new HashMap<String,String>();
            full_extract = true;
            Log.i(TAG,"Perform full extract.");
        }

        int upd_count = 0;
        boolean copy_failed = false;

        for ( Map.Entry<String,String> pair : digest.entrySet() )
        {
            String key = pair.getKey();
            String value = pair.getValue();

            if ( fdigest_map.containsKey(key) && value.equals(fdigest_map.get(key)) ) continue;

            // Each key serves both as the asset path and as the relative path under the files
            // directory. A failed copy keeps its old saved value, so the next run copies it again.
            if ( assetToFile(key,files_dir +key) == 0 ) { copy_failed = true; continue; }

            upd_count++;
            fdigest_map.put(key,value);
        }

        // Successful copies are recorded even when others failed. Example: three entries with one
        // unchanged, one copied and one failed saves the digest with the new value and returns -1;
        // the failed one is retried next run.
        if ( upd_count > 0 )
        {
            if ( full_extract == false )
                Log.i(TAG,"Updated " + String.valueOf(upd_count) + " file(s).");
            else
                Log.i(TAG,"Extracted " + String.valueOf(upd_count) + " file(s).");

            // Keys present only in the saved map stay in it, since nothing here removes them.
            String json = new Gson().toJson(fdigest_map);
            fileTextSave(files_dir+"com.jaldania.academy_assets_digest.json",json);
            return copy_failed ? -1 : 1;
        }

        // Nothing was copied but at least one copy failed, so the saved digest is left unchanged.
        if ( copy_failed ) return -1;

        Log.i(TAG,"Assets not changed.");

        return 0;
    }


    /**
     * Streams the asset in 4096-byte chunks. Parent directories are created only when the target
     * doesn't exist yet, and an existing file is truncated and overwritten. Returns 1 on success
     * and 0 if the copy throws.
     */
    private int assetToFile(String asset_path, String file_path)
    {
        // A missing asset makes open throw, which lands in the catch and returns 0.
        try ( InputStream inp = assetManager.open(asset_path) ) {
            File f = new File(file_path);
            if ( f.exists() == false ) {
                File d = f.getParentFile();
                d.mkdirs();
            }

            // This is a no-op for an existing file; the stream below truncates it anyway.
            f.createNewFile();

            try ( FileOutputStream output = new FileOutputStream(f) ) {
                byte[] buffer = new byte[4096];

                int len1;
                // read returns -1 at end of stream, which ends the loop.
                while ( (len1 = inp.read(buffer)) > 0 ) {
                    output.write(buffer,0,len1);
                }

                output.flush();
            }
        } catch ( Exception e ) { Log.e(TAG,e.toString()); return 0; }

        return 1;
    }

    /**
     * Returns the asset's text with its lines joined without line breaks, or an empty string if
     * the asset can't be opened or read.
     */
    private String assetTextLoad(String file)
    {
        String result = "";

        try {
            InputStream ins = assetManager.open(file);
            if ( ins != null )
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
                StringBuilder fileContent = new StringBuilder();
                String textLine;
                while ( (textLine = reader.readLine()) != null )
                    fileContent.append(textLine);

                result = fileContent.toString();
                ins.close();
            }
        } catch (Exception e) { Log.e(TAG,e.toString()); }

        return result;
    }

    /**
     * Returns an empty string when the file is absent or can't be read, which checkAndCopy treats
     * as having no saved digest.
     */
    private String fileTextLoad(String file)
    {
        File f = new File(file);
        if ( f.exists() ) {
            try ( BufferedReader in = new BufferedReader(new FileReader(f)) ) {
                StringBuilder fileContent = new StringBuilder();
                String textLine;
                while ( (textLine = in.readLine()) != null )
                    fileContent.append(textLine);

                return fileContent.toString();
            } catch ( Exception e ) { Log.e(TAG,e.toString()); }
        }

        return "";
    }

    /**
     * Overwrites the file with content and returns 1, or 0 if writing throws; parent directories
     * are created only when the file doesn't exist yet.
     */
    private int fileTextSave(String filename, String content)
    {
        File f = new File(filename);

        if ( f.exists() == false ) {
            File d = f.getParentFile();
            d.mkdirs();
        }

        try {
            f.createNewFile();
            try ( FileOutputStream fs = new FileOutputStream(f) ) {
                // Closing the writer pushes its buffered characters into fs; without it the file
                // could be left empty.
                OutputStreamWriter out = new OutputStreamWriter(fs);

                out.append(content);
                out.close();
                fs.flush();
            }

        } catch (Exception e) { Log.e(TAG,e.toString()); return 0; }

        return 1;
    }

}
