package zaldevia.videosdivertidos.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import zaldevia.videosdivertidos.R;

/**
 * Rating prompt. The answer is kept in PreferencesManager's first-open flag, so once the user
 * rates or declines the prompt is not offered again.
 */
public class AppiraterManager {

    public static boolean shouldRateApp(Activity activity) {
        return PreferencesManager.getInstance(activity).isFirstOpen();
    }

    /**
     * Rate opens the store page and marks the next launch as coming from the rating; no thanks
     * stops the prompt; later leaves it for another time.
     */
    public static void rateApp(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.appirater_rate_title)
                .setMessage(R.string.appirater_rate_message)
                .setPositiveButton(R.string.appirater_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesManager preferences = PreferencesManager.getInstance(activity);
                        preferences.setNotFirstOpen();
                        preferences.setOpenFromRate(true);
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(
                                    activity.getString(R.string.appirator_market_url), activity.getPackageName()))));
                        } catch (ActivityNotFoundException ex) {
                            ex.printStackTrace();
                        }
                    }
                })
                .setNegativeButton(R.string.appirater_rate_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesManager.getInstance(activity).setNotFirstOpen();
                    }
                })
                .setNeutralButton(R.string.appirater_rate_later, null)
                .show();
    }
}
