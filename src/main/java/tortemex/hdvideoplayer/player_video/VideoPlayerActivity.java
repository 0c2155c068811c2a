/*
 * Plays a list of videos handed over by the launching intent in a full-screen VideoView, with
 * control bars that slide in and out, touch gestures for seeking, volume and brightness, and a
 * resume point per file kept in shared preferences. onCreate reads the list and start index, binds
 * the views, routes their clicks to onClick, and calls playVideo. playVideo sizes the container,
 * decides whether to ask about resuming, and installs the player listeners. Container touches
 * reach GestureHandler through TouchListener; its gestures set the shared fields seekTarget,
 * savedVolume and brightness, and resetPlaybackState clears them on finger lift. Timed work is
 * posted to controlHandler as numbered messages.
 */
package tortemex.hdvideoplayer.player_video;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import app.settings.SearchOrder;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.utils.ScreenUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoPlayerActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoPlayerController.PlayerCallback {
    /**
     * Ratio codes compared in applyAspectRatio; defaultRatio starts at the 16:9 code.
     */
    private static int RATIO_16_9 = 2;
    private static int RATIO_4_3 = 1;
    private static int RATIO_ORIGINAL = 0;
    /**
     * Static, so it is shared by every instance of the activity; getFileName turns it into the
     * resume-point key in onClick and onPause.
     */
    static Uri currentVideoUri;
    private ImageView backButton;
    private LinearLayout floorLayout;
    /**
     * Highest STREAM_MUSIC index, read once in onCreate; adjustVolume scales swipes by it and
     * divides by it to get a percentage.
     */
    private int maxVolume;
    private ImageView fullscreenButton, nextButton, prevButton, playPauseButton;
    private int initialPosition;
    /**
     * Filled from the "EXTRA_VIDEOS" intent extra; each item's getSource is parsed as the video
     * URI and its getUrl is shown as the title.
     */
    private ArrayList<SearchOrder> videoList;
    private LinearLayout playViewLayout;
    private LinearLayout toolbarLayout;
    /**
     * Index into videoList of the current item; the next and previous buttons only move it while
     * it stays between 0 and size-1.
     */
    int currentIndex;
    RelativeLayout forwardLayout;
    RelativeLayout loadingLayout;
    private SeekBar seekBar;
    /**
     * Reassigned by hasResumePoint, saveResumePoint and clearResumePoint; playVideo reads from it
     * right after hasResumePoint has set it.
     */
    SharedPreferences prefs;
    int resumePosition;
    private RelativeLayout topBar;

    TextView currentTimeText, totalTimeText, titleText, tipText, voiceLightText, forwardText, forwardTimeText;
    String title, currentPath;
    VideoView videoView;
    private AudioManager audioManager;
    RelativeLayout voiceLightLayout;
    VideoPlayerController controller;
    private ImageView cropButton, menuButton, unlockButton, voiceLightIcon;
    private long duration;
    private RelativeLayout videoContainer;


    GestureDetector gestureDetector;

    /**
     * True while the seek bar is being dragged; together with isGesturing it keeps updateProgress
     * from overwriting the bar.
     */
    boolean isSeeking;
    final int retryCount = 5;
    private final String logTag = "bst_MainActivity_max";
    /**
     * -1 means the window brightness has not been captured for the current gesture;
     * resetPlaybackState sets it back to -1 on lift.
     */
    private float brightness = -1;
    /**
     * cropMode steps through 1 and 2 and returns to 0 on the third press; errorCount is not
     * touched in this class.
     */
    int cropMode = 0, errorCount = 0;
    private int defaultRatio = RATIO_16_9;
    /**
     * Milliseconds before message 2 is posted when controls are shown by a tap, a finished seek
     * drag or a player info event.
     */
    private int hideDelayMillis = 3000;
    /**
     * Runs on the main looper, so every numbered message is handled on the UI thread alongside the
     * view code here.
     */
    private Handler controlHandler =
            new PlaybackHandler(this, Looper.getMainLooper());
    /**
     * Set on the first scroll of a gesture and cleared on down, tap, double tap and lift;
     * updateProgress does nothing while it is set.
     */
    boolean isGesturing = false;


    /**
     * Both hideControls and both showControls check this, so a repeated call while already in the
     * target state does nothing.
     */
    private boolean controlsVisible = true;

    /**
     * screenLocked makes onScroll ignore gestures; backPressed is read by onPause; playFromStart
     * makes playVideo restart at 0 instead of asking.
     */
    boolean screenLocked, playFromStart = false, backPressed = false;
    /**
     * Millisecond target of a gesture seek, clamped to 0..duration; -1 means no gesture seek, and
     * resetPlaybackState only posts seek messages when it is 0 or more.
     */
    long seekTarget = -1;
    private int screenHeight = 0, screenWidth = 0;
    ArrayList<Object> tempList = new ArrayList<>();



    /**
     * The seek is issued before start so that playback begins at the requested position.
     */
    void seekAndStart(int position, VideoView videoView) {
        videoView.seekTo(position);
        videoView.start();
    }
    /**
     * -1 means the stream volume has not been captured for the current gesture; resetPlaybackState
     * restores -1.
     */
    private int savedVolume = -1;

    /**
     * Animates a value from 0 to the 75dp bar height, plus the status bar height on KitKat and
     * later, over 400 ms, and hands each frame's value to ControlsSlideListener together with the
     * view.
     */
    private void hideFloor(View view) {

        ValueAnimator animator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator = ValueAnimator.ofFloat(0, ScreenUtils.dpToPx(this, 75.0F)
                    + ScreenUtils.getStatusBarHeight(this));
        } else {
            animator = ValueAnimator.ofFloat(0, ScreenUtils.dpToPx(this, 75.0F));
        }
        animator.setTarget(view);
        animator.setDuration(400).start();
        animator.addUpdateListener(new ControlsSlideListener(this,
                view));
    }
    /**
     * Sets the view's width to WRAP_CONTENT and its height to MATCH_PARENT, so it fills its
     * parent's height and takes its own width; the display size read here does not reach the
     * layout.
     */
    private void cropVideo(VideoView videoView) {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int videoWidth = layoutParams.width;
        int videoHeight = layoutParams.height;
        int scaleFactor = videoWidth / videoHeight * (screenWidth / screenHeight);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Like hideFloor but upward: the value runs from 0 to minus the 60dp bar height (plus the
     * status bar on KitKat and later) over 500 ms, through ViewTranslationListener.
     */
    private void hideToolbar(View view) {
        ValueAnimator animator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator = ValueAnimator.ofFloat(0, -(ScreenUtils.dpToPx(this, 60.0F)
                    + ScreenUtils.getStatusBarHeight(this)));
        } else {
            animator = ValueAnimator.ofFloat(0, -ScreenUtils.dpToPx(this, 60.0F));
        }
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator.addUpdateListener(new ViewTranslationListener(this, view));
    }

 /**
  * Clears the system UI flags, animates the three bars back in, marks the controls visible and
  * sends message 1 at once. Any pending message 2 is removed and one new one is posted after
  * timeout milliseconds, so only the latest auto-hide is scheduled. A timeout of 0 leaves none.
  */
 private void showControls(int timeout) {
        if (!this.controlsVisible) {
            getWindow().getDecorView().setSystemUiVisibility(0);
            showToolbar(this.topBar);
            showToolbar(this.toolbarLayout);
            showFloor(this.floorLayout);
            this.controlsVisible = true;
            this.controlHandler.sendEmptyMessage(1);
            this.controlHandler.removeMessages(2);
            if (timeout != 0) {
                this.controlHandler.sendMessageDelayed(this.controlHandler.obtainMessage(2), timeout);
            }
        }
    }


    /**
     * Reverse of hideFloor: the value runs from the bar height back to 0 over 400 ms through
     * ControlsFadeListener.
     */
    public void showFloor(View view) {
        ValueAnimator animator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(this, 75.0F)
                    + ScreenUtils.getStatusBarHeight(this), 0);
        } else {
            animator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(this, 75.0F), 0);
        }
        animator.setTarget(view);
        animator.setDuration(400).start();
        animator
                .addUpdateListener(new ControlsFadeListener(this, view));
    }

    /**
     * Reverse of hideToolbar: the value runs from minus the bar height back to 0 over 500 ms
     * through ControlsHideListener.
     */
    public void showToolbar(View view) {
        ValueAnimator animator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator = ValueAnimator.ofFloat(-(ScreenUtils.dpToPx(this, 60.0F)
                    + ScreenUtils.getStatusBarHeight(this)), 0);
        } else {
            animator = ValueAnimator.ofFloat(-ScreenUtils.dpToPx(this, 60.0F), 0);
        }
        animator.setTarget(view);
        animator.setDuration(500).start();
        animator
                .addUpdateListener(new ControlsHideListener(this, view));
    }
    /**
     * Returns only the shared "PAUSED" flag of the "LastVideoContinue" preferences, whatever the
     * arguments; as a side effect it leaves those preferences in prefs for the caller.
     */
    final boolean hasResumePoint(String title, VideoView view) {
        prefs = this.getSharedPreferences("LastVideoContinue",
                Context.MODE_PRIVATE);
        return prefs.getBoolean("PAUSED", false);
    }
    /**
     * Handles the gestures on the video container. The first scroll of each gesture fixes its
     * direction and screen side, and every later scroll is sent to seekByGesture, adjustVolume or
     * adjustBrightness. Offsets are measured from where the gesture started, so each call sets an
     * absolute value relative to what was captured at the start instead of adding up small steps.
     */
    public class GestureHandler extends GestureDetector.SimpleOnGestureListener {
        private boolean isFirstScroll, isHorizontalScroll, isRightSide;

        /**
         * dy is the upward swipe as a fraction of the view height. The first call captures the
         * window brightness. A negative value, which the platform uses for the system default, and
         * 0 both become 0.5. Example: start 0.5, swipe up 30% of the height, result 0.8, shown as
         * "80%".
         */
        private void adjustBrightness(float dy) {
            if (brightness < 0) {
                brightness = getWindow().getAttributes().screenBrightness;
                if (brightness <= 0) {
                    brightness = 0.5f;
                } else if (brightness < 0.01f) {
                    brightness = 0.01f;
                }
            }
            voiceLightLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            // Adds the offset to the brightness captured at the start of the gesture, then clamps
            // it to 0.01..1.0.
            attributes.screenBrightness = brightness + dy;
            if (attributes.screenBrightness > 1.0f) {
                attributes.screenBrightness = 1.0f;
            } else if (attributes.screenBrightness < 0.01f) {
                attributes.screenBrightness = 0.01f;
            }
            voiceLightText.setText(((int) (attributes.screenBrightness * 100)) + "%");
            voiceLightIcon.setImageResource(R.drawable.fm_ic_brightness_6_white_36dp);
            getWindow().setAttributes(attributes);
        }

        /**
         * dx is the rightward swipe as a fraction of the view width, applied to the whole
         * duration. Example: duration 600000 ms, position 100000, swipe right 10%: seekDiff 60000,
         * target 160000, label "[+60s]". The video is paused and only seekTarget is stored; the
         * seek itself is not issued here.
         */
        private void seekByGesture(float dx) {
            long currentPosition = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            long seekDiff = (long) (((float) duration) * dx);
            seekTarget = currentPosition + seekDiff;
            if (seekTarget > duration) {
                seekTarget = duration;
            } else if (seekTarget <= 0) {
                seekTarget = 0;
                // When clamped at the start, the reported difference becomes the distance back to
                // 0, so the label never shows more than the video can rewind.
                seekDiff = -currentPosition;
            }
            // Differences under one second truncate to 0 and leave the display unchanged.
            int seekDiffSeconds = ((int) seekDiff) / 1000;
            if (seekDiffSeconds != 0) {
                if (seekBar != null) {
                    if (duration > 0) {
                        // Scales to the 0..1000 range set in onCreate; the buffer percentage
                        // 0..100 is multiplied by 10 for the same range.
                        seekBar.setProgress((int) ((seekTarget * 1000) / duration));
                    }
                    seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
                }
                videoView.pause();
                forwardLayout.setVisibility(View.VISIBLE);
                forwardText.setText("[" + (seekDiffSeconds > 0 ? "+" : "") + seekDiffSeconds + "s]");
                forwardTimeText.setText(ScreenUtils.formatTime(seekTarget));
                currentTimeText.setText(ScreenUtils.formatTime(seekTarget));
                totalTimeText.setText(ScreenUtils.formatTime(duration));
            }
        }

        /**
         * dy is the upward swipe as a fraction of the view height, scaled by maxVolume and added
         * to the volume captured at the start. Example: maxVolume 15, saved 5, dy 0.4: index
         * 6+5=11, shown as "73%".
         */
        private void adjustVolume(float dy) {
            // The starting volume is captured once per gesture; -1 marks "not captured" and is
            // restored on finger lift.
            if (savedVolume == -1) {
                savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (savedVolume < 0) {
                    savedVolume = 0;
                }
            }
            hideControls();
            int index = ((int) (((float) maxVolume) * dy)) + savedVolume;
            if (index > maxVolume) {
                index = maxVolume;
            } else if (index < 0) {
                index = 0;
            }
            // Flag 0 sets the volume without the system volume panel or sound.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            int percent = (int) ((double) index / maxVolume * 100.0d);
            String s = percent + "%";
            // A result of 0% shows "off" with the muted icon instead of "0%".
            if (percent == 0) {
                s = "off";
            }
            voiceLightIcon.setImageResource(percent == 0 ? R.drawable.fm_ic_volume_off_white_36dp : R.drawable.fm_ic_volume_up_white_36dp);
            voiceLightText.setText(s);
            voiceLightLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
        }

        /**
         * Same as the activity's hideControls, but it also slides playViewLayout down.
         */
        public void hideControls() {
            if (controlsVisible) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                hideToolbar(topBar);
                hideFloor(floorLayout);
                hideFloor(playViewLayout);
                hideToolbar(toolbarLayout);
                controlsVisible = false;
            }
        }

        /**
         * Same guard and handler messages as the activity's showControls, but it uses the 55dp
         * animations: floorLayout and playViewLayout run through showPanel, while topBar and
         * toolbarLayout run through hidePanel.
         */
        public void showControls(int timeout) {
            if (!controlsVisible) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                hidePanel(topBar);
                showPanel(floorLayout);
                showPanel(playViewLayout);
                hidePanel(toolbarLayout);
                controlsVisible = true;
                controlHandler.sendEmptyMessage(1);
                controlHandler.removeMessages(2);
                if (timeout != 0) {
                    controlHandler.sendMessageDelayed(controlHandler.obtainMessage(2), timeout);
                }
            }
        }

        /**
         * Value from the 55dp height (plus the status bar on KitKat and later) to 0 over 400 ms,
         * through HandlerFadeListener.
         */
        public void showPanel(View view) {
            ValueAnimator animator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55.0F)
                        + ScreenUtils.getStatusBarHeight(VideoPlayerActivity.this), 0);
            } else {
                animator = ValueAnimator.ofFloat(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55.0F), 0);
            }
            animator.setTarget(view);
            animator.setDuration(400).start();
            animator
                    .addUpdateListener(new HandlerFadeListener(this, view));
        }

        /**
         * Value from minus the 55dp height (plus the status bar on KitKat and later) to 0 over 500
         * ms, through HandlerSlideListener.
         */
        public void hidePanel(View view) {
            ValueAnimator animator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                animator = ValueAnimator.ofFloat(-(ScreenUtils.dpToPx(VideoPlayerActivity.this, 55.0F)
                        + ScreenUtils.getStatusBarHeight(VideoPlayerActivity.this)), 0);
            } else {
                animator = ValueAnimator.ofFloat(-ScreenUtils.dpToPx(VideoPlayerActivity.this, 55.0F), 0);
            }
            animator.setTarget(view);
            animator.setDuration(500).start();
            animator.addUpdateListener(new HandlerSlideListener(this, view));
        }

        /**
         * Consumes double taps without toggling the controls.
         */
        public boolean onDoubleTap(MotionEvent motionEvent) {
            isGesturing = false;
            return true;
        }

        public boolean onDown(MotionEvent motionEvent) {
            isGesturing = false;
            // Re-arms the direction and side choice so that each new gesture decides them again.
            isFirstScroll = true;
            return super.onDown(motionEvent);
        }

        public boolean onScroll(MotionEvent startEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
            if (!screenLocked) {
                isGesturing = true;
                float startX = startEvent.getX();
                float deltaY = startEvent.getY() - currentEvent.getY();
                float deltaX = startX - currentEvent.getX();
                if (isFirstScroll) {
                    // Direction comes from the first scroll event's distances; a tie counts as
                    // horizontal, and the choice holds until the next down.
                    isHorizontalScroll = Math.abs(distanceX) >= Math.abs(distanceY);
                    // A gesture that starts right of the middle of the display width controls
                    // volume, otherwise brightness.
                    isRightSide = startX > 0.5f * ((float) VideoPlayerActivity.this.getResources().getDisplayMetrics().widthPixels);
                    isFirstScroll = false;
                }
                if (isHorizontalScroll) {
                    // deltaX is start minus current, so negating it makes rightward swipes
                    // positive (forward).
                    seekByGesture(-deltaX / (float) videoView.getWidth());
                } else {
                    // deltaY is start minus current, which is positive for upward swipes.
                    float dy = deltaY / (float) videoView.getHeight();
                    if (isRightSide) {
                        adjustVolume(dy);
                    } else {
                        adjustBrightness(dy);
                    }
                }
            }
            return super.onScroll(startEvent, currentEvent, distanceX, distanceY);
        }

        /**
         * Toggles the controls; when it shows them, message 2 is posted after hideDelayMillis.
         */
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            isGesturing = false;
            if (controlsVisible) {
                hideControls();
            } else {
                showControls(hideDelayMillis);
            }
            return true;
        }

    }

    /**
     * Reacts to player info events: buffering start shows the loading view, and the other codes
     * hide it and show the controls.
     */
    class InfoListener implements MediaPlayer.OnInfoListener {
        InfoListener() {
        }
        public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
            Log.d(logTag, "setOnInfoListener");
            // The loading view shown when buffering starts stays until a later event, such as the
            // end of buffering.
            if (what != MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    tipText.setText("loading");
                    loadingLayout.setVisibility(View.VISIBLE);
                    updatePlayIcon();
                    return false;
                }
            } else {
                // Duration is read when the first frame renders; onProgressChanged uses this
                // field, so seek bar drags before this point seek to 0.
                duration = videoView.getDuration();
                totalTimeText.setText(ScreenUtils.formatTime(duration));
            }
            // Reached for rendering start and for any code other than buffering start.
            loadingLayout.setVisibility(View.GONE);
            showControls(hideDelayMillis);
            updatePlayIcon();
            return false;
        }
    }

    /**
     * Sizes the container to the screen and hides the controls, then loads the URI or asks about
     * resuming. Last it installs the prepared, info, completion and error listeners, which are set
     * on every path.
     */
    private void playVideo(Uri uri) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        videoContainer.setLayoutParams(layoutParams);
        hideControls();
        // Needs the shared flag set and a positive position stored under this file name; a missing
        // key reads as 0 and loads the URI with no dialog.
        if (hasResumePoint(getFileName(uri), videoView)) {
            resumePosition = prefs.getInt(getFileName(uri), 0);
            if (resumePosition > 0) {
                if (playFromStart) {
                    videoView.setVideoURI(uri);
                    seekAndStart(0, videoView); //start from beginning
                } else {
                    // On this path the URI is not set here; what happens after the choice is left
                    // to the dialog's button listeners.
                    showResumeDialog(getFileName(uri), videoView);

                }
            } else {
                videoView.setVideoURI(uri);
            }
        } else {
            videoView.setVideoURI(uri);

        }
        videoView.setOnPreparedListener(new VideoPreparedListener(this,
                uri));
        videoView.setOnInfoListener(new InfoListener());
        videoView.setOnCompletionListener(new VideoCompletionListener(this, uri));
        videoView.setOnErrorListener(new VideoErrorListener(this, uri));
    }

    @Override
    public void onBackPressed() {
        // Set before super because the default back handling leads to onPause, which reads this
        // flag to decide whether to save and stop.
        backPressed = true;
        super.onBackPressed();
    }

    /**
     * Called on finger lift. Clears the captured volume and brightness so the next gesture
     * captures fresh values. After a gesture seek it replaces any pending message 3 with an
     * immediate one, posts message 2 after hideDelayMillis and message 1 after 1000 ms. It always
     * replaces any pending message 4 with one 500 ms later.
     */
    private void resetPlaybackState() {
        isGesturing = false;
        savedVolume = -1;
        brightness = -1;
        if (seekTarget >= 0) {
            controlHandler.removeMessages(3);
            controlHandler.sendEmptyMessage(3);
            controlHandler.sendMessageDelayed(
                    controlHandler.obtainMessage(2), hideDelayMillis);
            controlHandler.sendEmptyMessageDelayed(1, 1000);
        }
        controlHandler.removeMessages(4);
        controlHandler.sendEmptyMessageDelayed(4, 500);
    }


    /**
     * Any requested orientation other than landscape, including unspecified, switches to
     * landscape.
     */
    private void toggleOrientation() {
        setRequestedOrientation(
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Sizes the video view to the full display in pixels and clears its left margin; the layout
     * params must be RelativeLayout params or the cast fails.
     */
    private void fitVideoToScreen() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels;
        layoutParams.leftMargin = 0;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Sets the fullscreen system UI flag and slides the top bar, toolbar and floor out;
     * playViewLayout is left in place here.
     */
    final void hideControls() {
        if (controlsVisible) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideToolbar(topBar);
            hideFloor(floorLayout);
            hideToolbar(toolbarLayout);
            controlsVisible = false;
        }
    }

    /**
     * Returns the position in ms, or 0 while a drag or gesture is in progress. Example: position
     * 30000 of 120000 sets progress (1000*30000)/120000 = 250. A duration of 0 or less leaves the
     * progress as it is.
     */
    final long updateProgress() {
        if (!isSeeking && !isGesturing) {
            long currentPosition = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            if (seekBar != null) {
                if (duration > 0) {
                    seekBar.setProgress((int) ((1000 * currentPosition) / duration));
                }
                seekBar.setSecondaryProgress(videoView.getBufferPercentage() * 10);
            }
            currentTimeText.setText(ScreenUtils.formatTime(currentPosition));
            return currentPosition;
        }
        return 0;
    }

    /**
     * Same layout change as cropVideo: WRAP_CONTENT width and MATCH_PARENT height; the display
     * size read here does not reach the layout.
     */
    private void stretchVideo() {
        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        int videoWidth = layoutParams.width;
        int videoHeight = layoutParams.height;
        int scaleFactor = videoWidth / videoHeight * (screenWidth / screenHeight);
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Shows the stop icon while playing and the play icon otherwise, so it must be called after
     * each start or pause.
     */
    final void updatePlayIcon() {
        int resourceId;
        if (videoView.isPlaying()) {
            resourceId = R.drawable.fm_ic_stop_white_24dp;
        } else {
            resourceId = R.drawable.fm_ic_play_arrow_white_24dp;
        }
        playPauseButton.setImageResource(resourceId);
    }

    String getFileName(Uri uri) {
        File file = new File(uri.toString());
        return file.getName();
    }

    /**
     * Checks only the upper bound of index; any exception while parsing or starting is printed and
     * nothing plays.
     */
    public void playVideoAt(int index) {
        if (videoList.size() > 0 && index < videoList.size()) {
            try {
                currentPath = videoList.get(index).getSource();
                titleText.setText(videoList.get(index).getUrl());
                currentVideoUri = Uri.parse(currentPath);
                playVideo(currentVideoUri);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the current position under the title and sets the shared "PAUSED" flag, which covers
     * every file; commit writes synchronously on the calling thread.
     */
    public void saveResumePoint(String title, VideoView view) {
        prefs = this.getSharedPreferences("LastVideoContinue",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(title, view.getCurrentPosition());
        editor.putBoolean("PAUSED", true);
        editor.commit();
    }

    /**
     * Checks only that index is 0 or more, unlike playVideoAt.
     */
    public void playVideoByIndex(int index) {

        if (videoList.size() > 0 && index >= 0) {
            currentPath = videoList.get(index).getSource();
            titleText.setText(videoList.get(index).getUrl());
            currentVideoUri = Uri.parse(currentPath);
            playVideo(currentVideoUri);
        }
    }

    /**
     * Zeroes this title's position and clears the shared flag, so no file triggers the resume
     * dialog until the next save.
     */
    public void clearResumePoint(String title, VideoView view) {
        prefs = this.getSharedPreferences("LastVideoContinue",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(title, 0);
        editor.putBoolean("PAUSED", false);
        editor.commit();
    }

    /**
     * Resizes the video view for a ratio code; a resulting size of 0 on either side leaves the
     * layout untouched.
     */
    public void applyAspectRatio(int ratio) {
        screenWidth = ScreenUtils.getScreenWidth(this);
        screenHeight = ScreenUtils.getScreenHeight(this);
        int width = 0;
        int height;
        // In landscape the height is pinned to the screen height and the width is derived,
        // otherwise the reverse. Example: a 1080 px height at 16:9 gives (1080/9)*16 =
        // 1920. Integer division runs first, so heights not divisible by 9 or 3 lose up to a few
        // pixels.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // The original ratio reuses the view's current measured size, which is 0 before
            // layout.
            if (ratio == RATIO_ORIGINAL) {
                width = videoView.getWidth();
                height = videoView.getHeight();
            } else if (ratio == RATIO_4_3) {
                height = screenHeight;
                width = (height / 3) * 4;
            } else if (ratio == RATIO_16_9) {
                height = screenHeight;
                width = (height / 9) * 16;
            } else {
                height = 0;
            }
        } else if (ratio == RATIO_ORIGINAL) {
            width = videoView.getWidth();
            height = videoView.getHeight();
        } else if (ratio == RATIO_4_3) {
            // In portrait the width is pinned and the height derived; for example a 1080 px width
            // at 16:9 gives (1080*9)/16 = 607 after truncation.
            width = screenWidth;
            height = (width * 3) / 4;
        } else if (ratio == RATIO_16_9) {
            width = screenWidth;
            height = (width * 9) / 16;
        } else {
            height = 0;
        }
        if (width > 0 && height > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            videoView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The message, buttons and title go on the builder, and the dialog that is shown is the second
     * one it creates; not cancelable, so the user must choose Start Over or Resume.
     */
    public void showResumeDialog(String fileName, VideoView videoView) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        final AlertDialog alert = dialogBuilder.create();
        alert.getWindow().setLayout(600, 400); //Controlling width and height.
        dialogBuilder.setMessage("Do you wish to resume from where you stopped?")
                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle(fileName)
                .setPositiveButton("Start Over", new ReplayClickListener(this, fileName, videoView))
                .setNegativeButton("Resume", new RestorePositionListener(this, fileName, videoView));

        AlertDialog alert11 = dialogBuilder.create();
        alert11.show();
    }









    @Override
    public void onVideoStarted() {

    }

    @Override
    public void onVideoStopped() {

    }

    /**
     * Routes clicks from every bound button by view id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crop:
                // The crop button cycles stretch, fit to screen and crop, with the icon and toast
                // changed each step.
                cropMode++;
                if (cropMode == 1) {
                    // Mode 1: stretch
                    cropButton.setImageResource(R.drawable.fm_strech);
                    stretchVideo();
                    Toast.makeText(this, "STRETCH", Toast.LENGTH_SHORT).show();
                } else if (cropMode == 2) {
                    // Mode 2: fit to screen
                    cropButton.setImageResource(R.drawable.fm_fitscreen);
                    fitVideoToScreen();
                    Toast.makeText(this, "FIT TO SCREEN", Toast.LENGTH_SHORT).show();
                } else {
                    // Otherwise crop and restart the cycle
                    cropButton.setImageResource(R.drawable.fm_crop);
                    cropVideo(videoView);
                    Toast.makeText(this, "CROP", Toast.LENGTH_SHORT).show();
                    cropMode = 0;
                }
                break;

            case R.id.iv_menu:
                // Locking hides all bars and the volume/brightness readouts and shows only the
                // unlock button; onScroll ignores gestures until unlocked.
                floorLayout.setVisibility(View.GONE);
                playViewLayout.setVisibility(View.GONE);
                toolbarLayout.setVisibility(View.GONE);
                topBar.setVisibility(View.GONE);
                unlockButton.setVisibility(View.VISIBLE);
                voiceLightIcon.setVisibility(View.GONE);
                voiceLightText.setVisibility(View.GONE);
                screenLocked = true;
                break;
            case R.id.img_unlock:
                floorLayout.setVisibility(View.VISIBLE);
                playViewLayout.setVisibility(View.VISIBLE);
                toolbarLayout.setVisibility(View.VISIBLE);
                topBar.setVisibility(View.VISIBLE);
                unlockButton.setVisibility(View.GONE);
                voiceLightIcon.setVisibility(View.VISIBLE);
                voiceLightText.setVisibility(View.VISIBLE);
                screenLocked = false;
                break;
            case R.id.iv_next:
                // Next on the last item does nothing, so the index stays within the list.
                if (currentIndex < videoList.size() - 1) {
                    // Saved before the index moves, so the key is the file being left.
                    saveResumePoint(getFileName(currentVideoUri), videoView);
                    currentIndex = currentIndex + 1;
                    playVideoAt(currentIndex);
                }
                break;
            case R.id.iv_prev:

                // Prev on the first item does nothing, so the index stays within the list.
                if (currentIndex > 0) {
                    saveResumePoint(getFileName(currentVideoUri), videoView);
                    currentIndex = currentIndex - 1;
                    playVideoByIndex(currentIndex);
                }
                break;
            case R.id.iv_fullscreen:
                toggleOrientation();
                break;
            case R.id.iv_start_pause:
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePlayIcon();
                } else {
                    videoView.start();
                    updatePlayIcon();
                }
                break;
            case R.id.iv_back:
                // In landscape, back only saves and rotates to portrait; in portrait it saves and
                // closes the activity.
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    saveResumePoint(getFileName(currentVideoUri), videoView);

                } else {
                    saveResumePoint(getFileName(currentVideoUri), videoView);

                    finish();
                }
                return;
        }

    }

    /**
     * Refits the container to the new screen size, swaps the fullscreen button icon and reapplies
     * defaultRatio, so a ratio picked by the crop button does not survive a rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        int resourceId;
        // Both branches resize the container to the new screen, then reapply the default aspect
        // ratio.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenHeight(this);
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            videoContainer.setLayoutParams(layoutParams);
            resourceId = R.drawable.fm_icon_live_normal;
        } else {
            // Portrait also sets the fullscreen window flag, as onCreate does.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) videoContainer.getLayoutParams();
            layoutParams.height = ScreenUtils.getScreenHeight(this);
            layoutParams.width = ScreenUtils.getScreenWidth(this);
            videoContainer.setLayoutParams(layoutParams);

            resourceId = R.drawable.ic_screen_rotation_black_24dp;
        }
        this.fullscreenButton.setImageResource(resourceId);
        applyAspectRatio(this.defaultRatio);
    }

    /**
     * Sets fullscreen, keep-screen-on and landscape before inflating, reads the intent extras,
     * binds views and listeners, sizes the video view to the display, and starts playback last,
     * once every view playVideo touches has been found.
     */
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        // The window stays fullscreen, the screen doesn't sleep during playback, and the player
        // starts in landscape.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_player);

        // The list must be present and non-empty and EXTRA_POSITION valid for it, because
        // get(currentIndex) is called right away; both branches of the size check do the same
        // thing.
        videoList = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        initialPosition = getIntent().getIntExtra("EXTRA_POSITION", 0);
        if (videoList.size() > 1) {
            currentIndex = initialPosition;
            Log.v("mPosition selected", videoList.get(currentIndex).getSource());
            Log.v("mPosition selected", videoList.get(currentIndex).getUrl());
            Log.v("mPosition selected", currentIndex + "");
        } else {
            currentIndex = initialPosition;
            Log.v("mPosition selected", videoList.get(currentIndex).getSource());
            Log.v("mPosition selected", videoList.get(currentIndex).getUrl());
            Log.v("mPosition selected", currentIndex + "");
        }
        for (int j = 0; j < videoList.size(); j++) {
            Log.v("mPosition - path", videoList.get(j).getSource());
            Log.v("mPosition - Album name", videoList.get(j).getUrl());
            Log.v("mPosition -", j + "");
        }
        // The controller reports back through onVideoStarted and onVideoStopped, which do nothing
        // here.
        controller = new VideoPlayerController(this);
        controller.setPlayerCallback(this);
        playViewLayout = findViewById(R.id.play_view);
        toolbarLayout = findViewById(R.id.flip);
        title = videoList.get(initialPosition).getUrl();
        currentPath = videoList.get(initialPosition).getSource();
        titleText = findViewById(R.id.tv_title);
        currentVideoUri = Uri.parse(currentPath);
        titleText.setText(title);
        videoView = findViewById(R.id.videoview);
        cropButton = findViewById(R.id.crop);
        cropButton.setOnClickListener(this);
        //menu button
        menuButton = findViewById(R.id.iv_menu);
        menuButton.setOnClickListener(this);
        prevButton = findViewById(R.id.iv_prev);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.iv_next);
        nextButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.img_unlock);
        unlockButton.setOnClickListener(this);
        topBar = findViewById(R.id.rl_tt);

        topBar.setOnClickListener(this);
        videoContainer = findViewById(R.id.rl_allview);
        loadingLayout = findViewById(R.id.load_view);
        voiceLightLayout = findViewById(R.id.voice_light);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        fullscreenButton.setOnClickListener(this);
        playPauseButton = findViewById(R.id.iv_start_pause);
        playPauseButton.setOnClickListener(this);
        voiceLightIcon = findViewById(R.id.img_voice_light);
        floorLayout = findViewById(R.id.ly_floor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Starts the video view at the full display size with no left margin.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        params.width = dm.widthPixels;
        params.height = dm.heightPixels;
        params.leftMargin = 0;
        videoView.setLayoutParams(params);


        tipText = findViewById(R.id.tv_tip);
        voiceLightText = findViewById(R.id.tv_voice_light);
        totalTimeText = findViewById(R.id.tv_time);
        currentTimeText = findViewById(R.id.tv_curtime);
        forwardText = findViewById(R.id.tv_forward);
        forwardLayout = findViewById(R.id.rel_forward);
        forwardTimeText = findViewById(R.id.tv_forward_min);
        seekBar = findViewById(R.id.sb_time);
        // With a maximum of 1000, progress is in thousandths of the duration throughout this
        // class.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this, new GestureHandler());
        videoContainer.setClickable(true);
        // All container touches go through TouchListener to the gesture detector.
        videoContainer.setOnTouchListener(new TouchListener());
        playVideo(currentVideoUri);
    }

    /**
     * Saves the position and stops playback when the pause follows a back press or the view is
     * disabled; otherwise playback is left as it is.
     */
    protected void onPause() {
        super.onPause();
        if (backPressed || !videoView.isEnabled()) {
            saveResumePoint(getFileName(currentVideoUri), videoView);
            this.videoView.stopPlayback();
            videoView.resume();
            videoView.pause();
        } else {
            videoView.isPlaying();
        }
    }

    /**
     * Only user drags seek. Example: progress 500 with duration 120000 seeks to 60000 ms.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        if (fromUser) {
            Log.d("sqqqq", "onProgressChanged");
            int seekTo = (int) ((duration * progress) / 1000.0d);
            videoView.seekTo(seekTo);
            currentTimeText.setText(ScreenUtils.formatTime(seekTo));
        }
    }

    private class TouchListener implements View.OnTouchListener {
        TouchListener() {
        }
        /**
         * Events the detector consumes stop here. Lift events it does not consume trigger
         * resetPlaybackState, and returning false leaves the event to the view's own handling.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }
            // The reset runs only when the gesture detector did not consume the event.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                resetPlaybackState();
            }
            return false;
        }
    }

    protected void onResume() {
        super.onResume();
        // Resumes the VideoView after the activity returns to the foreground.
        videoView.resume();
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Mutes the music stream and blocks updateProgress while the thumb is dragged, so seeks
        // made during the drag are silent.
        isSeeking = true;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    /**
     * Unmutes, then posts message 2 after hideDelayMillis and message 1 after 1000 ms, matching
     * what resetPlaybackState does after a gesture seek.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        isSeeking = false;
        controlHandler.sendMessageDelayed(controlHandler.obtainMessage(2), hideDelayMillis);
        controlHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
