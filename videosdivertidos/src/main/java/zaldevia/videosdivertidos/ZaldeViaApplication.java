/*
 * Application class that stores itself in a static field when constructed, then on start
 * initializes OneSignal and asks for the device's tags.
 */
package zaldevia.videosdivertidos;

import android.app.Application;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public class ZaldeViaApplication extends Application {
  protected static ZaldeViaApplication instancia;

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
    OneSignal.getTags(new OneSignal.GetTagsHandler() {
      @Override
      public void tagsAvailable(JSONObject tags) {
        // Only a device with no tags, null or empty, gets tagged broadcast=yes.
        if (tags == null || tags.length() == 0) {
          OneSignal.sendTag("broadcast", "yes");
        }
      }
    });
  }
}
