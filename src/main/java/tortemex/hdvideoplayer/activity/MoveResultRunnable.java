package tortemex.hdvideoplayer.activity;

import android.widget.Toast;

import tortemex.hdvideoplayer.R;

/**
 * Runs on the UI thread after a move and always finishes the activity.
 */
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
            Toast.makeText(this.task.activity,

                    (this.task.activity.track.getUrl() + " " + this.task.activity.getResources().getString(R.string.moved_to_playlist) + " " + this.task.playlistName), 0).show();

            // -1 reports RESULT_OK to the caller; 0 reports RESULT_CANCELED.
            this.task.activity.setResult(-1);
        } else {
            this.task.activity.setResult(0);
        }
        this.task.activity.finish();
    }

    final boolean success;
    final MoveToOtherPlaylistTask task;
}
