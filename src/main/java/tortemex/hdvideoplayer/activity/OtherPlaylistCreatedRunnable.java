/*
 * Main-thread follow-up to OtherCreatePlaylistTask. On success it restarts loader 12345, the id
 * MoveToOtherPlaylistActivity initialised, so the list queries again and shows the new row. On
 * failure it shows a long toast.
 */
package tortemex.hdvideoplayer.activity;

import android.widget.Toast;

import tortemex.hdvideoplayer.R;

class OtherPlaylistCreatedRunnable
        implements Runnable
{
    OtherPlaylistCreatedRunnable(OtherCreatePlaylistTask task, boolean success)
    {
        this.task = task;
        this.success = success;
    }

    public void run()
    {
        if (this.success) {
            // restartLoader drops the current loader's data and calls the activity's
            // onCreateLoader again for a fresh query.
            this.task.activity
                    .getLoaderManager().restartLoader(12345, null, this.task.activity);
        } else {
            Toast.makeText(this.task.context, R.string.playlist_created_fail, Toast.LENGTH_LONG).show();
        }
    }

    final OtherCreatePlaylistTask task;
    final boolean success;
}
