package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ads SDK's full-screen ad. There is no ad server here: every load ends, on the
 * main looper, in onAdFailedToLoad with no fill, so no ad is ever loaded or shown.
 */
public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is ignored here; the SDK sends it with every ad request.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null)
                    listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Whether an ad is loaded: never.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
