/*
 * Base for the app's screens: applies the shared slide-in/slide-out transition as each screen is
 * created. It also loads a banner ad into the layout's bannerAd view when a subclass calls
 * loadBannerAd. That call must come after setContentView, because the view is looked up by id.
 */
package zaldevia.videosdivertidos.util.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import zaldevia.videosdivertidos.R;

public class BaseActivity extends AppCompatActivity {

    protected InterstitialAd mInterstitialAd;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideTransition();
    }

    protected void overrideTransition() {
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    protected void loadBannerAd() {
        // The null check lets screens whose layout has no bannerAd view call this without effect.
        AdView mAdView = (AdView) findViewById(R.id.bannerAd);
        if (mAdView != null) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        }
    }


}
