/*
 * Handles a click on the playlist delete dialog; which is not checked, so any button runs it. The
 * checkbox chooses between two outcomes: remove the selected playlist together with its favorite
 * entries, or remove only the playlist and keep its entries with the name cleared. Either way the
 * database work runs on a new thread. On success it resets the stored favorite spinner position to
 * 0 and broadcasts ACTION_UPDATE_MAIN_FAVORITE.
 */
package app.video.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.CheckBox;

import media.provider.PlaylistManager;
import tortemex.hdvideoplayer.utils.MediaUtils;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FavoritePlaylistFragment fragment;
    final Activity activity;
    final CheckBox checkBox;

    DeleteConfirmListener(FavoritePlaylistFragment fragment, Activity activity, CheckBox checkBox) {
        this.fragment = fragment;
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Log.e("checkbox.isChecked()", "" + checkBox.isChecked());
        // Checked runs AddFavoriteTask, which calls deletePlaylist; unchecked runs
        // RemoveFavoriteTask, which calls removePlaylistEntries.
        if (checkBox.isChecked()) {
            new Thread(new AddFavoriteTask()).start();
        } else {
            new Thread(new RemoveFavoriteTask()).start();
        }
    }


    class AddFavoriteTask implements Runnable {
        AddFavoriteTask() {
        }

        public void run() {
            // deletePlaylist returns true only when the playlist row and at least one favorite row
            // were deleted, so a playlist with no entries is removed without the reset or
            // broadcast.
            if (PlaylistManager.deletePlaylist(activity.getApplicationContext(), fragment.selectedPlaylist)) {
                MediaUtils.putDefaultInt(activity, "SPINNER_POSITION_FAVORITE", 0);
                activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            }
        }
    }


    class RemoveFavoriteTask implements Runnable {
        RemoveFavoriteTask() {
        }

        public void run() {
            if (PlaylistManager.removePlaylistEntries(activity.getApplicationContext(), fragment.selectedPlaylist)) {
                MediaUtils.putDefaultInt(activity, "SPINNER_POSITION_FAVORITE", 0);
                activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            }
        }
    }
}
