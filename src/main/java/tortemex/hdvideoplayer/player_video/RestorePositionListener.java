/*
 * Handles the dialog choice to resume. It reads the position saved under the key from the
 * activity's preferences, with 0 when none is stored, reloads the current video URI and passes the
 * position to seekAndStart.
 */
package tortemex.hdvideoplayer.player_video;

import android.content.DialogInterface;
import android.widget.VideoView;

class RestorePositionListener implements DialogInterface.OnClickListener {
    final VideoView videoView;
    final String key;
    final VideoPlayerActivity activity;

    RestorePositionListener(VideoPlayerActivity activity, String key, VideoView videoView) {
        this.activity = activity;
        this.key = key;
        this.videoView = videoView;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.resumePosition = this.activity.prefs.getInt(this.key, 0);
        this.videoView.setVideoURI(VideoPlayerActivity.currentVideoUri);
        this.activity.seekAndStart(this.activity.resumePosition, this.videoView);
    }
}
