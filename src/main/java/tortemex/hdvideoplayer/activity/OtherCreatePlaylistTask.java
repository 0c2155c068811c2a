/*
 * Creates a playlist with the given name through PlaylistManager on a worker thread. It then posts
 * OtherPlaylistCreatedRunnable to MoveToOtherPlaylistActivity's handler, so reloading the list or
 * the failure toast happens on the main thread. The stored context supplies the application
 * context for the call and the context for that toast.
 */
package tortemex.hdvideoplayer.activity;

import android.content.Context;

import media.provider.PlaylistManager;

class OtherCreatePlaylistTask
        implements Runnable
{
    OtherCreatePlaylistTask(MoveToOtherPlaylistActivity activity, Context context, String playlistName)
    {
        this.activity = activity;
        this.context = context;
        this.playlistName = playlistName;
    }

    public void run()
    {
        boolean updated = PlaylistManager.createPlaylist(this.context.getApplicationContext(), this.playlistName);

        this.activity.handler.post(new OtherPlaylistCreatedRunnable(this, updated));
    }

    final String playlistName;
    final Context context;
    final MoveToOtherPlaylistActivity activity;
}
