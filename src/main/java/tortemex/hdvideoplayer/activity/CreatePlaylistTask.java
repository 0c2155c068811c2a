/*
 * Creates a playlist with the given name through PlaylistManager on a worker thread. It then posts
 * PlaylistCreatedRunnable to MoveToPlaylistActivity's handler, so the list reload or the failure
 * toast happens on the main thread.
 */
package tortemex.hdvideoplayer.activity;

import android.content.Context;

import media.provider.PlaylistManager;

class CreatePlaylistTask
        implements Runnable
{
    CreatePlaylistTask(MoveToPlaylistActivity activity, Context context, String playlistName)
    {
        this.activity = activity;
        this.context = context;
        this.playlistName = playlistName;
    }

    public void run()
    {
        // Uses the application context taken from the stored context, not the stored context
        // itself.
        boolean updated = PlaylistManager.createPlaylist(this.context.getApplicationContext(), this.playlistName);

        this.activity.handler.post(new PlaylistCreatedRunnable(this, updated));
    }

    final String playlistName;
    final Context context;
    final MoveToPlaylistActivity activity;
}
