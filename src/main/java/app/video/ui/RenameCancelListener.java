/*
 * Closes the rename dialog when its cancel control is clicked.
 */
package app.video.ui;

import android.app.Dialog;
import android.view.View;

class RenameCancelListener implements View.OnClickListener {
    final FavoritePlaylistFragment fragment;
    final Dialog dialog;

    RenameCancelListener(FavoritePlaylistFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Dismisses only while the dialog is shown, so a repeated click on a closed dialog does
        // nothing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
