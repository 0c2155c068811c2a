/*
 * Main-thread follow-up to CreatePlaylistTask for MoveToPlaylistActivity. A successful create
 * restarts loader 12345 so the list queries again and includes the new playlist; a failed one
 * shows a long playlist_created_fail toast. The activity is not finished here, so the user can
 * then pick the new playlist.
 */
package tortemex.hdvideoplayer.activity;

import android.widget.Toast;

import tortemex.hdvideoplayer.R;

class PlaylistCreatedRunnable
        implements Runnable
{
    PlaylistCreatedRunnable(CreatePlaylistTask task, boolean success)
    {
        this.task = task;
        this.success = success;
    }

    public void run()
    {
        if (this.success) {
            this.task.activity
                    .getLoaderManager().restartLoader(12345, null, this.task.activity);
        } else {
            Toast.makeText(this.task.context, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
        }
    }

    final CreatePlaylistTask task;
    final boolean success;
}
