/*
 * Splash screen that turns into a two-tab video grid. onCreate loads an interstitial and fetches
 * the video list; on success the items get built URLs, promotion links go in front, and a handler
 * message reveals the cookies dialog or the enter button. Tapping enter shows the splash
 * interstitial when first_ad is 1, then builds the pager and banner. YouTube items open in
 * VideoActivity and each return from it may trigger the rating prompt or an interstitial. The one
 * interstitial is handed between three listeners that decide what follows a close or a failed
 * load.
 */
package zaldevia.videosdivertidos.presentation.list;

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

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.datamodel.Link;
import zaldevia.videosdivertidos.datamodel.Video;
import zaldevia.videosdivertidos.datamodel.VideoResponse;
import zaldevia.videosdivertidos.presentation.video.VideoActivity;
import zaldevia.videosdivertidos.restclient.RequestClient;
import zaldevia.videosdivertidos.util.AppiraterManager;
import zaldevia.videosdivertidos.util.CookiesManager;
import zaldevia.videosdivertidos.util.PreferencesManager;
import zaldevia.videosdivertidos.util.view.BaseActivity;

public class GridActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
    /**
     * Same list object as mVideoResponse's items, so the promotion entries later added at index 0
     * appear here too.
     */
    private List<Video> mVideoList;
    private GridPagerAdapter mPagerAdapter;
    private VideoResponse mVideoResponse;

    protected Button mEnterButton;
    protected Animation mEnterAnimation;
    protected Handler mLoadingHandler;
    /**
     * Raised by every item click, including promotion links opened outside the app, and checked in
     * onActivityResult against votevideo and ad_video.
     */
    protected int mViewsCounter = 0;
    /**
     * Attached only by showSplashAd, so either outcome of the splash ad opens the grid.
     */
    protected AdListener splashListener = new AdListener(){
        @Override
        public void onAdFailedToLoad(int errorCode) {
            // Closed or failed, the grid opens anyway. A shown interstitial cannot be shown again,
            // so a fresh one is loaded for showAd, under previousListener so that a failing load
            // does not open the grid again.
            setPostSplashView();
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            mInterstitialAd.setAdListener(previousListener);
            mInterstitialAd.loadAd(interstitialRequest);
        }

        @Override
        public void onAdClosed() {
            setPostSplashView();
            AdRequest interstitialRequest = new AdRequest.Builder().build();
            mInterstitialAd.setAdListener(previousListener);
            mInterstitialAd.loadAd(interstitialRequest);
        }
    };
    /**
     * Attached by showAd for the ads that follow video views.
     */
    protected AdListener onBackListener = new AdListener() {
        @Override
        public void onAdClosed() {
            // Reload after each close or failure, so the next showAd has an ad ready. A reload after
            // a failure goes under previousListener, so failures do not loop.
            super.onAdClosed();
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.setAdListener(previousListener);
            mInterstitialAd.loadAd(adRequest);
        }
    };
    /**
     * Used for the first load and for reloads after the splash ad or a failure. On failure the
     * field becomes null, so showSplashAd goes straight to the grid and showAd does nothing.
     */
    protected AdListener previousListener = new AdListener() {
        public void onAdFailedToLoad(int errorCode) {
            Log.e("ERROR", "CODE" + errorCode);

            mInterstitialAd = null;
        }
    };

    /**
     * Only a loaded ad is shown; while it is still loading or after it was dropped, the grid opens
     * at once instead of waiting.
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
     * Does nothing once a failed load under previousListener has set the field to null.
     */
    protected void showAd() {
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(onBackListener);
            mInterstitialAd.show();
        }
    }

    /**
     * Creates the single interstitial that all three listeners later reuse and reload; called once
     * from onCreate.
     */
    protected void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.id_ad_interstitial));
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.setAdListener(previousListener);
        mInterstitialAd.loadAd(interstitialRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grid);
        initializeHeader(getString(R.string.app_name));
        getSupportActionBar().hide();
        // When the isOpenFromRate preference is set, it is cleared and the activity finishes
        // without loading ads or videos, so the flag affects only one creation.
        if (PreferencesManager.getInstance(this).isOpenFromRate()) {
          PreferencesManager.getInstance(this).setOpenFromRate(false);
          finish();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            loadInterstitialAd();
            mEnterButton = (Button) findViewById(R.id.enter_button);
            mEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
            // Created on the main thread, so handleMessage runs there; getVideos sends it message
            // 0 after a good load.
            mLoadingHandler = new Handler(this);
            getVideos();
        }
    }

    public void handleItemClick(Video video) {
        mViewsCounter++;
        // Any URL without "youtube", such as the Play Store URLs of promotion entries, opens in an
        // outside viewer; only YouTube items go to VideoActivity under request code 200.
        if (!video.getUrl().contains("youtube")) {
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(video.getUrl()))));
        } else {
          Intent intent = getVideoIntent(video);
          startActivityForResult(intent, 200);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mEnterButton) {
          // mVideoResponse is set before the enter button can show; first_ad 1 shows the splash
          // ad, any other value opens the grid directly.
          if (mVideoResponse != null && mVideoResponse.getFirst_ad() == 1) {
            showSplashAd();
          } else {
            setPostSplashView();
          }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overrideTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

      // Runs for any request code and result. Example: with votevideo 5 and ad_video 3, ads follow
      // views 3, 6 and 9. At view 5 the rating prompt shows if AppiraterManager allows it, and
      // otherwise no ad shows. With ad_video 0 or missing, no ad shows.
      if (mVideoResponse != null && mViewsCounter == mVideoResponse.getVotevideo()
              && AppiraterManager.shouldRateApp(this)) {
            AppiraterManager.rateApp(this);
      } else if (mVideoResponse != null && mVideoResponse.getAd_video() != 0
              && mViewsCounter % mVideoResponse.getAd_video() == 0) {
            showAd();
        }
    }

    /**
     * Swaps the splash screen for the tabs and sets the offscreen limit to the page count, 2, so
     * both fragments stay alive; the list is handed over 500 ms later, giving the pager time to
     * create the fragments that updateVideos would otherwise skip.
     */
    protected void setUpView() {
        findViewById(R.id.splash_screen).setVisibility(View.GONE);
        findViewById(R.id.coordinatorLayout).setVisibility(View.VISIBLE);
        findViewById(R.id.bannerAd).setVisibility(View.VISIBLE);
        mEnterButton.setVisibility(View.GONE);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        mPagerAdapter = new GridPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setOffscreenPageLimit(mPagerAdapter.getCount());
        viewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerAdapter.updateVideos(mVideoList);
            }
        }, 500);
        getSupportActionBar().show();
    }

    protected void initializeHeader(String title) {
      Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
      // A layout without this toolbar keeps the default action bar.
      if (myToolbar != null) {
        setSupportActionBar(myToolbar);
      }
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      setTitle(title);
    }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.rate, menu);
    return true;
  }


  @Override
  public boolean onOptionsItemSelected(MenuItem item) {

    switch (item.getItemId()) {
      case R.id.action_rate:
        try {
          // The market URL string is formatted with the package name; with no activity to handle
          // it, the exception is only printed.
          startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(getString(R.string.appirator_market_url), getPackageName()))));
        } catch (ActivityNotFoundException ex) {
          ex.printStackTrace();
        }
        break;
      default:
        break;
    }
    return true;
  }

    protected Intent getVideoIntent(Video video) {
        // Passes the identifier, title and built URL as extras under these keys.
        Intent intent = new Intent(this, VideoActivity.class);
        intent.putExtra("videoID", video.getIdentifier());
        intent.putExtra("videoTitle", video.getTitle());
        intent.putExtra("videoUrl", video.getUrl());
        return intent;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // what 200 closes the activity; any other value, such as the 0 from getVideos, shows the
        // cookies dialog when CookiesManager asks for it and otherwise the enter button.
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
        return false;
    }

    public void showEnterButton() {
        mEnterButton.setOnClickListener(this);
        mEnterButton.startAnimation(mEnterAnimation);
        mEnterButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from onClick, showSplashAd and splashListener; each ends in the grid plus a banner
     * load.
     */
    protected void setPostSplashView() {
        setUpView();
        loadBannerAd();
    }

    private void getVideos() {
      // Sends the backend id and the device's language code, for example "es", with the reply
      // handled in the callback below.
      RequestClient.getApiService().getVideos(getString(R.string.id_backend), Locale.getDefault().getLanguage(), new Callback<VideoResponse>() {
        @Override
        public void success(final VideoResponse videoResponse, Response response) {
          // A null or empty item list counts as an error, so the grid never opens empty.
          if (videoResponse.getItems() != null && videoResponse.getItems().size() > 0) {
            mVideoResponse = videoResponse;
            mVideoList = videoResponse.getItems();
            // URLs are built before promotion entries are inserted, so buildUrl never overwrites
            // their Play Store URLs.
            setVideoUrls();
            setPromotionLinksAsVideos(videoResponse);
            mLoadingHandler.sendEmptyMessage(0);
          } else {
            handleError();
          }
        }

        @Override
        public void failure(RetrofitError error) {
          handleError();
        }

        // The snackbar stays until dismissed; its retry action calls getVideos again, and each
        // failed retry shows a new one.
        private void handleError() {
          Snackbar.make(findViewById(R.id.layout_parent), R.string.snackbar_error, Snackbar.LENGTH_LONG)
              .setDuration(Snackbar.LENGTH_INDEFINITE)
              .setAction(R.string.snackbar_error_retry, new View.OnClickListener() {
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

  private void setPromotionLinksAsVideos(VideoResponse videoResponse) {
    // With is_link 1 the link list must be non-null. Each link is inserted at index 0, so they end
    // up reversed ahead of the videos: links A, B give B, A, then the videos.
    if (videoResponse.getIs_link() == 1 && !videoResponse.getLink().isEmpty()) {
      for (Link link : videoResponse.getLink()) {
        Video video = new Video();
        video.setUrl_img(link.getUrl_img());
        video.setTitle(link.getTitle());
        video.setUrl("https://play.google.com/store/apps/details?id="+link.getPackage_name());
        videoResponse.getItems().add(0, video);
      }
    }
  }
  private void setVideoUrls() {
    // Overwrites url and url_img of every server item from its identifier.
    for (Video video : mVideoList) {
      video.setUrl(Video.buildUrl(video.getIdentifier()));
      video.setUrl_img(Video.buildImgUrl(video.getIdentifier()));
    }
  }
}
