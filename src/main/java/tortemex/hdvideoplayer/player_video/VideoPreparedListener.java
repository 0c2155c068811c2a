/*
 * Once the video is prepared, looks up a resume point keyed by the URI's file name. If one exists
 * it seeks there, falling back to 0, and then starts playback either way.
 */
package tortemex.hdvideoplayer.player_video;

import android.media.MediaPlayer;
import android.net.Uri;

class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final Uri uri;
    final VideoPlayerActivity activity;

    VideoPreparedListener(VideoPlayerActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void onPrepared(MediaPlayer mp) {
        if (this.activity.hasResumePoint(this.activity.getFileName(this.uri), this.activity.videoView)) {
            this.activity.resumePosition = this.activity.prefs.getInt(this.activity.getFileName(this.uri), 0);
            this.activity.videoView.seekTo(this.activity.resumePosition);
        }
        this.activity.videoView.start();
    }
}
