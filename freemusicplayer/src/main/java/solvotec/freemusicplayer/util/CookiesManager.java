/*
 * Shows a consent dialog on the grid screen until the user agrees. shouldShowDialog reads a flag
 * through PreferencesManager.showEuDialog, which defaults to true. showDialog builds a styled
 * message with clickable links inside a dialog that cannot be dismissed. Its only button clears
 * that flag and calls the activity's showEnterButton, so a later shouldShowDialog returns false.
 */
package solvotec.freemusicplayer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import solvotec.freemusicplayer.R;
import solvotec.freemusicplayer.presentation.list.GridActivity;

public class CookiesManager {

    public static boolean shouldShowDialog(Activity activity){
        return PreferencesManager.getInstance(activity).showEuDialog();
    }

    public static void showDialog(final GridActivity activity){
        // A finishing activity cannot host a new dialog, so nothing is shown.
        if(activity.isFinishing()){
            return;
        }

        TextView message = new TextView(activity);
        message.setPadding(30,30,30,30);
        message.setText(R.string.pp_title);
        message.setTextColor(activity.getResources().getColor(R.color.white));
        message.setTextSize(17);
        // Adds 2dp of extra line spacing, converted to pixels for the device, and keeps the
        // multiplier at 1.
        message.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, activity.getResources().getDisplayMetrics()), 1);
        // Makes any links in the message text clickable.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setBackgroundColor(activity.getResources().getColor(R.color.primary));

        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(message)
                .setNeutralButton(R.string.pp_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes false under the key that showEuDialog reads, so the dialog is not
                        // offered again.
                        PreferencesManager.getInstance(activity).setIsFirstOpen(false);
                        activity.showEnterButton();
                    }
                })
                .show();
    }
}
