/*
 * When playback ends, shows the loading overlay and refreshes the play icon. It then stops and
 * releases the finished player and sets the same URI again, so the video is loaded afresh for
 * another play.
 */
package tortemex.hdvideoplayer.player_video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    final Uri uri;
    final VideoPlayerActivity activity;

    VideoCompletionListener(VideoPlayerActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public void onCompletion(MediaPlayer mp) {
        Log.d("bst_MainActivity_max", "onCompletion");
        this.activity.loadingLayout.setVisibility(View.VISIBLE);
        this.activity.updatePlayIcon();
        this.activity.videoView.stopPlayback();
        mp.release();
        this.activity.videoView.setVideoURI(this.uri);
    }
}
