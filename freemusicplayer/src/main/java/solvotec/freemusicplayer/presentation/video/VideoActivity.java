/*
 * Plays one YouTube video described by the launching intent and lets the user share it. onCreate
 * checks that the YouTube app is installed. If it is, setUpView builds the Video from intent
 * extras, titles the toolbar, attaches or reuses the player fragment and initializes it, and the
 * success callback stores the player and calls playVideo. If it is not, a dialog sends the user to
 * the store and closes the screen. isFullScreen follows the player's fullscreen listener, so a
 * back press can leave fullscreen before leaving the screen.
 */
package solvotec.freemusicplayer.presentation.video;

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

import solvotec.freemusicplayer.R;
import solvotec.freemusicplayer.datamodel.Video;
import solvotec.freemusicplayer.util.view.BaseActivity;

public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built from intent extras in setUpView; it stays null when YouTube is not installed, because
     * setUpView never runs.
     */
    private Video mCurrentVideo;
    /**
     * Assigned only when initialization succeeds and the player was not restored; until then it is
     * null.
     */
    protected YouTubePlayer mPlayer;
    /**
     * Mirrors the player's fullscreen state through its listener, and onBackPressed reads it.
     */
    protected boolean isFullScreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        // Without the YouTube app the player cannot run, so the screen only shows the install
        // dialog.
        if(isYoutubeInstalled()){
            setUpView();
        } else {
            showNoYoutubeDialog();
        }
    }

    protected void initializeHeader(String title){
        Toolbar header = (Toolbar) findViewById(R.id.toolbar);
        if (header != null) {
            setSupportActionBar(header);
        }

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(title);
    }

    /**
     * Order matters: the video must be read before the header and before initialize, because
     * playVideo reads mCurrentVideo from the success callback.
     */
    private void setUpView() {

        mCurrentVideo = getCurrentVideo();

        // A NullPointerException here, for example from a missing action bar in initializeHeader,
        // closes the screen.
        try {
            initializeHeader(mCurrentVideo.getTitle());
        } catch (NullPointerException e){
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
        // Committed even when nothing was added, which leaves a restored fragment in place.
        fragmentTransaction.commit();

        // Initialization is asynchronous and uses the key string resource; the result arrives in
        // one of the two callbacks below.
        fragment.initialize(getString(R.string.id_youtube), new YouTubePlayer.OnInitializedListener() {

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

                // For a restored player this skips storing it, setting the listener and loading,
                // so mPlayer keeps its current value.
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
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult error) {
                // Any initialization error is reported with the no-internet message, whatever the
                // result code.
                showNoInternetDialog();
            }
        });
    }

    /**
     * A missing extra leaves that field null.
     */
    private Video getCurrentVideo() {
        Video video = new Video();

        video.setIdentifier(getIntent().getStringExtra("videoID"));
        video.setUrl(getIntent().getStringExtra("videoUrl"));
        video.setTitle(getIntent().getStringExtra("videoTitle"));

        return video;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes straight to the base back handling, so unlike the back key it does not
        // first leave fullscreen.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            overrideTransition();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // In fullscreen the first back press only exits fullscreen; a second press leaves the
        // screen.
        if (isFullScreen) {
            mPlayer.setFullscreen(false);
            isFullScreen = false;
        } else {
            super.onBackPressed();
            overrideTransition();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.share_button){
            handleShare();
        }
    }

    private void handleShare() {
        // Checks for null because share can be tapped before the player is ready.
        if(mPlayer != null && mPlayer.isPlaying()){
            mPlayer.pause();
        }

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + appUrl);
        // For example, title Song and a video link give "Song - <video link> - <store link>".
        String shareBody = mCurrentVideo.getTitle() + " - " + mCurrentVideo.getUrl() + " - " + appUrl;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    private void playVideo(){

        // The video id is the part of the URL after "?v="
        String videoUri = mCurrentVideo.getUrl();
        String shortUri = videoUri.substring(videoUri.indexOf("?v=") + "?v=".length());

        mPlayer.loadVideo(shortUri);
    }

    public boolean isYoutubeInstalled() {
        boolean installed;
        try {
            // getApplicationInfo throws NameNotFoundException when no package has that name.
            getPackageManager().getApplicationInfo("com.google.android.youtube", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    private void showNoYoutubeDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage(getString(R.string.no_youtube_app));
        // Not cancelable, so the OK button is the only way out.
        builder.setCancelable(false);

        builder.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // If no app handles the market scheme, the error is printed and the screen
                        // still closes.
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.youtube"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex){
                            ex.printStackTrace();
                        }

                        finish();
                        overrideTransition();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showNoInternetDialog(){
        // show() can throw BadTokenException when the activity's window is no longer valid; in
        // that case the screen just finishes.
        try{
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setCancelable(true)
                    .setMessage(getString(R.string.text_no_internet))
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            overrideTransition();
                        }
                    }).create();

            // Back still cancels the dialog, but touching outside it does not.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (WindowManager.BadTokenException e){

            finish();
        }
    }
}
