/*
 * Checks the name typed in the rename dialog and starts the rename on a background thread.
 */
package app.video.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import tortemex.hdvideoplayer.R;

class RenameConfirmListener implements View.OnClickListener {
    final FavoritePlaylistFragment fragment;
    final Activity activity;

    RenameConfirmListener(FavoritePlaylistFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are dropped first, so " Party " counts as the unchanged name "Party".
        String name = fragment.nameEdit.getText().toString().trim();

        // The unchanged check comes before the empty check; only a changed, non-empty name starts
        // RenameFavoriteTask.
        if (name.equals(fragment.selectedPlaylist)) {
            Toast.makeText(activity, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(name)) {
            new Thread(new RenameFavoriteTask(this, name)).start();
        } else {
            Toast.makeText(activity, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
        }
    }
}
