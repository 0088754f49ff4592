/*
 * DialogFragment whose content view is inflated from a loading layout without attaching it to the
 * container, leaving attachment to the fragment framework. onCreateDialog stores the dialog built
 * by the superclass in a field before returning it.
 */
package com.telmelix.glasses.photo.editor.g;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telmelix.glasses.photo.editor.R;

/**
 * Dialog fragment showing the loading layout.
 */
@SuppressLint("ValidFragment")
public class LoadingDialogFragment extends DialogFragment {

    Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.glasses_photoe_loading_ads, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        dialog = super.onCreateDialog(savedInstanceState);
        return dialog;
    }
}
