/*
 * Calls PlaylistManager.addToPlaylist on a worker thread for the activity's track and the chosen
 * playlist name. It then passes the boolean result to AddToPlaylistResultRunnable through the
 * activity's handler, so the toast and finish run on the UI thread.
 */
package tortemex.hdvideoplayer.activity;

import media.provider.PlaylistManager;

class AddToPlaylistTask
        implements Runnable
{
    AddToPlaylistTask(MoveToPlaylistActivity activity, String playlistName)
    {
        this.activity = activity;
        this.playlistName = playlistName;
    }

    public void run()
    {
        boolean updated = PlaylistManager.addToPlaylist(this.activity.getApplicationContext(), this.activity.track, this.playlistName);

        this.activity.handler.post(new AddToPlaylistResultRunnable(this, updated));
    }

    final String playlistName;
    final MoveToPlaylistActivity activity;
}
