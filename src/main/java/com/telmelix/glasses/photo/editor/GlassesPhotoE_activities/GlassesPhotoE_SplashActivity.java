/*
 * Shows a splash layout and checks the running package name against the list returned by
 * GlassesPhotoEMyNDK.getPackages(). On a match, it opens GlassesPhotoE_MainActivity after three
 * seconds and finishes. OneSignal is initialised on the main thread while a background thread
 * waits.
 */
package com.telmelix.glasses.photo.editor.GlassesPhotoE_activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.onesignal.OneSignal;
import com.telmelix.glasses.photo.editor.GlassesPhotoEMyNDK;
import com.telmelix.glasses.photo.editor.R;

public class GlassesPhotoE_SplashActivity extends Activity {
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.glasses_photoe_activity_splash);
        boolean isSame  = false;
        // The loop stops at the first match; an empty list leaves isSame false.
        for (String s : new GlassesPhotoEMyNDK().getPackages()){
            if (getPackageName().equals(s)){
                isSame = true;
                break;
            }
        }
        if (!isSame){
            // Crashes on purpose when the package name is not in the native list
            int i = 5 / 0;
        } else {
            Log.e("MyNdk", "not Changed");
        }
        // Work in finally runs even if sleep is interrupted, so the main screen is opened and the
        // splash finished in either case.
        Thread timer = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    Intent i = new Intent(GlassesPhotoE_SplashActivity.this, GlassesPhotoE_MainActivity.class);
                    // REORDER_TO_FRONT brings an existing main activity instance forward instead
                    // of stacking a new one.
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    finish();
                }
            }
        };
        timer.start();
        // In-focus pushes are shown as system notifications, and the device is unsubscribed when
        // notifications are disabled.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass.
        super.onResume();
    }

}
