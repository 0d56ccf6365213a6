/*
 * Test harness that starts the app against a local VideoBackend and drives its screens. serve must
 * run first in each test. It drops the PreferencesManager singleton, writes the backend's data
 * file from a stub merged with overrides, and on the first call also starts the backend, points
 * api.url at it and installs a recording Picasso. launch then starts the launcher activity and
 * pumps the main looper until the list request has a visible outcome. The remaining helpers read
 * that outcome: dialogs, snackbars, tabs, cards, and logged ad events.
 */
package zaldevia.videosdivertidos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.VideoBackend;
import zaldevia.videosdivertidos.presentation.list.GridActivity;
import zaldevia.videosdivertidos.util.PreferencesManager;

/**
 * Starts the app as its host does, against the backend stand-in, and drives its screens.
 */
public final class TestApp {

    /**
     * Filled by the Picasso request transformer and cleared at the end of every serve. It is
     * static, so it holds only the URLs requested since the last serve.
     */
    public static final List<String> IMAGES = new ArrayList<>();
    /**
     * A path relative to the working directory; it is rewritten by each serve and reused by
     * restartBackend.
     */
    private static final File DATA = new File("target/backend");
    private static VideoBackend backend;
    /**
     * Kept so restartBackend can listen where api.url and the client RequestClient has already
     * cached still point.
     */
    private static int port;

    /**
     * A fresh install: no saved preferences, and the backend serving this app's data file with
     * the given fields replaced.
     */
    public static void serve(String changes) throws Exception {
        // Clears the static singleton by reflection so the next getInstance builds a new one on
        // the current application.
        Field preferences = PreferencesManager.class.getDeclaredField("instancia");
        preferences.setAccessible(true);
        preferences.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        String name = context.getString(R.string.id_backend) + ".json";
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(new File("../stubs/backend", name).toPath()), StandardCharsets.UTF_8));
        // Shallow merge: each top-level key in changes replaces that key's whole value.
        // serve("{}") writes the stub unchanged; {"a":1} replaces only a.
        JSONObject replaced = new JSONObject(changes);
        for (Iterator<String> keys = replaced.keys(); keys.hasNext(); ) {
            String key = keys.next();
            data.put(key, replaced.get(key));
        }
        DATA.mkdirs();
        Files.write(new File(DATA, name).toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The backend, api.url and Picasso are set once per JVM. Picasso.setSingletonInstance
        // throws if a singleton already exists, so this must not run twice.
        if (backend == null) {
            backend = new VideoBackend(0, DATA);
            // The real port is read back from url(), since the backend is created with 0.
            port = URI.create(backend.url()).getPort();
            // Must be set before RequestClient first builds its client, because it reads api.url
            // only then.
            System.setProperty("api.url", backend.url());
            Picasso.setSingletonInstance(new Picasso.Builder(context)
                    .requestTransformer(request -> {
                        IMAGES.add(request.uri.toString());
                        return request;
                    })
                    .downloader(new Downloader() {
                        @Override
                        public Response load(Uri uri, int networkPolicy) throws IOException {
                            // Every download fails, so no image reaches the network, but its URL
                            // is already recorded by then.
                            throw new IOException("no outside network in tests");
                        }

                        @Override
                        public void shutdown() {
                        }
                    }).build());
        }
        IMAGES.clear();
    }

    public static VideoBackend backend() {
        return backend;
    }

    public static void stopBackend() {
        backend.stop();
    }

    public static void restartBackend() throws IOException {
        // Same port and data directory, so clients created before stopBackend reach the new
        // server.
        backend = new VideoBackend(port, DATA);
    }

    /**
     * Launches the MAIN/LAUNCHER activity that the manifest names and waits for the list request
     * to end: consent dialog, enter button or error snackbar, unless the activity closes at once.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The activity class is taken from the launch intent. setup() takes it through create,
        // start and resume.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        final T activity = Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        // Any one of these ends the wait: the activity finishing, a dialog up, the enter button
        // visible, or a snackbar shown.
        waitUntil(() -> activity.isFinishing() || dialogShowing()
                || activity.findViewById(R.id.enter_button).getVisibility() == View.VISIBLE
                || snackbar(activity) != null);
        return activity;
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds, each idling the looper and sleeping 10 ms, so at least about
        // five seconds.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            if (tries == 500) {
                throw new AssertionError("timed out");
            }
            // Runs main-looper tasks already due, such as callbacks posted from background work.
            idle(0);
            Thread.sleep(10);
        }
    }

    public static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static boolean dialogShowing() {
        return dialog() != null && dialog().isShowing();
    }

    public static AlertDialog dialog() {
        // The latest dialog Robolectric saw, which may belong to an earlier screen, or null if
        // none was shown.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    public static TextView snackbar(Activity activity) {
        return (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
    }

    /** Agrees to the privacy dialog where it shows, taps the enter button and lets the grid fill. */
    public static GridActivity enterGrid(GridActivity grid) {
        if (dialogShowing()) {
            // The consent dialog's only button is its neutral one.
            dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
            idle(0);
        }
        grid.findViewById(R.id.enter_button).performClick();
        // One second of looper time for the list to be delivered and bound.
        idle(1000);
        return grid;
    }

    public static RecyclerView tab(GridActivity grid, int position) {
        // Assumes the fragment list order matches tab positions. The view is a RecyclerView
        // because GridFragment returns it as its root.
        return (RecyclerView) grid.getSupportFragmentManager().getFragments().get(position).getView();
    }

    /** Binds each card of a tab, as the grid does when it scrolls, and returns their titles. */
    public static List<String> titles(RecyclerView tab) {
        List<String> titles = new ArrayList<>();
        // An adapter with a null list reports 0 items, which gives an empty result.
        for (int position = 0; position < tab.getAdapter().getItemCount(); position++) {
            titles.add(((TextView) card(tab, position).findViewById(R.id.list_item_title)).getText().toString());
        }
        return titles;
    }

    public static View card(RecyclerView tab, int position) {
        RecyclerView.Adapter adapter = tab.getAdapter();
        // Creates and binds a holder directly, which runs onBindViewHolder and so also records the
        // card's image URL in IMAGES.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(tab, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** How many times the ad stand-in logged a message that starts so. */
    public static int ads(String event) {
        int logged = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            // A prefix match, so ads("load") also counts a message "loaded".
            logged += item.msg.startsWith(event) ? 1 : 0;
        }
        return logged;
    }
}
