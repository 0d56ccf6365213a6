/*
 * Plays one video in an embedded YouTube player, using the id, URL and title passed as extras in
 * the launching intent. onCreate first checks through the package manager that the YouTube app is
 * installed. If it is, setUpView sets up the toolbar, the share button and the player fragment; if
 * not, a dialog that cannot be dismissed sends the user to the store and closes the screen. When a
 * fresh player finishes initializing, it is kept in mPlayer, its fullscreen changes are tracked in
 * isFullScreen, and the video id cut from the URL is loaded.
 */
package zaldevia.videosdivertidos.presentation.video;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.datamodel.Video;
import zaldevia.videosdivertidos.util.view.BaseActivity;

public class VideoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Updated only by the player's fullscreen listener and by onBackPressed; it decides whether
     * Back leaves fullscreen or closes the screen.
     */
    protected boolean isFullScreen = false;
    private Video mCurrentVideo;
    /**
     * Stays null until the player initializes without being restored, which is why handleShare
     * checks it before pausing.
     */
    protected YouTubePlayer mPlayer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        if (isYoutubeInstalled()) {
            setUpView();
        } else {
            showNoYoutubeDialog();
        }
    }

    /**
     * If this throws a NullPointerException, setUpView catches it and closes the screen.
     */
    protected void initializeHeader(String title) {
        Toolbar header = (Toolbar) findViewById(R.id.toolbar);
        if (header != null) {
            setSupportActionBar(header);
        }
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(title);
    }

    private void setUpView() {

        // Missing extras leave fields null: a null title prints as "null" in the share text, and a
        // null URL makes playVideo throw.
        mCurrentVideo = getCurrentVideo();
        try {
            initializeHeader(mCurrentVideo.getTitle());
        } catch (NullPointerException e) {
            // finish only asks for the screen to close, so the rest of setUpView still runs after
            // this.
            finish();
        }
        findViewById(R.id.share_button).setOnClickListener(this);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A screen recreated from saved state has its player fragment back already; that one is
        // initialized again and reports itself restored.
        YouTubePlayerSupportFragment fragment =
                (YouTubePlayerSupportFragment) fragmentManager.findFragmentById(R.id.fragmentz);
        if (fragment == null) {
            fragment = new YouTubePlayerSupportFragment();
            fragmentTransaction.add(R.id.fragmentz, fragment);
        }
        // Committed even when the fragment already existed and nothing was added.
        fragmentTransaction.commit();

        fragment.initialize(getString(R.string.id_youtube), new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // Only a new player is stored, given the fullscreen listener and told to load; a
                // restored one gets none of this here.
                if (!wasRestored) {
                    mPlayer = player;
                    mPlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                        @Override
                        public void onFullscreen(boolean fullscreen) {
                            isFullScreen = fullscreen;
                        }
                    });

                    playVideo();
                }



            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                // Any initialization failure shows the no-internet dialog, whose OK button closes
                // the screen.
                showNoInternetDialog();
            }
        });
    }

    private Video getCurrentVideo(){
        Video currentVideo = new Video();
        currentVideo.setIdentifier(getIntent().getStringExtra("videoID"));
        currentVideo.setUrl(getIntent().getStringExtra("videoUrl"));
        currentVideo.setTitle(getIntent().getStringExtra("videoTitle"));

        return currentVideo;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Calls the superclass back directly, which skips this class's fullscreen check, then
            // also passes the item on to the superclass.
            super.onBackPressed();
            overrideTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, Back only leaves fullscreen, and the flag is reset here because the
        // listener may not be called for this change.
        if(isFullScreen){
            mPlayer.setFullscreen(false);
            isFullScreen = false;
        } else {
            super.onBackPressed();
            overrideTransition();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.share_button){
            handleShare();
        }
    }

    private void handleShare(){
        if(mPlayer != null){
            // Pauses playback before the chooser covers the screen; before the player exists,
            // sharing still works.
            if(mPlayer.isPlaying()){
                mPlayer.pause();
            }
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + appUrl);

        String shareBody = mCurrentVideo.getTitle() + " - " + mCurrentVideo.getUrl() + " - " + appUrl;

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void playVideo(){
        String videoUri = mCurrentVideo.getUrl();
        String shortUri = videoUri.substring(videoUri.indexOf("?v=") + "?v=".length());
        mPlayer.loadVideo(shortUri);
    }

    public boolean isYoutubeInstalled(){
        boolean installed;

        try{
            // getApplicationInfo throws NameNotFoundException when that package is not installed,
            // and that exception is the only thing deciding the result.
            getPackageManager().getApplicationInfo("com.google.android.youtube", 0 );
            installed = true;
        } catch (PackageManager.NameNotFoundException e ){
            installed = false;
        }

        return installed;
    }

    private void showNoYoutubeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.no_youtube_app));
        // The dialog cannot be cancelled, so the OK button is the only way out and the screen
        // always closes.
        builder.setCancelable(false);
        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=com.google.android.youtube"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException exception) {
                            exception.printStackTrace();
                        }
                        finish();
                        overrideTransition();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showNoInternetDialog() {
        try {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setMessage(getString(R.string.text_no_internet))
                    .setPositiveButton("OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                    overrideTransition();
                                }
                            }).create();
            // Back can dismiss the dialog without closing the screen, but a touch outside it
            // cannot.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            finish();
        }
    }
}
