// Stand-in for Google's ad SDK (com.google.android.gms.ads): the listener of an ad's events.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
