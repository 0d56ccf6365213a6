/*
 * Robolectric checks of app start-up. The first test checks that the application stores a
 * broadcast tag through OneSignal, and that the launched GridActivity shows its splash with the
 * action bar hidden while the backend receives the list query. The second test checks that tags
 * already stored are kept, and that clearing them makes a new start store the broadcast tag again.
 */
package zaldevia.videosdivertidos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import zaldevia.videosdivertidos.presentation.list.GridActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * A one-element array lets the anonymous handler hand its result back. storedTags returns it
     * right after getTags, so this relies on the handler having run by then; otherwise it returns
     * the previous value or null.
     */
    private final JSONObject[] tags = new JSONObject[1];

    @Test
    public void startTagsTheDeviceAndLaunchesTheGridWhichRequestsTheList() throws Exception {
        TestApp.serve("{}");
        assertTrue(RuntimeEnvironment.getApplication() instanceof ZaldeViaApplication);
        assertEquals("yes", storedTags().getString("broadcast"));

        GridActivity grid = TestApp.launch();
        assertEquals(View.VISIBLE, grid.findViewById(R.id.splash_screen).getVisibility());
        assertFalse(grid.getSupportActionBar().isShowing());
        // The query must match exactly, with the device's language code appended. For an English
        // default locale this ends in lang=en.
        assertEquals("name_app=videosdivertidos&lang=" + Locale.getDefault().getLanguage(),
                TestApp.backend().lastQuery());
    }

    @Test
    public void aDeviceWithTagsGetsNothingResent() throws Exception {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("OneSignal", 0);
        // Writes directly into OneSignal's own preference file, then runs the application's
        // onCreate again by hand.
        preferences.edit().putString("tags", "{\"genre\":\"fun\"}").commit();
        ZaldeViaApplication.getInstance().onCreate();
        assertEquals("{\"genre\":\"fun\"}", storedTags().toString());

        // With the stored tags wiped, the next start has nothing stored and writes broadcast=yes
        // again.
        preferences.edit().clear().commit();
        ZaldeViaApplication.getInstance().onCreate();
        assertEquals("{\"broadcast\":\"yes\"}", storedTags().toString());
    }

    private JSONObject storedTags() {
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject available) {
                tags[0] = available;
            }
        });
        return tags[0];
    }
}
