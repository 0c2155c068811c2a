/*
 * Reports the result of adding the activity's track to a playlist. AddToPlaylistTask posts it
 * through the activity's handler, so it runs on the main thread. It shows a toast with the track's
 * URL and closes the activity in both outcomes.
 */
package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.widget.Toast;

import tortemex.hdvideoplayer.R;

class AddToPlaylistResultRunnable
        implements Runnable
{
    AddToPlaylistResultRunnable(AddToPlaylistTask task, boolean success)
    {
        this.task = task;

        this.success = success;
    }

    public void run()
    {
        if (this.success)
        {
            Toast.makeText(this.task.activity,
                    this.task.activity.track.getUrl()+" "  + this.task.activity.getResources().getString(R.string.added_in_favorite),
                    Toast.LENGTH_SHORT).show();
            // RESULT_OK is set only on success. On failure no result is set here, so the caller
            // gets the activity's earlier result, which is RESULT_CANCELED by default.
            this.task.activity.setResult(Activity.RESULT_OK);
        } else {
            Toast.makeText(this.task.activity,
                    this.task.activity.track.getUrl()+" " + this.task.activity.getResources().getString(R.string.cannot_add_into_favorite),
                    Toast.LENGTH_SHORT).show();

        }
        this.task.activity.finish();
    }

    final boolean success;
    final AddToPlaylistTask task;
}
