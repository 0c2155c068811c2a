/*
 * Drives the player's timed UI work by reacting to posted messages and reading and changing fields
 * on the owning activity. The progress tick reposts itself every 1000 ms, so a single posted tick
 * keeps progress and the play icon refreshing. Hiding the controls is skipped while a seek or
 * gesture is underway.
 */
package tortemex.hdvideoplayer.player_video;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Runs on the given looper. Message 1 is the progress tick, 2 hides controls, 3 finishes a pending
 * seek, 4 hides the volume/brightness and loading overlays.
 */
class PlaybackHandler extends Handler {
    final VideoPlayerActivity activity;

    PlaybackHandler(VideoPlayerActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                this.activity.updateProgress();
                if (!this.activity.isSeeking && !this.activity.isGesturing) {
                    // The repost comes before the icon refresh. Once seeking or gesturing is set,
                    // the chain stops and resumes only if message 1 is posted again.
                    sendMessageDelayed(obtainMessage(1), 1000);
                    this.activity.updatePlayIcon();
                    return;
                }
                return;
            case 2:
                if (!this.activity.isSeeking && !this.activity.isGesturing) {
                    this.activity.hideControls();
                    return;
                }
                return;
            case 3:
                this.activity.forwardText.setText("");
                this.activity.forwardTimeText.setText("");
                this.activity.forwardLayout.setVisibility(View.GONE);
                // seekTo takes an int, so the long target in milliseconds is narrowed here.
                this.activity.videoView.seekTo((int) this.activity.seekTarget);
                this.activity.videoView.start();
                // -1 marks that no seek is pending. It is reset only after the target has been
                // used.
                this.activity.seekTarget = -1L;
                return;
            case 4:
                this.activity.voiceLightLayout.setVisibility(View.GONE);
                this.activity.loadingLayout.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
