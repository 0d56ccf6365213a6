/*
 * Holds a single process-wide wrapper around the default SharedPreferences, with typed getters and
 * setters for four stored values. These are an open counter, a first-time flag, the consent-dialog
 * flag and an opened-from-rate flag. Every setter writes synchronously with commit before
 * returning.
 */
package zaldevia.videosdivertidos.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {

    /**
     * Created once and keeps the Context of the first caller for the life of the process.
     */
    protected static PreferencesManager instancia;
    protected Context context;
    protected SharedPreferences sharedPreferences;
    private final String PREFERENCES_TIMES_OPENED = "prefrences_times_opened";
    private final String PREFERENCES_FIRST_OPEN = "prefrences_first_open";
    private final String PREFERENCES_FIRST_TIME = "preferences_first_time";
    private final String PREFERENCES_OPEN_FROM_RATE = "preferences_horoscope_from_rate";
    protected PreferencesManager(Context context){
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Only the first call uses its context; later calls get the same instance whatever context
     * they pass.
     */
    public static PreferencesManager getInstance(Context context) {
        if (instancia == null) {
            instancia = new PreferencesManager(context);
        }
        return instancia;
    }

    public int getTimesOpened() {
        return sharedPreferences.getInt(PREFERENCES_TIMES_OPENED, 0);
    }

    public void incrementTimesOpened() {
        // Reads, then writes: starting from the default 0, two calls store 1 and then 2.
        int timesOpened = getTimesOpened();
        sharedPreferences.edit().putInt(PREFERENCES_TIMES_OPENED, timesOpened + 1).commit();
    }

    public boolean isFirstOpen(){
        // Reads the "first time" key, which defaults to true until setNotFirstOpen stores false.
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_TIME, true);
    }

    public void setNotFirstOpen(){
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_TIME, false).commit();
    }

    public boolean showEuDialog() {
        // Reads the "first open" key, true by default, which is the key setIsFirstOpen writes.
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_OPEN, true);
    }

    /**
     * Writes the key read by showEuDialog, not the one read by isFirstOpen.
     */
    public void setIsFirstOpen(boolean value) {
        this.sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_OPEN, value).commit();

    }

    public boolean isOpenFromRate(){
        // Defaults to false until setOpenFromRate stores a value.
        return sharedPreferences.getBoolean(PREFERENCES_OPEN_FROM_RATE, false);
    }

    public void setOpenFromRate(boolean fromRate){
        sharedPreferences.edit().putBoolean(PREFERENCES_OPEN_FROM_RATE, fromRate).commit();
    }
}
