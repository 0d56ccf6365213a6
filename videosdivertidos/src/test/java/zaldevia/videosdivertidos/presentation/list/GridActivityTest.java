/*
 * Robolectric tests for GridActivity that start it through TestApp helpers and check the screen
 * and ad counters. `serve` sets the JSON config before each launch, and its is_link, first_ad and
 * ad_video flags change the list and the ads. The list flows from `launch` to `enterGrid` to
 * `tab`/`card`/`titles`. `ads(label)` counts logged ad events, and the counts keep growing across
 * every launch in one test, so later assertions in a test include what earlier launches added.
 */
package zaldevia.videosdivertidos.presentation.list;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zaldevia.videosdivertidos.TestApp.ads;
import static zaldevia.videosdivertidos.TestApp.card;
import static zaldevia.videosdivertidos.TestApp.dialog;
import static zaldevia.videosdivertidos.TestApp.dialogShowing;
import static zaldevia.videosdivertidos.TestApp.enterGrid;
import static zaldevia.videosdivertidos.TestApp.launch;
import static zaldevia.videosdivertidos.TestApp.serve;
import static zaldevia.videosdivertidos.TestApp.snackbar;
import static zaldevia.videosdivertidos.TestApp.tab;
import static zaldevia.videosdivertidos.TestApp.titles;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.TestApp;
import zaldevia.videosdivertidos.presentation.video.VideoActivity;
import zaldevia.videosdivertidos.util.AppiraterManager;

@RunWith(RobolectricTestRunner.class)
public class GridActivityTest {

    /**
     * Expected video titles in server order. With links enabled they sit at positions 2 to 6 of
     * the trending tab, after two link cards.
     */
    private static final List<String> VIDEOS = asList("Cat meets cucumber",
            "Dog learns to skate", "Wedding cake disaster", "Parrot sings the anthem",
            "Goat on a trampoline");

    @Test
    public void theListPutsPromotionLinksOnTopInReverseOnlyWithIsLink() throws Exception {
        // An empty config yields the two promotion cards above the videos. Serving is_link 0 below
        // removes them and leaves only the five videos.
        serve("{}");
        List<String> withLinks = new ArrayList<>(asList("Sound board", "Joke of the day"));
        withLinks.addAll(VIDEOS);
        assertEquals(withLinks, titles(tab(enterGrid(launch()), 0)));
        // TestApp.IMAGES records requested image URLs: the video thumbnail derived from id
        // vd0001aaaaa and the link card's logo.
        assertTrue(TestApp.IMAGES.contains("https://img.youtube.com/vi/vd0001aaaaa/hqdefault.jpg"));
        assertTrue(TestApp.IMAGES.contains("https://www.youtube.com/yt/brand/media/image/YouTube-logo-full_color.png"));

        serve("{\"is_link\":0}");
        assertEquals(VIDEOS, titles(tab(enterGrid(launch()), 0)));
    }

    @Test
    public void anEmptyListOrAFailedRequestShowsTheErrorWhoseRetryLoadsTheList() throws Exception {
        // An empty items array fails the same way an unreachable backend does. The retry is judged
        // successful by a dialog appearing once "{}" is served.
        serve("{\"items\":[]}");
        GridActivity grid = launch();
        assertEquals(grid.getString(R.string.snackbar_error), snackbar(grid).getText().toString());
        serve("{}");
        grid.findViewById(android.support.design.R.id.snackbar_action).performClick();
        TestApp.waitUntil(TestApp::dialogShowing);

        // The restart sits in finally so a failing assertion cannot leave the backend down, and
        // the retry click afterwards then reaches a live backend.
        TestApp.stopBackend();
        try {
            grid = launch();
            assertEquals(grid.getString(R.string.snackbar_error), snackbar(grid).getText().toString());
        } finally {
            TestApp.restartBackend();
        }
        grid.findViewById(android.support.design.R.id.snackbar_action).performClick();
        TestApp.waitUntil(TestApp::dialogShowing);
    }

    @Test
    public void consentShowsOnceAndAgreeRevealsTheEnterButton() throws Exception {
        serve("{}");
        GridActivity grid = launch();
        // On first launch the consent dialog hides the enter button. The neutral button agrees,
        // and idle(0) runs the posted work that reveals it.
        assertTrue(dialog().isShowing());
        assertEquals(View.GONE, grid.findViewById(R.id.enter_button).getVisibility());
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestApp.idle(0);
        assertEquals(View.VISIBLE, grid.findViewById(R.id.enter_button).getVisibility());

        AlertDialog consent = dialog();
        grid = launch();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.enter_button).getVisibility());
        // The second launch keeps the enter button visible and opens no new consent dialog:
        // dialog() still returns the earlier, closed one.
        assertTrue(dialog() == consent && !consent.isShowing());
    }

    @Test
    public void enterShowsTheInterstitialFirstOnlyWithFirstAd() throws Exception {
        serve("{}");
        // Counts are cumulative: entering with default config gives (1,1). After an interstitial
        // load failure the next enter adds only a banner (1,2). first_ad 0 adds another banner but
        // no interstitial (1,3).
        assertGridOpen(enterGrid(launch()), 1, 1);

        GridActivity grid = launch();
        grid.previousListener.onAdFailedToLoad(3);
        assertGridOpen(enterGrid(grid), 1, 2);

        serve("{\"first_ad\":0}");
        assertGridOpen(enterGrid(launch()), 1, 3);
    }

    @Test
    public void interstitialLoadsThatKeepFailingOpenTheGridOnceAndStop() throws Exception {
        serve("{}");
        GridActivity grid = launch();
        ConnectivityManager connectivity =
                (ConnectivityManager) grid.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the grid still opens, with one shown and one failed interstitial
        // event counted.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertGridOpen(enterGrid(grid), 1, 1);
        assertEquals(1, ads("interstitial failed"));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        serve("{\"first_ad\":0}");
        grid = launch();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        enterGrid(grid);
        // Offline with first_ad 0, six views raise the totals from 1 shown and 1 failed to 2 shown
        // and 3 failed.
        for (int views = 1; views <= 6; views++) {
            watch(grid);
        }
        assertEquals(2, ads("interstitial shown"));
        assertEquals(3, ads("interstitial failed"));
    }

    @Test
    public void aRecreatedGridFillsBothTabsAgainOnEnter() throws Exception {
        serve("{\"first_ad\":0}");
        // setup() runs the full create-to-resume lifecycle. recreate() rebuilds the activity, and
        // the test waits for the enter button before entering the new instance.
        ActivityController<GridActivity> controller = Robolectric.buildActivity(GridActivity.class).setup();
        TestApp.waitUntil(TestApp::dialogShowing);
        enterGrid(controller.get());
        controller.recreate();
        TestApp.waitUntil(() -> controller.get().findViewById(R.id.enter_button).getVisibility() == View.VISIBLE);
        // first_ad 0 means no interstitial. Each of the two enters loaded one banner.
        assertGridOpen(enterGrid(controller.get()), 0, 2);
    }

    /**
     * Checks ad totals, that the splash and enter button are gone, and that the banner, action bar
     * and both tab labels are shown. It also checks that trending holds the five videos after two
     * links and that recent holds the same titles in any order. The subList(2, 7) call needs the
     * list with links, so callers must not serve is_link 0.
     */
    private void assertGridOpen(GridActivity grid, int interstitials, int banners) {
        assertEquals(interstitials, ads("interstitial shown"));
        assertEquals(banners, ads("banner loaded"));
        assertEquals(View.GONE, grid.findViewById(R.id.splash_screen).getVisibility());
        assertEquals(View.GONE, grid.findViewById(R.id.enter_button).getVisibility());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.bannerAd).getVisibility());
        assertTrue(grid.getSupportActionBar().isShowing());
        TabLayout tabs = grid.findViewById(R.id.tabs);
        assertEquals(grid.getString(R.string.tab_trending), tabs.getTabAt(0).getText());
        assertEquals(grid.getString(R.string.tab_recent), tabs.getTabAt(1).getText());
        List<String> trending = titles(tab(grid, 0));
        List<String> recent = titles(tab(grid, 1));
        assertEquals(VIDEOS, trending.subList(2, 7));
        // Sorting both copies compares membership only, because the recent tab may order items
        // differently.
        Collections.sort(trending);
        Collections.sort(recent);
        assertEquals(trending, recent);
    }

    @Test
    public void aVideoCardOpensTheVideoScreenAndALinkOpensOutsideBothCounting() throws Exception {
        serve("{}");
        GridActivity grid = enterGrid(launch());
        // Card 2 is the first video, since cards 0 and 1 are links. Its intent carries the id, the
        // title and a watch?v= URL built from the id.
        card(tab(grid, 0), 2).performClick();
        Intent video = shadowOf(grid).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("vd0001aaaaa", video.getStringExtra("videoID"));
        assertEquals(VIDEOS.get(0), video.getStringExtra("videoTitle"));
        assertEquals("https://www.youtube.com/watch?v=vd0001aaaaa", video.getStringExtra("videoUrl"));

        // A link card opens its store URL through ACTION_VIEW. mViewsCounter reaching 2 shows both
        // clicks are counted.
        card(tab(grid, 0), 0).performClick();
        Intent link = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.soundboard", link.getDataString());
        assertEquals(2, grid.mViewsCounter);
    }

    /** Opens the first video card and comes back from the video screen. */
    private void watch(GridActivity grid) {
        card(tab(grid, 0), 2).performClick();
        // Delivers RESULT_OK as if the video screen returned. idle(0) then runs the posted prompt
        // and ad logic before callers assert.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivity(), Activity.RESULT_OK, null);
        TestApp.idle(0);
    }

    @Test
    public void afterAVideoTheRatingPromptShowsAtVotevideoAndAnAdEveryAdVideoViews() throws Exception {
        serve("{}");
        GridActivity grid = enterGrid(launch());
        // The first return shows nothing. At the second, the rating prompt appears and the
        // interstitial total is still the 1 from entering.
        watch(grid);
        assertFalse(dialogShowing());
        watch(grid);
        assertTrue(dialogShowing());
        assertEquals(1, ads("interstitial shown"));
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Interstitials rise at views 3 and 6 (totals 2 then 3). With first_ad 0 and ad_video 0, a
        // fresh grid and another view add none.
        for (int views = 3; views <= 6; views++) {
            watch(grid);
            assertEquals(views < 6 ? 2 : 3, ads("interstitial shown"));
        }

        serve("{\"first_ad\":0,\"ad_video\":0}");
        grid = enterGrid(launch());
        watch(grid);
        assertEquals(3, ads("interstitial shown"));
    }

    @Test
    public void ratingLaterKeepsThePromptAndNoThanksStopsIt() throws Exception {
        serve("{\"first_ad\":0}");
        GridActivity grid = enterGrid(launch());
        watch(grid);
        watch(grid);
        // The neutral button ("later") keeps shouldRateApp true. Resetting mViewsCounter to 1
        // makes the next watch hit the prompt count again.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        TestApp.idle(0);
        assertTrue(AppiraterManager.shouldRateApp(grid));

        grid.mViewsCounter = 1;
        AlertDialog later = dialog();
        watch(grid);
        assertNotSame(later, dialog());
        // A new prompt is shown, and its negative button turns rating off. Another watch at the
        // same count then shows no prompt, and first_ad 0 left the interstitial total at zero.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestApp.idle(0);
        assertFalse(AppiraterManager.shouldRateApp(grid));

        grid.mViewsCounter = 1;
        watch(grid);
        assertFalse(dialogShowing());
        assertEquals(0, ads("interstitial shown"));
    }

    @Test
    public void rateOpensTheStoreStopsThePromptAndClosesTheNextLaunchOnce() throws Exception {
        serve("{}");
        GridActivity grid = enterGrid(launch());
        watch(grid);
        watch(grid);
        // The positive button opens the app's market page and stops the prompt. The next launch
        // finishes at once, and the one after stays open.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.idle(0);
        assertEquals("market://details?id=zaldevia.videosdivertidos",
                shadowOf(grid).getNextStartedActivity().getDataString());
        assertFalse(AppiraterManager.shouldRateApp(grid));

        assertTrue(launch().isFinishing());
        assertFalse(launch().isFinishing());
    }

    @Test
    public void theRateItemOpensTheStorePage() throws Exception {
        serve("{}");
        GridActivity grid = launch();
        // The rate menu item needs no grid entry and opens the same market URI.
        shadowOf(grid).clickMenuItem(R.id.action_rate);
        Intent store = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=zaldevia.videosdivertidos", store.getDataString());
    }

    @Test
    public void backClosesTheGrid() throws Exception {
        serve("{}");
        GridActivity grid = launch();
        // Back on the unentered grid finishes it.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }
}
