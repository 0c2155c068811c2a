/*
 * Click handler for the dialog button that closes everything. It starts CloseAllViewsDemo in a
 * new, cleared task, closes every activity of this task with finishAffinity, and then dismisses
 * the dialog.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.content.Intent;
import android.view.View;

import tortemex.hdvideoplayer.SplashExit19.Model.CloseAllViewsDemo;

// Dialog "Close All Views" button
class CloseAllViewsClickListener implements View.OnClickListener {

    final BackActivity activity;

    CloseAllViewsClickListener(BackActivity backActivity) {
        this.activity = backActivity;
    }

    @Override
    public void onClick(View view) {
        Intent closeAllViewsIntent = new Intent(activity.getApplicationContext(), CloseAllViewsDemo.class);
        // NEW_TASK together with CLEAR_TASK makes CloseAllViewsDemo the only activity of its task.
        closeAllViewsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(closeAllViewsIntent);
        activity.finishAffinity();
        activity.dialog.dismiss();
    }
}
