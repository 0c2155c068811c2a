/*
 * Dialog button listener that finishes the splash activity only when the positive button is
 * pressed; negative, neutral or list-item clicks leave it open.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {

    final Splash_activity activity;

    DialogConfirmListener(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.finish();
        }
    }
}
