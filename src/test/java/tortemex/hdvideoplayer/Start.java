/*
 * Runs the app from its launcher as a user would: each file in the videos directory is added as a
 * video under Movies, the json directory is served, the splash is opened, Start is tapped, and
 * what the splash grid and the main list show is printed. Both system properties must name
 * directories, or listFiles returns null and the loop fails. openSplash, tapStart and texts are
 * package-private helpers that SplashTest also uses to open the splash and read grid rows.
 */
package tortemex.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import splashserver.SplashServer;
import tortemex.hdvideoplayer.SplashExit19.Activity.Splash_activity;
import tortemex.hdvideoplayer.activity.MainActivity;

/**
 * The start (README): the host's part, then the app from its launcher as a user would, printing
 * what the splash and the main screen show. Run with -Dtest=Start -Dvideos=DIR -Djson=DIR.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Host.installProviders();
        File videos = new File(System.getProperty("videos"));
        File[] files = videos.listFiles();
        // Sorted so that videos are added in a stable name order.
        Arrays.sort(files);
        for (File f : files) {
            Host.addVideo(f, "Movies", 0);
        }
        SplashServer server = Host.startServer(new File(System.getProperty("json")));
        Splash_activity splash = openSplash();
        System.out.println("Splash, more apps: " + texts(splash.findViewById(R.id.gvMoreApps), R.id.txtname));
        MainActivity main = tapStart(splash);
        AbsListView list = main.findViewById(R.id.grid);
        // Waits until the main list has one row per added file.
        Host.idleUntil(() -> list.getCount() == files.length);
        Toolbar toolbar = main.findViewById(R.id.toolbar_actionbar);
        System.out.println("Main screen, " + toolbar.getTitle() + ": " + texts(list, R.id.title));
        server.stop();
    }

    /** Launches the splash and waits for its more-apps grid. */
    static Splash_activity openSplash() throws Exception {
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        AbsListView grid = splash.findViewById(R.id.gvMoreApps);
        // The idleUntil result is ignored, so this returns even when the grid never fills; callers
        // assert the content themselves.
        Host.idleUntil(() -> grid.getAdapter() != null && grid.getCount() > 0);
        return splash;
    }

    /**
     * Taps the Start word where the splash's window shows it, answers the storage permission
     * request as granted and opens the main screen.
     */
    static MainActivity tapStart(Splash_activity splash) {
        // The touch goes to the decor view so that normal hit testing, not a direct performClick,
        // decides which view gets it.
        View window = splash.getWindow().getDecorView();
        ArrayList<View> words = new ArrayList<>();
        window.findViewsWithText(words, "Start", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches case-insensitive substrings, so only views whose text is
        // exactly Start are kept; words.get(0) then throws if there is none.
        words.removeIf(v -> !"Start".contentEquals(((TextView) v).getText()));
        View word = words.get(0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // Aims at the centre of the word, in window coordinates.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP at the same point 50 ms apart form one tap.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(Host.app()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The text of the given view in each row the list's adapter shows. */
    static String texts(AbsListView list, int textId) {
        StringBuilder out = new StringBuilder();
        // A null adapter gives an empty string rather than an error.
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is inflated anew with no recycled view, then the text view is read from it.
            TextView text = adapter.getView(i, null, list).findViewById(textId);
            out.append(i == 0 ? "" : ", ").append(text.getText());
        }
        return out.toString();
    }
}
