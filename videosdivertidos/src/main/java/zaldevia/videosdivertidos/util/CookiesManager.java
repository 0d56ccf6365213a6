/*
 * Shows the consent dialog on the grid screen and records when the user agrees. shouldShowDialog
 * reads a stored flag that stays true until the agree button clears it. showDialog builds a styled
 * message whose links can be tapped, with a single agree button that clears the flag and has the
 * grid show its enter button.
 */
package zaldevia.videosdivertidos.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import zaldevia.videosdivertidos.R;
import zaldevia.videosdivertidos.presentation.list.GridActivity;

public class CookiesManager {

    public static boolean shouldShowDialog(Activity activity) {
        return PreferencesManager.getInstance(activity).showEuDialog();
    }

    public static void showDialog(final GridActivity activity) {
        // Skips the dialog on a screen that is already closing, so it is not shown on a window
        // that is going away.
        if (activity.isFinishing()) {
            return;
        }

        TextView message = new TextView(activity);
        message.setPadding(30, 30, 30, 30);
        message.setText(R.string.pp_title);
        message.setTextColor(activity.getResources().getColor(R.color.white));
        message.setTextSize(17);

        // Converts 2dp of extra line spacing to pixels for the current screen, e.g. 4 pixels at
        // density 2.0.
        float linespacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2.0f, activity.getResources().getDisplayMetrics());
        message.setLineSpacing(linespacing, 1);
        // Makes links in the message text respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setBackgroundColor(activity.getResources().getColor(R.color.primary));

        // Cannot be cancelled, so agreeing is the only way to close it, and the flag is cleared
        // only there.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(message)
                .setNeutralButton(R.string.pp_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PreferencesManager.getInstance(activity).setIsFirstOpen(false);
                        activity.showEnterButton();
                    }
                })
                .show();
    }

}
