/*
 * Main screen with a navigation drawer. On creation it starts SetupService, shows the "All Video"
 * sort fragment, sets up the drawer and runs a LoadingTask that shows a "Please wait" dialog for
 * about five seconds. Drawer choices swap the fragment in R.id.container, set the toolbar title
 * and save the chosen item under PrefKeys.lastOpenedPage; item 5 opens SettingsActivity instead.
 * Back either closes the drawer and starts the splash screen or does the default back action, and
 * this activity finishes in both cases.
 */
package tortemex.hdvideoplayer.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import app.video.ui.FavoritePlaylistFragment;
import app.video.ui.FolderFragment;
import app.video.ui.SearchFragment;
import app.video.ui.VideoSortFragment;
import app.settings.PrefKeys;

import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.SplashExit19.Activity.Splash_activity;
import tortemex.hdvideoplayer.app.SettingsActivity;
import tortemex.hdvideoplayer.service.SetupService;
import tortemex.hdvideoplayer.utils.MediaUtils;
import tortemex.hdvideoplayer.utils.NavigationDrawerFragment;
import tortemex.hdvideoplayer.utils.NavigationListener;

public class MainActivity extends AppCompatActivity implements NavigationListener {
    public static volatile boolean keepScreenOn = false;
    /**
     * Last mode chosen in the drawer: 0 all videos, 1 folders, 4 search (items 2 and 4), 5
     * settings; item 3 leaves the value unchanged.
     */
    int menuMode;
    Fragment currentFragment = null;
    private NavigationDrawerFragment drawerFragment;
    private boolean firstLaunch = true;
    private Handler handler;
    /**
     * Index of the last drawer item handled; it is written to PrefKeys.lastOpenedPage on every
     * selection.
     */
    private int selectedMenuItem;
    private Toolbar toolbar;
    /**
     * Kept so onDestroy can reach the task's progress dialog; replaced each time onCreate runs.
     */
    private LoadingTask loadingTask;

    public MainActivity() {
        // Handler() binds to the looper of the thread creating the activity, which Android runs on
        // the main thread.
        this.handler = new Handler();
    }


    @Override
    public void onNavigationDrawerItemSelected(int menuItem) {
        // The nested checks act as a lookup: 0 VideoSortFragment "All Video", 1 FolderFragment
        // "Folder", 2 and 4 SearchFragment "Search", 3 FavoritePlaylistFragment "Favorite", 5
        // SettingsActivity; any other value assigns nothing.
        if (menuItem != 0) {
            if (menuItem != 1) {
                if (menuItem != 2) {
                    if (menuItem != 3) {
                        if (menuItem != 4) {
                            if (menuItem == 5) {
                                menuMode = 5;
                                selectedMenuItem = menuItem;
                                // Settings opens as its own activity; currentFragment is not
                                // replaced, so the previous fragment is committed again below.
                                startActivity(new Intent(this, SettingsActivity.class));
                            }
                        } else {
                            menuMode = 4;
                            selectedMenuItem = menuItem;
                            this.currentFragment = new SearchFragment();
                            this.toolbar.setTitle("Search");
                        }
                    } else {
                        selectedMenuItem = menuItem;
                        this.currentFragment = new FavoritePlaylistFragment();
                        this.toolbar.setTitle("Favorite");
                    }
                } else {
                    menuMode = 4;
                    selectedMenuItem = menuItem;
                    this.currentFragment = new SearchFragment();
                    this.toolbar.setTitle("Search");
                }
            } else {
                menuMode = 1;
                selectedMenuItem = menuItem;
                this.currentFragment = new FolderFragment();
                this.toolbar.setTitle("Folder");
            }
        } else {
            selectedMenuItem = menuItem;
            menuMode = 0;
            this.currentFragment = new VideoSortFragment();
            this.toolbar.setTitle("All Video");
        }
        // Runs for every value, including 5 and unknown ones; for an unknown value such as 7,
        // selectedMenuItem keeps its old value and that value is saved again.
        MediaUtils.putDefaultInt(this, PrefKeys.lastOpenedPage, selectedMenuItem);
        Log.i("onClick ", "menu");
        showFragment(this.currentFragment);
    }

    /**
     * Replaces whatever is in R.id.container, so only one content fragment is shown at a time;
     * null is ignored.
     */
    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.container, fragment);
            fragmentTransaction.commit();
        }
    }


    @Override
    public void onBackPressed() {
        // finish() runs after either branch, so Back always closes this screen; with the drawer
        // open the splash screen is started first.
        if (this.drawerFragment.isDrawerOpen()) {
            this.drawerFragment.closeDrawer();
            startActivity(new Intent(this, Splash_activity.class));

        } else {
            super.onBackPressed();
        }
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_topdrawer);
        // Started on every creation, including recreation after a configuration change.
        startService(new Intent(this, SetupService.class));
        this.toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The start state matches item 0, but lastOpenedPage is not written here and menuMode
        // keeps its default of 0.
        this.selectedMenuItem = 0;
        this.currentFragment = new VideoSortFragment();
        this.toolbar.setTitle("All Video");
        showFragment(this.currentFragment);
        // The layout shrinks when the keyboard is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (BaseDisplayActivity.keepScreenOn) {
            // Applied only when the keep-screen-on setting (BaseDisplayActivity.keepScreenOn) was
            // on before this activity was created.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // This is the framework action bar, separate from the support toolbar set above; it is
        // hidden only when one exists.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // The drawer comes from the framework fragment manager, not the support one used for the
        // content fragments; the layout must declare R.id.fragment_drawer, or this is null and
        // setUp throws.
        this.drawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.fragment_drawer);
        this.drawerFragment.setUp(R.id.fragment_drawer, (DrawerLayout) findViewById(R.id.drawer), this.toolbar);
        // The drawer starts closed.
        this.drawerFragment.closeDrawer();

        loadingTask = new LoadingTask(this);
        loadingTask.execute();

    }

    /**
     * The loading dialog goes with the screen, so it is not leaked; the task's later dismiss then
     * finds it closed and does nothing.
     */
    @Override
    protected void onDestroy() {
        // execute() runs onPreExecute on the calling thread before returning, so progressDialog is
        // already set by the time onDestroy can run.
        loadingTask.progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Shows a modal progress dialog from onPreExecute on the UI thread, waits about five seconds
     * on a background thread, then dismisses the dialog; the "Executed" result is not used
     * afterwards.
     */
    private class LoadingTask extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute and read by doInBackground and MainActivity.onDestroy.
         */
        private ProgressDialog progressDialog;
        /**
         * Used only as the context for the progress dialog.
         */
        private Activity activity;

        public LoadingTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            // Five steps of 1000 ms give about 5000 ms. An interrupt ends only the current step,
            // and Thread.interrupted() clears the flag so the remaining steps still run.
            for (int i = 0; i < 5; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.interrupted();
                }
            }

            progressDialog.dismiss();
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            // show creates the dialog and displays it at once, with "Please wait " as title and
            // "Please wait.." as message.
            progressDialog = ProgressDialog.show(activity, "Please wait ", "Please wait..");
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

    }
}
