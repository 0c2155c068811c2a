package tortemex.hdvideoplayer.player_video;

import android.content.Context;

/**
 * Holds the player screen's context and the callback that hears about playback starting and
 * stopping.
 */
public class VideoPlayerController {

    /**
     * Told when a video starts or stops playing.
     */
    public interface PlayerCallback {
        void onVideoStarted();

        void onVideoStopped();
    }

    private final Context context;
    private PlayerCallback playerCallback;

    public VideoPlayerController(Context context) {
        this.context = context;
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }
}
