/*
 * An ImageView banner that loads a bitmap from the assets or from a file path, scales it to the
 * requested size and opens a URL when tapped. setup does the loading, sizes the view, and
 * schedules two one-shot timers: one shows the image after 2 seconds and the other calls the
 * refresh callback after 60 seconds. destroy clears the self reference and cancels both timers, so
 * a pending display or refresh doesn't fire. Each timer is cancelled after it fires, and a
 * cancelled Timer rejects new tasks, so setup can schedule only once per instance.
 */
package com.jaldania.academy;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

public class b_view extends ImageView
{
    private Timer   refr_timer = new Timer();
    private Timer   set_timer = new Timer();
    private Bitmap  bmp;
    private boolean exists = false;
    /**
     * The delayed display checks this before setting the image, so once destroy nulls it the
     * pending task does nothing.
     */
    private b_view me = null;

    private String name = "";

    public b_view(Context context)
    {
        super(context);
    }

    public void setSize(int width) { }



    public void setup(String file, final String click_url, int x, int y, int width, int height, final Runnable refr, String name)
    {
        this.name = name;
        this.me = this;

        AssetManager am = RunnerActivity.CurrentActivity.getAssets();

        // The first path segment picks the source. Example: "assets\\img\\b.png" gives type
        // "assets" and local "img/b.png"; "/sdcard/x.png" gives an empty type, so the full path is
        // decoded as a file.
        final String af = file.replace("\\","/");


        int pos = af.indexOf('/');
        String type = af.substring(0,pos);
        String local = af.substring(pos+1);

        if ( type.equals("assets") )
        {
            try {
                InputStream ins = am.open( local );
                if ( ins != null )
                {
                    // If decoding fails, raw is null and createScaledBitmap throws; the exception
                    // is logged and bmp stays null.
                    Bitmap raw = BitmapFactory.decodeStream(ins);
                    ins.close();
                    this.bmp = Bitmap.createScaledBitmap(raw,width,height,true);
                }
            } catch (Exception e) {
                Log.i("yoyo",e.toString());
            }
        }
        else
        {
            try {
                Bitmap raw = BitmapFactory.decodeFile(af);
                this.bmp = Bitmap.createScaledBitmap(raw,width,height,true);
            } catch (Exception e) {
                Log.i("yoyo",e.toString());
            }
        }

        // The view must already have layout params, for example from being added to a parent,
        // before setup runs.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Each tap opens click_url and reports a "banner_click" event carrying this
                    // banner's name.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(click_url));
                    RunnerActivity.CurrentActivity.startActivity(browserIntent);
                    GooglePlayAdsExtension.mediation_event("banner_click",b_view.this.name,0);

                } catch (Exception e) { Log.i("yoyo",e.toString()); }
            }
        });


        // Show the scaled image after a short delay
        set_timer.schedule(new TimerTask(){
            public void run(){
                // Timer tasks run on the timer's own thread, so the bitmap is set through a post
                // to RunnerActivity.ViewHandler.
                RunnerActivity.ViewHandler.post(new Runnable(){
                    public void run(){
                        if ( me != null ) me.setImageBitmap(bmp);
                    }
                });
                set_timer.cancel();
            }
        }, 2000);

        // Ask for a refresh after one minute
        refr_timer.schedule(new TimerTask(){
            public void run(){
                // The callback runs directly on the timer thread, not through the view handler.
                refr.run();
                refr_timer.cancel();
            }
        }, 60000);

        exists = true;
    }

    public void destroy()
    {
        me = null;
        exists = false;
        set_timer.cancel();
        refr_timer.cancel();
    }



}
