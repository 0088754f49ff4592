/*
 * Builds a dialog without a title from its layout and routes both buttons to onClick. onClick
 * always dismisses first. Only for the leave button does it then call finishAffinity on the
 * activity given at construction, which ends that activity and the ones below it that share its
 * task affinity.
 */
package com.telmelix.glasses.photo.editor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

/**
 * Asks whether to leave the app: Leave closes all of its screens, Stay only the dialog.
 */
public class ExitDialog extends Dialog implements View.OnClickListener {
    private Activity activity;

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.glasses_photoe_exit_dialog);
        findViewById(R.id.btnStay).setOnClickListener(this);
        findViewById(R.id.btnLeave).setOnClickListener(this);
    }

    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btnLeave)
            activity.finishAffinity();
    }
}
