/*
 * Exercises VideoPlayerActivity end to end under Robolectric: play starts it with a list of
 * SearchOrder entries and a start index. Each test then clicks its views, sends synthetic touches
 * to the rl_allview root, calls its listeners directly or drives the shadowed VideoView. Posted
 * work such as the seek after a swipe, hiding an overlay or the progress tick runs only when idle
 * advances the main looper, so assertions on it follow an idle call. Expected numbers come from
 * the 320x470 screen, the 15 volume steps the swipe comments assume, and the durations each test
 * sets.
 */
package tortemex.hdvideoplayer.player_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.settings.SearchOrder;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.utils.MediaUtils;
import tortemex.hdvideoplayer.utils.ScreenUtils;

/** The player as BaseFragment.openVideoAt starts it (a 320x470 screen), driven through its views. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    /** Starts the player on the given titles (files /v/TITLE.mp4) at the given position. */
    private static VideoPlayerActivity play(int position, String... titles) {
        // Each title becomes the entry's url, which the player shows as its title, and a source
        // path, which is loaded into the video view.
        ArrayList<SearchOrder> list = new ArrayList<>();
        for (String t : titles) {
            SearchOrder s = new SearchOrder();
            s.setUrl(t);
            s.setSource("/v/" + t + ".mp4");
            list.add(s);
        }
        // The extras the activity reads: the whole list and the index to open first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putParcelableArrayListExtra("EXTRA_VIDEOS", list).putExtra("EXTRA_POSITION", position);
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
    }

    private static ShadowVideoView video(VideoPlayerActivity a) {
        // The shadow holds the duration, loaded URI, listeners and state that a real VideoView
        // would get from a decoder.
        return shadowOf(a.videoView);
    }

    private static void idle(long ms) {
        // Moves the paused main looper's clock forward by ms and runs every task due by then; 0
        // runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger on the player from (x0, y0) to (x1, y1), lifted there when lift. */
    private static void swipe(VideoPlayerActivity a, float x0, float y0, float x1, float y1, boolean lift) {
        // A single move jumps straight to the end point, so the whole distance arrives in one
        // event.
        touch(a, MotionEvent.ACTION_DOWN, x0, y0);
        touch(a, MotionEvent.ACTION_MOVE, x1, y1);
        if (lift) {
            touch(a, MotionEvent.ACTION_UP, x1, y1);
        }
    }

    private static void touch(VideoPlayerActivity a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        a.findViewById(R.id.rl_allview).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static int volume(VideoPlayerActivity a) {
        // Read from the AudioManager service, so swipes are judged by their effect on the music
        // stream.
        return a.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static int icon(VideoPlayerActivity a, int id) {
        // The resource id the current drawable was loaded from, so icon swaps compare against
        // R.drawable ids.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playPauseSwapsItsIcon() {
        // The first click is expected to start playback and show the stop icon; the second pauses
        // and restores the play icon.
        VideoPlayerActivity a = play(0, "A");
        a.findViewById(R.id.iv_start_pause).performClick();
        assertTrue(a.videoView.isPlaying());
        assertEquals(R.drawable.fm_ic_stop_white_24dp, icon(a, R.id.iv_start_pause));
        a.findViewById(R.id.iv_start_pause).performClick();
        assertFalse(a.videoView.isPlaying());
        assertEquals(R.drawable.fm_ic_play_arrow_white_24dp, icon(a, R.id.iv_start_pause));
    }

    @Test
    public void nextAndPrevMoveThroughTheListAndStopAtBothEnds() {
        // Opens on B at index 1; two nexts stop at C, three prevs stop at A, then next returns to
        // B, and each step also loads that title's file.
        VideoPlayerActivity a = play(1, "A", "B", "C");
        String[] clicks = {"next", "next", "prev", "prev", "prev", "next"};
        String[] shown = {"C", "C", "B", "A", "A", "B"};
        for (int i = 0; i < clicks.length; i++) {
            a.findViewById(clicks[i].equals("next") ? R.id.iv_next : R.id.iv_prev).performClick();
            assertEquals(clicks[i] + " " + i, shown[i], a.titleText.getText().toString());
            assertEquals("/v/" + shown[i] + ".mp4", video(a).getVideoURIString());
        }
    }

    @Test
    public void renderStartShowsTheLengthBufferingShowsLoadingTickShowsTheTimeAndSeekBarSeeks() {
        VideoPlayerActivity a = play(0, "A");
        video(a).setDuration(600000);
        // 3 is MediaPlayer's video rendering start code, which makes the length show: 600000 ms as
        // 10:00.
        a.new InfoListener().onInfo(null, 3, 0);
        assertEquals("10:00", a.totalTimeText.getText().toString());
        a.new InfoListener().onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        assertEquals(View.VISIBLE, a.loadingLayout.getVisibility());
        a.new InfoListener().onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        a.videoView.seekTo(90000);
        // One second of looper time lets the periodic tick read 90 s and update the clock text and
        // the bar.
        idle(1000);
        assertEquals("01:30", a.currentTimeText.getText().toString());
        SeekBar bar = a.findViewById(R.id.sb_time);
        // 90000 / 600000 of a 1000-step bar is 150.
        assertEquals(150, bar.getProgress());
        // A key press moves the bar as a user would, so its listener seeks to duration * progress
        // / 1000 and refreshes the clock text.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(600000 * bar.getProgress() / 1000, a.videoView.getCurrentPosition());
        assertEquals(ScreenUtils.formatTime(a.videoView.getCurrentPosition()), a.currentTimeText.getText().toString());
    }

    @Test
    public void horizontalSwipePausesThenSeeksOnLift() {
        VideoPlayerActivity a = play(0, "A");
        video(a).setDuration(600000);
        a.videoView.start();
        swipe(a, 40, 235, 120, 235, false); // a quarter of the width: 150 s
        // While the finger is down, playback pauses and only the offset is shown; nothing has
        // sought yet.
        assertFalse(a.videoView.isPlaying());
        assertEquals("[+150s]", a.forwardText.getText().toString());
        assertEquals(View.VISIBLE, a.forwardLayout.getVisibility());
        // Lifting queues the seek from 0 to 150000 ms, which runs at idle(0), resumes playback and
        // hides the offset.
        touch(a, MotionEvent.ACTION_UP, 120, 235);
        idle(0);
        assertEquals(150000, a.videoView.getCurrentPosition());
        assertTrue(a.videoView.isPlaying());
        assertEquals(View.GONE, a.forwardLayout.getVisibility());
    }

    @Test
    public void verticalSwipesSetVolumeOnTheRightAndBrightnessOnTheLeftAndTheOverlayHidesAfterLift() {
        VideoPlayerActivity a = play(0, "A");
        // Starting from a known volume of 5 makes the swipe result exact.
        a.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        swipe(a, 240, 300, 240, 65, true); // up half the height: 5 + 15 / 2
        // Half of 15 steps is 7.5, cut to 7, so 5 + 7 = 12, and the overlay shows 12 / 15 as 80%.
        assertEquals(12, volume(a));
        assertEquals("80%", a.voiceLightText.getText().toString());
        assertEquals(View.VISIBLE, a.voiceLightLayout.getVisibility());
        // The overlay stays up briefly after lift and is gone by 500 ms.
        idle(500);
        assertEquals(View.GONE, a.voiceLightLayout.getVisibility());
        swipe(a, 80, 300, 80, 206, true); // "use system" counts as 50%, plus a fifth
        // A 94-pixel rise is 94 / 470 = 0.2 of the height, so 0.5 + 0.2 puts 0.7 on the window; x
        // = 80 is the left half, so volume is untouched.
        assertEquals(0.7f, a.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals("70%", a.voiceLightText.getText().toString());
        assertEquals(12, volume(a));
    }

    @Test
    public void lockHidesTheControlsAndIgnoresSwipesUntilUnlock() {
        VideoPlayerActivity a = play(0, "A");
        int before = volume(a);
        // The menu icon locks the player: the bottom controls hide and only the unlock icon shows.
        a.findViewById(R.id.iv_menu).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ly_floor).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_unlock).getVisibility());
        // While locked, the same upward swipe leaves the volume as it was.
        swipe(a, 240, 300, 240, 100, true);
        assertEquals(before, volume(a));
        a.findViewById(R.id.img_unlock).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_floor).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.img_unlock).getVisibility());
        swipe(a, 240, 300, 240, 100, true);
        assertTrue(volume(a) > before);
    }

    @Test
    public void cropCyclesStretchFitCrop() {
        VideoPlayerActivity a = play(0, "A");
        String[] toasts = {"STRETCH", "FIT TO SCREEN", "CROP", "STRETCH"};
        int[] icons = {R.drawable.fm_strech, R.drawable.fm_fitscreen, R.drawable.fm_crop, R.drawable.fm_strech};
        int[][] sizes = {{-2, -1}, {320, 470}, {-2, -1}, {-2, -1}};
        // Each click moves one step through stretch, fit to screen and crop, with matching toast
        // and icon; stretch and crop leave wrap_content by match_parent, fit sets the 320x470
        // screen size, and the fourth click is back at stretch.
        for (int i = 0; i < toasts.length; i++) {
            a.findViewById(R.id.crop).performClick();
            ViewGroup.LayoutParams p = a.videoView.getLayoutParams();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals(toasts[i], icons[i], icon(a, R.id.crop));
            assertEquals(toasts[i], sizes[i][0] + "x" + sizes[i][1], p.width + "x" + p.height);
        }
    }

    @Test
    public void rotateTogglesOrientationAndBackInLandscapeRotatesFirst() {
        VideoPlayerActivity a = play(0, "A");
        // 0 and 1 are ActivityInfo's landscape and portrait values; the player opens in landscape.
        assertEquals(0, a.getRequestedOrientation());
        a.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(1, a.getRequestedOrientation());
        a.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(0, a.getRequestedOrientation());
        // In landscape, back only turns to portrait; the second back, now in portrait, finishes.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(1, a.getRequestedOrientation());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void backSavesThePositionAndReopeningAsksResumeOrStartOver() {
        VideoPlayerActivity a = play(0, "A");
        a.videoView.seekTo(42000);
        // Back stores the position in the LastVideoContinue preferences under the source file's
        // name.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(42000, a.getSharedPreferences("LastVideoContinue", 0).getInt("A.mp4", -1));
        // Negative is Resume and positive is Start Over; they restart from the saved 42000 ms and
        // from 0.
        int[] choices = {AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE};
        int[] from = {42000, 0};
        for (int i = 0; i < 2; i++) {
            VideoPlayerActivity again = play(0, "A");
            AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(i == 0 ? "Resume" : "Start Over", ask.getButton(choices[i]).getText().toString());
            // Nothing is loaded until the question is answered.
            assertNull(video(again).getVideoURIString());
            ask.getButton(choices[i]).performClick();
            idle(0);
            // Preparation is fired by hand because the shadow never prepares on its own; the seek
            // and start happen in this callback.
            video(again).getOnPreparedListener().onPrepared(null);
            assertEquals("/v/A.mp4", video(again).getVideoURIString());
            assertEquals(from[i], again.videoView.getCurrentPosition());
            assertTrue(again.videoView.isPlaying());
        }
    }

    @Test
    public void aPlayErrorRetriesSixTimesThenTheErrorDialogCloses() {
        VideoPlayerActivity a = play(0, "A");
        MediaPlayer.OnErrorListener errors = video(a).getOnErrorListener();
        for (int i = 0; i < 6; i++) {
            // Each round plays first, so the error has a playing video to stop.
            a.videoView.start();
            errors.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            assertEquals(ShadowVideoView.STOP, video(a).getCurrentVideoState());
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        // The seventh error shows the error dialog, whose OK button finishes the activity once the
        // looper runs.
        errors.onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
    }

    @Test
    public void timesAreFormattedAsClockText() {
        // formatTime takes milliseconds and drops the remainder, so 999 gives 00:00 and 125400
        // gives 02:05; hours appear only from one hour up.
        assertEquals("00:00 02:05 1:02:05", ScreenUtils.formatTime(999) + " " + ScreenUtils.formatTime(125400) + " " + ScreenUtils.formatTime(3725000));
        // formatDuration takes whole seconds: 605 is 10:05 and 3725 is 1:02:05.
        assertEquals("00:09 10:05 1:02:05", MediaUtils.formatDuration(9) + " " + MediaUtils.formatDuration(605) + " " + MediaUtils.formatDuration(3725));
        // 86400 seconds is one day after the epoch.
        assertEquals("1970-01-02", MediaUtils.formatDate(86400));
    }

    @Test
    public void aspectRatioPinsHeightInLandscapeAndWidthInPortrait() {
        VideoPlayerActivity a = play(0, "A");
        int[][] expected = {{624, 470}, {832, 470}, {320, 240}, {320, 180}}; // 470 / 3 * 4, 470 / 9 * 16
        for (int i = 0; i < 4; i++) {
            // i / 2 gives landscape for the first two cases and portrait for the last two, and 1 +
            // i % 2 alternates ratios 1 and 2.
            a.setRequestedOrientation(i / 2);
            a.applyAspectRatio(1 + i % 2);
            ViewGroup.LayoutParams p = a.videoView.getLayoutParams();
            // Landscape keeps the 470 height and divides before multiplying: 470 / 3 = 156, times
            // 4 is 624. Portrait keeps the 320 width: 320 / 4 * 3 = 240 and 320 / 16 * 9 = 180.
            assertEquals(expected[i][0] + "x" + expected[i][1], p.width + "x" + p.height);
        }
        // Ratio 3 leaves the previous 180 height in place.
        a.applyAspectRatio(3);
        assertEquals(180, a.videoView.getLayoutParams().height);
    }

    @Test
    public void swipesClampSeekToTheVideoAndVolumeToItsRange() {
        VideoPlayerActivity a = play(0, "A");
        video(a).setDuration(600000);
        a.videoView.seekTo(30000);
        swipe(a, 300, 235, 20, 235, true); // back far past the start
        // From 30 s, 280 pixels back is far more than 30 s, so the offset shown is clamped to -30s
        // and the seek lands at 0.
        assertEquals("[-30s]", a.forwardText.getText().toString());
        idle(0);
        assertEquals(0, a.videoView.getCurrentPosition());
        a.videoView.seekTo(300000);
        // 280 pixels forward from 300 s passes the 600 s end, which becomes the seek target.
        swipe(a, 20, 235, 300, 235, true); // forward past the end
        idle(0);
        assertEquals(600000, a.videoView.getCurrentPosition());
        video(a).setDuration(10000);
        a.videoView.start();
        swipe(a, 100, 235, 120, 235, false); // 20 px of a 10 s video: under a second, no pause
        assertTrue(a.videoView.isPlaying());
        // Lifting ends this gesture before the volume checks start a new one.
        touch(a, MotionEvent.ACTION_UP, 120, 235);
        AudioManager audio = a.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        swipe(a, 240, 100, 240, 400, true); // down 300 / 470 of 15 steps: 5 - 9
        // 5 - 9 is below zero, so it is clamped to 0 and shown as off.
        assertEquals(0, volume(a));
        assertEquals("off", a.voiceLightText.getText().toString());
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
        swipe(a, 240, 400, 240, 100, true); // 10 + 9
        // 10 + 9 passes the top, so it is clamped to 15 and shown as 100%.
        assertEquals(15, volume(a));
        assertEquals("100%", a.voiceLightText.getText().toString());
    }
}
