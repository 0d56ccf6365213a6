/*
 * Wraps the app's default SharedPreferences around an open counter and three boolean flags.
 * getInstance creates the shared instance on its first call and keeps that first Context, so later
 * contexts are ignored. Every setter commits at once. The key strings are the stored names, so
 * changing one loses the value saved under it.
 */
package solvotec.freemusicplayer.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesManager {

    protected static PreferencesManager instancia;
    protected Context context;
    protected SharedPreferences sharedPreferences;

    private final String PREFERENCES_TIMES_OPENED = "prefrences_times_opened";

    /**
     * Backs showEuDialog and setIsFirstOpen, despite its name. isFirstOpen and setNotFirstOpen use
     * PREFERENCES_FIRST_TIME instead.
     */
    private final String PREFERENCES_FIRST_OPEN = "prefrences_first_open";

    private final String PREFERENCES_FIRST_TIME = "preferences_first_time";
    private final String PREFERENCES_OPEN_FROM_RATE = "preferences_horoscope_from_rate";


    protected PreferencesManager(Context context) {
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static PreferencesManager getInstance(Context context){
        if (instancia == null) {
            instancia = new PreferencesManager(context);
        }

        return instancia;
    }

    public int getTimesOpened() {
        return sharedPreferences.getInt(PREFERENCES_TIMES_OPENED, 0);
    }

    public void incrementTimesOpened(){
        int times = getTimesOpened();
        // Read, add one, write: a stored 4 becomes 5, and a missing value becomes 1.
        sharedPreferences.edit().putInt(PREFERENCES_TIMES_OPENED, ++times).commit();
    }

    public boolean isFirstOpen(){
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_TIME, true);
    }

    public void setNotFirstOpen(){
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_TIME, false).commit();
    }

    /**
     * Defaults to true, so the consent dialog is offered until setIsFirstOpen(false) is stored.
     */
    public boolean showEuDialog(){
        return sharedPreferences.getBoolean(PREFERENCES_FIRST_OPEN, true);
    }

    public void setIsFirstOpen(boolean isfirst){
        sharedPreferences.edit().putBoolean(PREFERENCES_FIRST_OPEN, isfirst).commit();
    }

    public boolean isOpenFromRate(){
        return sharedPreferences.getBoolean(PREFERENCES_OPEN_FROM_RATE, false);
    }

    public void setOpenFromRate(boolean fromRate){
        sharedPreferences.edit().putBoolean(PREFERENCES_OPEN_FROM_RATE, fromRate).commit();
    }

}
