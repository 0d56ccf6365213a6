// Stand-in for Google's ad SDK (com.google.android.gms.ads): the banner, a plain View that a
// layout holds. Each load is logged under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "banner loaded");
    }
}
