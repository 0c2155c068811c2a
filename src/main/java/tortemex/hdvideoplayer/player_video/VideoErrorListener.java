package tortemex.hdvideoplayer.player_video;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;

import tortemex.hdvideoplayer.R;

/**
 * Retries a failing video by reloading its URI; once errorCount is above the activity's
 * retryCount, it shows a dialog that closes the activity instead.
 */
class VideoErrorListener implements MediaPlayer.OnErrorListener {
    final Uri uri;
    final VideoPlayerActivity activity;

    class ExitOnClickListener implements DialogInterface.OnClickListener {
        ExitOnClickListener() {
        }

        public void onClick(DialogInterface dialog, int which) {
            VideoErrorListener.this.activity.finish();
        }
    }

    VideoErrorListener(VideoPlayerActivity activity, Uri uri) {
        this.activity = activity;
        this.uri = uri;
    }

    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The counter grows on every error, so the reload is tried six times (0 through 5) before
        // the dialog appears.
        if (this.activity.errorCount > this.activity.retryCount) {
            new AlertDialog.Builder(this.activity).setMessage("error.....").setPositiveButton(R.string.ok, new ExitOnClickListener()).setCancelable(false).show();
        } else {
            this.activity.videoView.stopPlayback();
            mp.release();
            this.activity.videoView.setVideoURI(this.uri);
        }
        this.activity.errorCount++;
        // Returning true keeps the player from showing its own error dialog, whose button would
        // call the completion listener and reload the video once more.
        return true;
    }
}
