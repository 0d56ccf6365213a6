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

    /**
     * True until the user agrees in the dialog below, which writes false.
     */
    public static boolean shouldShowDialog(Activity activity){
        return PreferencesManager.getInstance(activity).showEuDialog();
    }

    public static void showDialog(final GridActivity activity){
        // Showing a dialog on a finishing activity can fail, so nothing is shown.
        if(activity.isFinishing()){
            return;
        }

        TextView sView = new TextView(activity);
        // Padding is in pixels; line spacing adds 2dp converted for screen density, with
        // multiplier 1 keeping normal spacing.
        sView.setPadding(30,30,30,30);
        sView.setText(R.string.pp_title);
        sView.setTextColor(activity.getResources().getColor(R.color.white));
        sView.setTextSize(17);
        sView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,2, activity.getResources().getDisplayMetrics()), 1);
        // Makes links in the text clickable.
        sView.setMovementMethod(LinkMovementMethod.getInstance());
        sView.setBackgroundColor(activity.getResources().getColor(R.color.primary));

        // Not cancelable: agreeing is the only way out, and it saves the choice and reveals the
        // enter button.
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setView(sView)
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
