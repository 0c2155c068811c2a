/*
 * Moves the activity's track to the named playlist through PlaylistManager.setPlaylistName on a
 * worker thread. It then posts MoveResultRunnable to the activity's handler, so the toast, result
 * code and finish run on the main thread.
 */
package tortemex.hdvideoplayer.activity;

import media.provider.PlaylistManager;

class MoveToOtherPlaylistTask
        implements Runnable
{
    MoveToOtherPlaylistTask(MoveToOtherPlaylistActivity activity, String playlistName)
    {
        this.activity = activity;
        this.playlistName = playlistName;
    }

    public void run()
    {
        boolean updated = PlaylistManager.setPlaylistName(this.activity.getApplicationContext(), this.activity.track, this.playlistName);

        this.activity.handler.post(new MoveResultRunnable(this, updated));
    }

    final String playlistName;
    final MoveToOtherPlaylistActivity activity;
}
