package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner: there is no ad server here, so it stays empty.
 */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here, where the SDK's AdView requests and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
