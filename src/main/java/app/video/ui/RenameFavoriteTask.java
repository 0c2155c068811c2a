/*
 * Renames the selected playlist off the main thread through renamePlaylist, which updates the
 * playlist row and then its favorite rows by name.
 */
package app.video.ui;

import android.content.Intent;

import media.provider.PlaylistManager;

class RenameFavoriteTask implements Runnable {
    final RenameConfirmListener owner;
    final String newName;

    RenameFavoriteTask(RenameConfirmListener owner, String newName) {
        this.owner = owner;
        this.newName = newName;
    }

    public void run() {
        PlaylistManager.renamePlaylist(this.owner.activity, owner.fragment.selectedPlaylist, newName);
        // The broadcast is sent whatever renamePlaylist returned.
        this.owner.activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
    }
}
