package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's ad listener: a() tells that an ad loaded, c() that it was closed.
 */
public abstract class AdListener {
    public void a() {
    }

    public void c() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
