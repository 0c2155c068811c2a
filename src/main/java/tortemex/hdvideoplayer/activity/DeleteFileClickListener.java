/*
 * Click handler that deletes one media item, given by id and path, through PlaylistManager. On
 * success it finishes the menu activity. A false result and any Exception from the delete both
 * show the same cannot-delete toast instead, so the exception does not propagate out of the click.
 */
package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import media.provider.PlaylistManager;
import tortemex.hdvideoplayer.R;

class DeleteFileClickListener
        implements View.OnClickListener
{
    /**
     * menuActivity is the one that gets finished; activity is the context for the delete call and
     * the toasts. The two may be different objects.
     */
    DeleteFileClickListener(MenuActivitymain menuActivity, Activity activity, String videoId, String videoPath)
    {
        this.menuActivity = menuActivity;
        this.activity = activity;
        this.videoId = videoId;
        this.videoPath = videoPath;
    }

    public void onClick(View v)
    {
        try
        {
            boolean result = PlaylistManager.deleteMedia(this.activity, this.videoId, this.videoPath);
            if (result) {
                menuActivity.finish();
            }
            else {
                Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
        }
    }

    final MenuActivitymain menuActivity;
    final Activity activity;
    final String videoId;
    final String videoPath;
}
