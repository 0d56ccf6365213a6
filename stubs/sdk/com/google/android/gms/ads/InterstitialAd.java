// Stand-in for Google's ad SDK (com.google.android.gms.ads). There is no ad network: loadAd makes
// the ad ready, and show() on a ready ad uses it up and reports onAdClosed, as a user closing it at
// once. Each load and show is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private String adUnitId;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        ready = true;
        Log.i("Ads", "interstitial loaded " + adUnitId);
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        Log.i("Ads", "interstitial shown " + adUnitId);
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
