/*
 * Base activity that applies shared display flags, held in static volatile fields, when each
 * subclass is created: an optional portrait lock, keep-screen-on, resizing for the soft keyboard
 * and a hidden action bar. The flags are read only in onCreate, so changing them affects
 * activities created afterwards, not ones already on screen.
 */
package tortemex.hdvideoplayer.activity;

import android.app.ActionBar;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public class BaseDisplayActivity extends FragmentActivity {
    /**
     * Volatile, so a value written on one thread is seen by activities created later on any
     * thread. Only forcePortrait and keepScreenOn are read in this class.
     */
    public static volatile boolean isDefaultEnabled = true;
    public static volatile boolean forcePortrait = false;
    public static volatile boolean keepScreenOn = false;
    public static volatile boolean switchToNextVideo = false;
    public static volatile int layoutMode = 0;
    public static volatile int fontSizeIndex = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (forcePortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // getActionBar returns null when the window has no framework action bar, hence the check
        // before hide.
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.hide();
    }
}
