/*
 * Base screen class that plays the slide-in and slide-out animation when a screen is created. It
 * offers overrideTransition to subclasses, which call it after finishing or going back so the exit
 * also animates. It also offers loadBannerAd for layouts that contain a banner view.
 */
package solvotec.freemusicplayer.util.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import solvotec.freemusicplayer.R;

public class BaseActivity extends AppCompatActivity {

    protected InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overrideTransition();
    }

    protected void overrideTransition() {
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    protected void loadBannerAd(){

        AdView mAdView = (AdView) findViewById(R.id.bannerAd);

        // Layouts without a bannerAd view skip ad loading.
        if(mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }

}
