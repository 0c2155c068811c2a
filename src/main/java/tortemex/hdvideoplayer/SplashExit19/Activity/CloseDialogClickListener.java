/*
 * Click handler for the dialog's close button: it finishes BackActivity and then dismisses its
 * dialog.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.view.View;

// Dialog close button
class CloseDialogClickListener implements View.OnClickListener {

    final BackActivity activity;

    CloseDialogClickListener(BackActivity backActivity) {
        this.activity = backActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.dialog.dismiss();
    }
}
