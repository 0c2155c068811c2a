/*
 * Main-thread follow-up to MoveToOtherPlaylistTask. On success it toasts the track URL and the
 * target playlist and sets RESULT_OK; on failure it sets RESULT_CANCELED without a toast. The
 * activity finishes in both cases, so the caller learns the outcome from the result code.
 */
package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.widget.Toast;

import tortemex.hdvideoplayer.R;

class MoveResultRunnable
        implements Runnable
{
    MoveResultRunnable(MoveToOtherPlaylistTask task, boolean success)
    {
        this.task = task;

        this.success = success;
    }

    public void run()
    {
        if (this.success)
        {
            // Example: URL "a.mp4" and playlist "Trips" give "a.mp4 <moved_to_playlist text>
            // Trips".
            Toast.makeText(this.task.activity,

                    (this.task.activity.track.getUrl() + " " + this.task.activity.getResources().getString(R.string.moved_to_playlist) + " " + this.task.playlistName), Toast.LENGTH_SHORT).show();

            this.task.activity.setResult(Activity.RESULT_OK);
        } else {
            this.task.activity.setResult(Activity.RESULT_CANCELED);
        }
        this.task.activity.finish();
    }

    final boolean success;
    final MoveToOtherPlaylistTask task;
}
