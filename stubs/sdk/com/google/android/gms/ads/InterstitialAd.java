// Stand-in for Google's ad SDK (com.google.android.gms.ads). There is no ad network: loadAd makes
// the ad ready while the device has a network connection, and reports onAdFailedToLoad without
// one. show() on a ready ad uses it up and reports onAdClosed, as a user closing it at once. Each
// load, failure and show is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class InterstitialAd {

    private static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Context context;
    private String adUnitId;
    private AdListener listener;
    private boolean ready;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        ready = network != null && network.isConnected();
        Log.i("Ads", "interstitial " + (ready ? "loaded " : "failed ") + adUnitId);
        if (!ready && listener != null) {
            listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        }
    }

    public boolean isLoaded() {
        return ready;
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
