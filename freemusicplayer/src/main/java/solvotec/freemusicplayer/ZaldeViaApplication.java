/*
 * Application class that keeps a static reference to itself and starts OneSignal push messaging on
 * launch.
 */
package solvotec.freemusicplayer;

import android.app.Application;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public class ZaldeViaApplication extends Application {

    protected static ZaldeViaApplication instancia;

    /**
     * The instance is set in the constructor, so getInstance works even before onCreate runs.
     */
    public ZaldeViaApplication() {
        instancia = this;
    }

    public static ZaldeViaApplication getInstance() {
        return instancia;
    }

    @Override
    public void onCreate() {

        super.onCreate();

        OneSignal.startInit(this).init();

        // Tags arrive asynchronously; a device with no tags gets broadcast set to yes, so later
        // launches find a tag and send nothing.
        OneSignal.getTags(new OneSignal.GetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                if (tags == null || tags.length() == 0) {
                    OneSignal.sendTag("broadcast", "yes");
                }
            }
        });
    }
}
