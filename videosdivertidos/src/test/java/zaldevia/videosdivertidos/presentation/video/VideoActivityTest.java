/*
 * Robolectric tests for VideoActivity. `open` builds its intent from a real click on the grid's
 * first video card, optionally registering a YouTube package first. Tests then drive the returned
 * controller through the lifecycle. Player behaviour is checked through `mPlayer` and the
 * "YouTubePlayer" log tag, and dialogs through TestApp.dialog().
 */
package zaldevia.videosdivertidos.presentation.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaldevia.videosdivertidos.TestApp.dialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.TestApp;
import zaldevia.videosdivertidos.presentation.list.GridActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    private static final String YOUTUBE = "com.google.android.youtube";

    /**
     * Shadow of the application's package manager. `open` uses it to add YouTube, and the
     * start-failure test uses it to remove YouTube.
     */
    private final ShadowPackageManager packages =
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    /** Opens the first video card of the grid, with or without the YouTube app installed. */
    private ActivityController<VideoActivity> open(boolean youtube) throws Exception {
        if (youtube) {
            // The PackageInfo gets an ApplicationInfo with the same package name so the activity
            // finds the app installed.
            PackageInfo info = new PackageInfo();
            info.packageName = YOUTUBE;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = YOUTUBE;
            packages.installPackage(info);
        }
        TestApp.serve("{}");
        GridActivity grid = TestApp.enterGrid(TestApp.launch());
        TestApp.card(TestApp.tab(grid, 0), 2).performClick();
        Intent intent = shadowOf(grid).getNextStartedActivity();
        // The controller is returned unstarted so each test picks the lifecycle steps, full
        // setup() or create() only.
        return Robolectric.buildActivity(VideoActivity.class, intent);
    }

    @Test
    public void withYouTubeTheTitleShowsWithUpAndThePlayerLoadsTheIdAfterV() throws Exception {
        ActivityController<VideoActivity> controller = open(true).setup();
        VideoActivity video = controller.get();
        // The title comes from the videoTitle extra. The log shows the player loading the id
        // vd0001aaaaa.
        assertEquals("Cat meets cucumber", video.getTitle().toString());
        assertTrue((video.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(video.mPlayer.isPlaying());
        assertEquals("playing vd0001aaaaa", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);

        // After recreation there is still one fragment and still one "playing" log entry, so the
        // player did not load again.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, ShadowLog.getLogsForTag("YouTubePlayer").size());
    }

    @Test
    public void withoutYouTubeOkOpensItsStorePageAndCloses() throws Exception {
        VideoActivity video = open(false).setup().get();
        // Without YouTube a dialog explains this. Its OK button opens the YouTube market page and
        // finishes the activity.
        assertEquals(video.getString(R.string.no_youtube_app), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals("market://details?id=" + YOUTUBE, shadowOf(video).getNextStartedActivity().getDataString());
        assertTrue(video.isFinishing());
    }

    @Test
    public void aPlayerThatFailsToStartShowsNoConnectionWhoseOkCloses() throws Exception {
        ActivityController<VideoActivity> controller = open(true).create();
        // Removing the package after create() but before start() makes the player fail to start,
        // which shows the no-internet dialog.
        packages.deletePackage(YOUTUBE);
        VideoActivity video = controller.start().resume().visible().get();
        assertEquals(video.getString(R.string.text_no_internet), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertTrue(video.isFinishing());
    }

    @Test
    public void sharePausesTheVideoAndOffersTitleUrlAndStoreLink() throws Exception {
        VideoActivity video = open(true).setup().get();
        // Share pauses playback. The chooser wraps an intent whose text is "title - url - store
        // link" and whose subject is "Funny Videos " plus the store link.
        video.findViewById(R.id.share_button).performClick();
        assertFalse(video.mPlayer.isPlaying());
        Intent chooser = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String store = "https://play.google.com/store/apps/details?id=zaldevia.videosdivertidos";
        assertEquals("Cat meets cucumber - https://www.youtube.com/watch?v=vd0001aaaaa - "
                + store, share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Funny Videos " + store, share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void backLeavesFullscreenFirstAndUpClosesEvenInFullscreen() throws Exception {
        VideoActivity video = open(true).setup().get();
        // In fullscreen the first back only leaves fullscreen and the second finishes. The home
        // item finishes directly, even in fullscreen.
        video.mPlayer.setFullscreen(true);
        video.onBackPressed();
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());

        video = open(true).setup().get();
        video.mPlayer.setFullscreen(true);
        shadowOf(video).clickMenuItem(android.R.id.home);
        assertTrue(video.isFinishing());
    }
}
