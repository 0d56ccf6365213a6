/*
 * Loads the video list from the backend, shows a splash screen with an enter button, then a
 * two-tab grid of videos with banner and interstitial ads. onCreate starts an interstitial load
 * and the request; a good reply is prepared in place and signalled to the handler, which shows the
 * cookies dialog or the enter button. The button leads, through an optional splash ad, to
 * setPostSplashView, which builds the pager and hands it the list. Each tap raises mViewsCounter,
 * which onActivityResult compares with votevideo and ad_video. Three listeners take turns on the
 * shared mInterstitialAd and reload it.
 */
package solvotec.freemusicplayer.presentation.list;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import solvotec.freemusicplayer.R;
import solvotec.freemusicplayer.datamodel.Link;
import solvotec.freemusicplayer.datamodel.Video;
import solvotec.freemusicplayer.datamodel.VideoResponse;
import solvotec.freemusicplayer.presentation.video.VideoActivity;
import solvotec.freemusicplayer.restclient.RequestClient;
import solvotec.freemusicplayer.util.AppiraterManager;
import solvotec.freemusicplayer.util.CookiesManager;
import solvotec.freemusicplayer.util.PreferencesManager;
import solvotec.freemusicplayer.util.view.BaseActivity;

/**
 * Activity to show the videos downloaded. Includes a list of videos with some info and a preview
 * thumbnail.
 */
public class GridActivity extends BaseActivity
        implements View.OnClickListener, Handler.Callback {

    /**
     * This is the same list object as mVideoResponse.getItems(), so the promotion entries added to
     * the reply also appear here.
     */
    private List<Video> mVideoList;
    /**
     * Stays null until a non-empty reply arrives; onClick and onActivityResult then act as if no
     * ad settings exist.
     */
    private VideoResponse mVideoResponse;
    private GridPagerAdapter mPagerAdapter;
    protected Button mEnterButton;
    protected Animation mEnterAnimation;
    /**
     * Built in onCreate with this activity as its callback, so a message sent from the reply runs
     * handleMessage on the main thread.
     */
    protected Handler mLoadingHandler;
    /**
     * Counts every item tap, including links opened outside the app; the first tap makes it 1.
     */
    protected int mViewsCounter = 0;

    /**
     * Whether the splash ad fails or is closed, the user moves on to the grid. A fresh
     * interstitial is then requested so a later showAd has one ready; it loads under
     * previousListener, so a failing load does not open the grid again.
     */
    protected AdListener splashListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            setPostSplashView();

            AdRequest interstitialRequest =
                    new AdRequest.Builder().build();

            mInterstitialAd.setAdListener(previousListener);
            mInterstitialAd.loadAd(interstitialRequest);
        }

        @Override
        public void onAdClosed() {
            setPostSplashView();

            AdRequest interstitialRequest =
                    new AdRequest.Builder().build();

            mInterstitialAd.setAdListener(previousListener);
            mInterstitialAd.loadAd(interstitialRequest);
        }
    };

    /**
     * With no loaded ad, this goes straight to the grid so the user never stays on the splash
     * screen.
     */
    protected void showSplashAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(splashListener);
            mInterstitialAd.show();
        } else {
            setPostSplashView();
        }
    }

    /**
     * Reloads after every close or failure, so each later showAd call can find a loaded ad. A
     * reload after a failure goes under previousListener, so failures do not loop.
     */
    protected AdListener onBackListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();

            AdRequest interstitialRequest =
                    new AdRequest.Builder().build();

            // The reload keeps onBackListener attached, so if it fails, onAdFailedToLoad moves the
            // next load to previousListener.
            mInterstitialAd.loadAd(interstitialRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);

            AdRequest interstitialRequest =
                    new AdRequest.Builder().build();

            mInterstitialAd.setAdListener(previousListener);
            mInterstitialAd.loadAd(interstitialRequest);
        }
    };

    /**
     * Attaches onBackListener so the ad reloads after it closes; after an earlier failed load
     * mInterstitialAd is null and nothing shows.
     */
    protected void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(onBackListener);
            mInterstitialAd.show();
        }
    }

    /**
     * When a load that it listens to fails, mInterstitialAd is cleared so showSplashAd and showAd
     * skip ads from then on.
     */
    protected AdListener previousListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            Log.e("ERROR", "CODE" + errorCode);
            mInterstitialAd = null;
        }
    };

    /**
     * Creates a new interstitial for the configured unit and starts its first load under
     * previousListener, so a failure here turns interstitials off.
     */
    protected void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_ad_interstitial));

        AdRequest interstitialRequest =
                new AdRequest.Builder().build();

        mInterstitialAd.setAdListener(previousListener);
        mInterstitialAd.loadAd(interstitialRequest);
    }

    // --------------------------------------------
    // Life cycle
    // --------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        initializeHeader(getString(R.string.app_name));
        // The action bar stays hidden during the splash screen; setUpView shows it again.
        getSupportActionBar().hide();
        // When the flag is set, the activity clears it and closes at once, without loading ads or
        // videos; clearing it first lets the next launch run normally.
        if (!PreferencesManager.getInstance(this).isOpenFromRate()) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The interstitial load starts before the request, so an ad may already be loaded when
            // the enter button is pressed.
            loadInterstitialAd();
            mEnterButton = (Button) findViewById(R.id.enter_button);
            mEnterAnimation =
                    AnimationUtils.loadAnimation(GridActivity.this, R.anim.slide_in);
            mLoadingHandler = new Handler(this);
            getVideos();
        } else {
            PreferencesManager.getInstance(this).setOpenFromRate(false);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves directly, without an ad and without going back through the splash screen.
        finish();
        overrideTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Runs whenever a started activity returns; before a reply arrives there are no settings,
        // so neither a prompt nor an ad shows.
        if (mVideoResponse != null) {
            // The rating prompt takes the place of an ad on the view that matches votevideo.
            // Otherwise an ad shows every ad_video views: with ad_video 3, that is after views 3,
            // 6 and 9. With ad_video 0 or missing, no ad shows.
            if (mViewsCounter == mVideoResponse.getVotevideo()
                    && AppiraterManager.shouldRateApp(GridActivity.this)) {
                AppiraterManager.rateApp(GridActivity.this);
            } else {
                // With votevideo 2 and ad_video 3, returning from view 2 may prompt a rating; if
                // the prompt is not due, 2 % 3 is 2, so no ad shows either.
                if (mVideoResponse.getAd_video() != 0
                        && mViewsCounter % mVideoResponse.getAd_video() == 0) {
                    showAd();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == mEnterButton) {
            // With first_ad 1, an interstitial comes between the enter button and the grid; any
            // other value, or no reply, goes straight to the grid.
            if (mVideoResponse != null && mVideoResponse.getFirst_ad() == 1) {
                showSplashAd();
            } else {
                setPostSplashView();
            }
        }
    }

    /**
     *  Set up views after first ad
     */
    protected void setUpView() {
        // Swaps the splash layout for the tabbed content and banner; hiding the enter button stops
        // it from starting setup a second time.
        findViewById(R.id.splash_screen).setVisibility(View.GONE);

        findViewById(R.id.coordinatorLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.bannerAd).setVisibility(View.VISIBLE);

        mEnterButton.setVisibility(View.GONE);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);

        mPagerAdapter = new GridPagerAdapter(getSupportFragmentManager(), this);
        // A limit equal to the tab count (2) keeps both fragments alive, so both can receive the
        // list and neither is torn down when the user switches tabs.
        viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());

        viewPager.setAdapter(mPagerAdapter);

        tabLayout.setupWithViewPager(viewPager);

        // The delay gives the pager time to create its fragments; updateVideos skips any fragment
        // still null when it runs, and that tab then gets no list from this call.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerAdapter.updateVideos(mVideoList);
            }
        }, 500);

        getSupportActionBar().show();
    }

    /**
     * Convenient method to set up the toolbar.
     *
     * @param title Toolbar title to set
     */
    protected void initializeHeader(String title) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.rate, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate:
                // The store address is built from the app's package name; when no app can open it,
                // the exception is logged instead of crashing the screen.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(String.format(getString(R.string.appirator_market_url),
                                    getPackageName()))));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Returns true for every item, including ones this switch does not handle.
        return true;
    }

    /**
     * Called when a user clicks on a video item, to open the selected video.
     *
     * @param video Video to show
     */
    public void handleItemClick(final Video video) {
        // The counter rises before the video opens, so onActivityResult sees a count that includes
        // this view.
        mViewsCounter++;

        // URLs without youtube, such as the store links made for promotions, open in an outside
        // app and return no result; the others open VideoActivity with request code 200, so
        // onActivityResult runs on return.
        if (!video.getUrl().contains("youtube")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(video.getUrl()))));
        } else {
            Intent intent = getVideoIntent(video);
            startActivityForResult(intent, 200);
        }
    }

    /**
     * Carries the video's identifier, title and URL as extras under the keys videoID, videoTitle
     * and videoUrl.
     */
    protected Intent getVideoIntent(final Video video) {
        Intent intent = new Intent(GridActivity.this, VideoActivity.class);

        intent.putExtra("videoID", video.getIdentifier());
        intent.putExtra("videoTitle", video.getTitle());
        intent.putExtra("videoUrl", video.getUrl());

        return intent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // getVideos sends what 0, which takes the else branch; what 200 closes the screen instead.
        if (msg.what == 200) {
            finish();
            overrideTransition();
        } else {
            if (CookiesManager.shouldShowDialog(this)) {
                CookiesManager.showDialog(this);
            } else {
                showEnterButton();
            }
        }

        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    public void showEnterButton() {
        // The click listener is attached here, after the list is ready, so onClick cannot run
        // before mVideoResponse is set.
        mEnterButton.setOnClickListener(this);
        mEnterButton.startAnimation(mEnterAnimation);
        mEnterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Every way off the splash screen in this class ends here: no splash ad, a failed one, or a
     * closed one.
     */
    protected void setPostSplashView() {
        setUpView();
        loadBannerAd();
    }

    /**
     * Request the video list from the backend
     */
    private void getVideos() {
        RequestClient.getApiService()
                .getVideos(getString(R.string.id_backend),
                        Locale.getDefault().getLanguage(),
                        new Callback<VideoResponse>() {
                            @Override
                            public void success(VideoResponse videoResponse, Response response) {
                                // A null or empty items list counts as an error, so the retry
                                // snackbar shows instead of an empty grid.
                                if (videoResponse.getItems() != null
                                        && videoResponse.getItems()
                                        .size() > 0) {
                                    mVideoResponse = videoResponse;
                                    mVideoList = videoResponse.getItems();
                                    // URLs are built before promotions are added, so setVideoUrls
                                    // does not overwrite the store links given to promotion
                                    // entries.
                                    setVideoUrls();
                                    setPromotionLinksAsVideos(videoResponse);
                                    // The handler is signalled last, once the list is complete, so
                                    // the screens that follow work on the finished list.
                                    mLoadingHandler.sendEmptyMessage(0);
                                } else {
                                    handleError();
                                }
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                handleError();
                            }

                            /**
                             * Show an error snackbar with an action to retry the request
                             */
                            private void handleError() {
                                final Snackbar snackbar =
                                        Snackbar.make(findViewById(R.id.layout_parent), R.string.snackbar_error,
                                                Snackbar.LENGTH_LONG);
                                // The snackbar is made with LENGTH_LONG, then switched to
                                // indefinite, so it stays until dismissed or until retry sends the
                                // whole request again.
                                snackbar.setDuration(Snackbar.LENGTH_INDEFINITE)
                                        .setAction(R.string.snackbar_error_retry,
                                                new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        getVideos();
                                                    }
                                                })
                                        .setActionTextColor(getResources().getColor(R.color.primary))
                                        .show();
                            }
                        });
    }

    /**
     * Transform promotion links in video objects.
     *
     * @param videoResponse {@link VideoResponse} to get promotion links
     */
    private void setPromotionLinksAsVideos(VideoResponse videoResponse) {
        // is_link 1 requires a non-null link list in the reply; any other value leaves items
        // untouched.
        if (videoResponse.getIs_link() == 1) {
            if (!videoResponse.getLink().isEmpty()) {
                Video video;
                for (Link link : videoResponse.getLink()) {
                    video = new Video();

                    video.setUrl_img(link.getUrl_img());
                    video.setTitle(link.getTitle());
                    video.setUrl("https://play.google.com/store/apps/details?id="
                            + link.getPackage_name());

                    // Each link goes to index 0, so links come out reversed ahead of the videos:
                    // links A and B give B, A, then the videos.
                    videoResponse.getItems()
                            .add(0, video);
                }
            }
        }
    }

    /**
     * Set url and image path to each video object.
     */
    private void setVideoUrls() {
        // Replaces each video's URL and thumbnail with ones derived from its identifier, so only
        // the identifier from the reply matters for these two fields.
        for (Video video : this.mVideoList) {
            video.setUrl(Video.buildUrl(video.getIdentifier()));
            video.setUrl_img(Video.buildImgUrl(video.getIdentifier()));
        }
    }


}
