/*
 * Handles the dialog choice to replay. It clears the saved resume point stored under the given key
 * for the view, then sets the activity's current video URI on that view again.
 */
package tortemex.hdvideoplayer.player_video;

import android.content.DialogInterface;
import android.widget.VideoView;

class ReplayClickListener implements DialogInterface.OnClickListener {
    final VideoView videoView;
    final String key;
    final VideoPlayerActivity activity;

    ReplayClickListener(VideoPlayerActivity activity, String key, VideoView videoView) {
        this.activity = activity;
        this.key = key;
        this.videoView = videoView;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.clearResumePoint(this.key, this.videoView);
        this.videoView.setVideoURI(this.activity.currentVideoUri);
    }
}
