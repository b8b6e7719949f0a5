/*
 * Game-callable helpers for quitting, reading the package name, asking the player for text and
 * requesting an in-app review. Results go back to the game as async events: each callback creates
 * a ds map through RunnerJNILib, fills its fields and dispatches it with EVENT_OTHER_SOCIAL.
 * onResume sends an "afterResume" event the same way. InputStringAsync returns an id at once and
 * later reports the answer under that same id, so the game has to match results by id.
 */
package com.jaldania.academy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.yoyogames.runner.RunnerJNILib;

import java.util.concurrent.locks.ReentrantLock;

public class gm_android extends RunnerSocial
{
    
    private final ReentrantLock lock = new ReentrantLock();

    private final static int EVENT_OTHER_SOCIAL = 70;

    /**
     * Static, so ids keep rising across all instances; it starts at 0, so the first dialog gets id
     * 1.
     */
    private static int uDialogId;

    @Override
    public void onResume() {

        // No event is sent while there is no current activity.
        if (RunnerActivity.CurrentActivity == null) return;

        int dsMap = RunnerJNILib.jCreateDsMap(null,null,null);
        RunnerJNILib.DsMapAddString(dsMap,"id","afterResume");
        RunnerJNILib.CreateAsynEventWithDSMap(dsMap,EVENT_OTHER_SOCIAL);
    }

    public void game_end() {
        RunnerJNILib.ExitApplication();
    }

    public String get_package_name() {
        return RunnerActivity.CurrentActivity.getPackageName();
    }

    public double InputStringAsync(final String sMessage, final String sDefault) {
        // Example: the first call returns 1 and the second returns 2; each one's OK or Cancel
        // event carries the matching id.
        final int idDialog = ++uDialogId;

        Log.i("yoyo","InputStringAsync(\"" + sMessage + "\", \""+  sDefault + "\"," + idDialog + ")");

        RunnerActivity.FocusOverride = true;
        // The dialog is built in a posted task, so this method returns the id before the player
        // answers.
        RunnerActivity.ViewHandler.post( new Runnable() {
            public void run()
            {
                AlertDialog.Builder alert = new AlertDialog.Builder (RunnerJNILib.ms_context);

                final EditText input = new EditText(RunnerJNILib.ms_context);
                input.setText(sDefault);
                input.setSingleLine();
                // Only a message equal to "email", in any letter case, switches the field to the
                // email keyboard; every other message gets plain text.
                if ( sMessage.toLowerCase().equals("email") )
                    input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                alert.setView(input);

                // Not cancelable, so the dialog can only close through OK or Cancel, and each of
                // them sends its own event.
                alert.setMessage(sMessage).setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            int dsMap = RunnerJNILib.jCreateDsMap(null,null,null);
                                            RunnerJNILib.DsMapAddString(dsMap,"type","input_string"); // result from InputStringAsync
                                            RunnerJNILib.DsMapAddDouble(dsMap,"id",idDialog);
                                            RunnerJNILib.DsMapAddDouble(dsMap,"status",1); // 1 = OK
                                            // The player's text is read when OK is pressed, not
                                            // when the dialog was built.
                                            RunnerJNILib.DsMapAddString(dsMap,"result",input.getText().toString()); //  input user result
                                            RunnerJNILib.CreateAsynEventWithDSMap(dsMap,EVENT_OTHER_SOCIAL);
                                        }
                                    })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int id) {

                                             int dsMap = RunnerJNILib.jCreateDsMap(null,null,null);
                                             RunnerJNILib.DsMapAddString(dsMap,"type","input_string");
                                             RunnerJNILib.DsMapAddDouble(dsMap,"id",idDialog);
                                             RunnerJNILib.DsMapAddDouble(dsMap,"status",0); // 0 = Cancel
                                             // Cancel reports status 0 and hands back the default
                                             // text unchanged.
                                             RunnerJNILib.DsMapAddString(dsMap,"result",sDefault);
                                             RunnerJNILib.CreateAsynEventWithDSMap(dsMap,EVENT_OTHER_SOCIAL);
                                         }
                                     }
                        );
                AlertDialog alertDialog = alert.create();
                alertDialog.show();

                final InputMethodManager imm = (InputMethodManager) RunnerActivity.CurrentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Focus and the soft keyboard are requested 100 ms after show(), once the dialog's
                // views have been posted.
                input.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        input.requestFocus();
                        imm.showSoftInput(input, 0);
                    }
                }, 100);

            }
        });
        // The id goes back as a double.
        return idDialog;
    }

    public void rate_us()
    {
        // Asks Play for review info first; only when that request succeeds is the review flow
        // launched.
        final ReviewManager manager = ReviewManagerFactory.create(RunnerActivity.CurrentActivity);
        Task<ReviewInfo> task = manager.requestReviewFlow();
        task.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(RunnerActivity.CurrentActivity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                        int dsMap = RunnerJNILib.jCreateDsMap(null,null,null);
                        RunnerJNILib.DsMapAddString(dsMap,"id","android_rate_us");
                        RunnerJNILib.DsMapAddDouble(dsMap,"status",1);
                        RunnerJNILib.CreateAsynEventWithDSMap(dsMap,EVENT_OTHER_SOCIAL); } });
                } else {
                    // A failed review-info request reports status 0 and no flow is shown.
                    int dsMap = RunnerJNILib.jCreateDsMap(null,null,null);
                    RunnerJNILib.DsMapAddString(dsMap,"id","android_rate_us");
                    RunnerJNILib.DsMapAddDouble(dsMap,"status",0);
                    RunnerJNILib.CreateAsynEventWithDSMap(dsMap,EVENT_OTHER_SOCIAL);
                }
            }
        });
    }


}
