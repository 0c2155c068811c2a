/*
 * Tests the library screens of MainActivity, and the screens they open, in Robolectric against
 * videos inserted into the media store. Each test builds its own videos, then drives views as a
 * user would: the drawer, the sort and folder spinners, search by text, suggestion and voice, a
 * row's menu, the settings screen and tapping a video. Display settings live in static fields of
 * BaseDisplayActivity that outlast a test, so they are reset before and after each one. Lists fill
 * from background loads, so the helpers run the main looper with Host.idleUntil before reading
 * rows.
 */
package tortemex.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import app.settings.SearchOrder;
import app.video.ui.FavoritePlaylistFragment;
import app.video.ui.FolderFragment;
import app.video.ui.SearchFragment;
import app.video.ui.VideoSortFragment;
import tortemex.hdvideoplayer.SplashExit19.Activity.Splash_activity;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.activity.CategoryActivity;
import tortemex.hdvideoplayer.activity.MainActivity;
import tortemex.hdvideoplayer.activity.MenuActivitymain;
import tortemex.hdvideoplayer.app.SettingsActivity;
import tortemex.hdvideoplayer.utils.MediaUtils;

/** The library screens (issue 3): drawer, All Video, Folder, Search, a video's folder, Settings. */
@RunWith(RobolectricTestRunner.class)
public class LibraryScreensTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Providers must exist before the first activity queries the media store, and the executor
        // switch in installProviders keeps earlier tests' tasks from holding this one's back.
        Host.installProviders();
        restoreDisplaySettings();
    }

    @After
    public void restoreDisplaySettings() {
        // Restores the defaults: these two switches on, the other two off, layoutMode 0. setUp
        // calls it too, and the settings test calls it mid-test to clear the statics before they
        // are read back.
        BaseDisplayActivity.isDefaultEnabled = BaseDisplayActivity.switchToNextVideo = true;
        BaseDisplayActivity.forcePortrait = BaseDisplayActivity.keepScreenOn = false;
        BaseDisplayActivity.layoutMode = 0;
    }

    /** Adds a video with a file of the given size in bytes and sets its date added. */
    private void video(String title, String folder, long durationMs, int size, long dateAdded) throws Exception {
        File f = tmp.newFile(title + ".mp4");
        // The file holds size zero bytes and addVideo stores its length as SIZE, so this argument
        // drives the size sorts.
        Files.write(f.toPath(), new byte[size]);
        ContentValues v = new ContentValues();
        // addVideo sets no date added, so it is written by a separate update on the returned row.
        v.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        Host.app().getContentResolver().update(Host.addVideo(f, folder, durationMs), v, null, null);
    }

    private static MainActivity main() {
        // setup() takes a fresh MainActivity through create, start and resume, to the state a
        // launch leaves it in.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call opens the activity
        // started after the last one taken.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Waits until the shown video list has n rows and returns their titles. */
    private static String rows(Activity a, int n) throws Exception {
        // Also waits for the grid to exist, since it sits in a fragment added later. The result of
        // idleUntil is dropped, so a timeout surfaces as a wrong title string in the caller's
        // assertion.
        Host.idleUntil(() -> a.findViewById(R.id.grid) != null && ((AbsListView) a.findViewById(R.id.grid)).getCount() == n);
        return Start.texts(a.findViewById(R.id.grid), R.id.title);
    }

    /** Waits for the folder spinner to hold "All" and two folders at the given position. */
    private static Spinner folders(MainActivity main, int position) throws Exception {
        // Three entries are "All" plus the two folders, Movies and DCIM, that these tests create.
        // The position check makes sure a restored selection has been applied before the spinner
        // is used.
        assertTrue(Host.idleUntil(() -> main.findViewById(R.id.spinner) instanceof Spinner
                && ((Spinner) main.findViewById(R.id.spinner)).getCount() == 3
                && ((Spinner) main.findViewById(R.id.spinner)).getSelectedItemPosition() == position));
        return main.findViewById(R.id.spinner);
    }

    /** Clicks the preference's row in the settings list. */
    private static void click(PreferenceFragment screen, String key) {
        ListView list = screen.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getCount(); i++) {
            // Matches the row by identity with the preference object, then clicks it as a tap
            // would, with no row view.
            if (list.getItemAtPosition(i) == screen.findPreference(key)) {
                list.performItemClick(null, i, i);
            }
        }
    }

    @Test
    public void drawerOpensEveryScreenAndBackReturnsToSplash() throws Exception {
        MainActivity main = main();
        RecyclerView drawerList = main.findViewById(R.id.fragment_drawer);
        // There are six entries, but only the first five replace the fragment in container. The
        // sixth starts SettingsActivity, which the check after the loop covers. Positions 2 and 4
        // both show SearchFragment.
        assertEquals(6, drawerList.getAdapter().getItemCount());
        Toolbar toolbar = main.findViewById(R.id.toolbar_actionbar);
        Class<?>[] screens = {VideoSortFragment.class, FolderFragment.class, SearchFragment.class,
                FavoritePlaylistFragment.class, SearchFragment.class};
        String[] titles = {"All Video", "Folder", "Search", "Favorite", "Search", "Settings"};
        for (int i = 0; i < 6; i++) {
            // The RecyclerView has no parent to size it, so it is measured and laid out before
            // each lookup; without that, findViewHolderForAdapterPosition has no bound holder to
            // return.
            drawerList.measure(0, 0);
            drawerList.layout(0, 0, 500, 1000);
            View row = drawerList.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.item_name)).getText().toString());
            row.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            if (i < 5) {
                assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
                assertEquals(titles[i], toolbar.getTitle());
            }
        }
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // With the drawer open, Back must still start Splash_activity.
        main.onBackPressed();
        assertEquals(Splash_activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadingDialogClosesWithTheMainScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Right after setup, the latest dialog is the loading dialog; destroying the activity must
        // dismiss it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        main.destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void allVideoSortsInEachOrderAndKeepsTheChoice() throws Exception {
        // Each property gives its own order: by title A, B, C, D; by date added C(100), A(200),
        // D(300), B(400); by duration C(1000), B(2000), D(3000), A(4000); by size D(10), A(20),
        // C(30), B(40). A sort that reads the wrong column therefore shows a wrong string.
        video("B", "Movies", 2000, 40, 400);
        video("A", "Movies", 4000, 20, 200);
        video("D", "Movies", 3000, 10, 300);
        video("C", "Movies", 1000, 30, 100);
        MainActivity main = main();
        Spinner spinner = main.findViewById(R.id.spinner);
        // Eight entries match the eight expected orders: title ascending then descending, date
        // added newest first then oldest first, and duration and size each ascending then
        // descending.
        assertEquals(8, spinner.getCount());
        String[] orders = {"A, B, C, D", "D, C, B, A", "B, D, A, C", "C, A, D, B",
                "C, B, D, A", "A, D, B, C", "D, A, C, B", "B, C, A, D"};
        for (int i = 0; i < 8; i++) {
            spinner.setSelection(i);
            // Copied to an effectively final local so the lambda can read it.
            int sort = i;
            // Every sort shows the same four rows, so without waiting for the fragment with this
            // EXTRA_ID, the rows read could still come from the previous sort.
            Host.idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.mainLayout)
                    .getArguments().getInt("EXTRA_ID") == sort);
            assertEquals("sort " + i, orders[i], rows(main, 4));
        }
        // Each sort's loader replaces the one before; none is left behind on the activity.
        StringWriter loaders = new StringWriter();
        main.getLoaderManager().dump("", null, new PrintWriter(loaders), null);
        // Each active loader's entry in the dump begins with a newline, two spaces and "#".
        // Splitting with limit -1 and subtracting one counts those entries, and the dump itself
        // serves as the failure message.
        assertEquals(loaders.toString(), 1, loaders.toString().split("\n  #", -1).length - 1);
        // A new MainActivity must restore the last selection, 7 (size, largest first), and show B,
        // C, A, D.
        MainActivity next = main();
        assertEquals(7, ((Spinner) next.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals(orders[7], rows(next, 4));
    }

    @Test
    public void folderSpinnerListsAllAndEachFolderAndShowsItsVideos() throws Exception {
        video("Beach", "Movies", 1000, 1, 1);
        video("Party", "DCIM", 1000, 1, 2);
        MainActivity main = main();
        // Drawer position 1 is Folder.
        main.onNavigationDrawerItemSelected(1);
        Spinner spinner = folders(main, 0);
        assertEquals("All", spinner.getItemAtPosition(0));
        assertEquals("Beach, Party", rows(main, 2));
        // The test doesn't depend on which folder comes first, so the DCIM entry is picked by its
        // name.
        spinner.setSelection("DCIM".equals(spinner.getItemAtPosition(1)) ? 1 : 2);
        Host.idleUntil(() -> ((AbsListView) main.findViewById(R.id.grid)).getCount() == 1);
        assertEquals("Party", rows(main, 1));
    }

    @Test
    public void savedSpinnerPositionsAreRestoredOrFallBackToZero() throws Exception {
        video("Beach", "Movies", 1000, 1, 1);
        video("Party", "DCIM", 1000, 1, 2);
        // 8 is one past the last sort entry and 3 is one past the last folder entry, so both saved
        // values are out of range and the spinners must fall back to 0 rather than fail.
        MediaUtils.putDefaultInt(Host.app(), "SPINNER_POSITION_SORT", 8);
        MediaUtils.putDefaultInt(Host.app(), "SPINNER_POSITION_CATEGORIES", 3);
        MainActivity main = main();
        assertEquals(0, ((Spinner) main.findViewById(R.id.spinner)).getSelectedItemPosition());
        main.onNavigationDrawerItemSelected(1);
        folders(main, 0);
        assertEquals("Beach, Party", rows(main, 2));
        // 2 is in range, so the reopened folder screen must select the third entry; the expected
        // row follows from which folder sits there.
        MediaUtils.putDefaultInt(Host.app(), "SPINNER_POSITION_CATEGORIES", 2);
        main.onNavigationDrawerItemSelected(1);
        Spinner spinner = folders(main, 2);
        assertEquals("DCIM".equals(spinner.getItemAtPosition(2)) ? "Party" : "Beach", rows(main, 1));
    }

    @Test
    public void searchShowsSuggestionsAndResultsByButtonDoneKeySuggestionAndVoice() throws Exception {
        video("Beach day", "Movies", 1000, 1, 1);
        video("City lights", "Movies", 1000, 1, 2);
        video("Beach night", "Movies", 1000, 1, 3);
        MainActivity main = main();
        main.onNavigationDrawerItemSelected(2);
        shadowOf(Looper.getMainLooper()).idle();
        AutoCompleteTextView field = main.findViewById(R.id.autocomplete);
        field.requestFocus();
        field.setText("ligh");
        // Only "City lights" contains "ligh", so one suggestion means filtering has run.
        Host.idleUntil(() -> field.getAdapter().getCount() == 1);
        field.showDropDown(); // shown by the platform only once the window has focus
        ListView drop = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Clicking the suggestion must put its title in the field and run the search with it.
        drop.performItemClick(field.getAdapter().getView(0, null, drop), 0, 0);
        assertEquals("City lights", field.getText().toString());
        assertEquals("City lights", rows(main, 1));

        field.setText("beach");
        main.findViewById(R.id.searchButton).performClick();
        assertEquals("Beach day, Beach night", rows(main, 2));
        // An empty query with Done lists every video, here in date-added order 1, 2, 3 rather than
        // by title.
        field.setText("");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Beach day, City lights, Beach night", rows(main, 3));

        main.findViewById(R.id.voiceButton).performClick();
        Intent speech = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        assertEquals(Host.app().getString(R.string.voice_search), speech.getStringExtra(RecognizerIntent.EXTRA_PROMPT));
        // The recognizer's two results are offered in a dialog list; picking index 1 searches for
        // "night".
        shadowOf(main).receiveResult(speech, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("city", "night"))));
        ListView heard = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        heard.performItemClick(null, 1, 1);
        assertEquals("night", field.getText().toString());
        assertEquals("Beach night", rows(main, 1));

        main.findViewById(R.id.voiceButton).performClick();
        // An empty list of recognizer results must end in the "Nothing found" toast.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>()));
        assertEquals("Nothing found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowMenuFolderEntryOpensCategoryWithThatFolder() throws Exception {
        video("Beach", "Movies", 1000, 1, 1);
        video("Party", "DCIM", 1000, 1, 2);
        MainActivity main = main();
        // With the default sort, title ascending as in the sort test, row 1 is Party, the DCIM
        // video.
        rows(main, 2);
        AbsListView list = main.findViewById(R.id.grid);
        list.getAdapter().getView(1, null, list).findViewById(R.id.menuButton).performClick();
        MenuActivitymain menu = next(main, MenuActivitymain.class);
        TextView folder = menu.findViewById(R.id.menuCategory);
        assertEquals("DCIM", folder.getText().toString());
        folder.performClick();
        CategoryActivity category = next(menu, CategoryActivity.class);
        // CategoryActivity titled DCIM must list only that folder's video.
        assertEquals("DCIM", ((TextView) category.findViewById(R.id.title)).getText().toString());
        assertEquals("Party", rows(category, 1));
    }

    @Test
    public void settingsSetLayoutAndSwitchesWhichApplyAndAreReadBackAtNextStart() throws Exception {
        video("Beach", "Movies", 1000, 1, 1);
        MainActivity main = main();
        main.onNavigationDrawerItemSelected(5);
        SettingsActivity settings = next(main, SettingsActivity.class);
        PreferenceFragment screen = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        ListPreference layout = (ListPreference) screen.findPreference("layout");
        click(screen, "layout");
        // Index 2 is the third layout, summarised as "Grid 3"; it becomes layoutMode 2 and three
        // grid columns at the next start.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        layout.getDialog().dismiss(); // what the runnable ListPreference posts on the unattached dialog view does
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Grid 3", layout.getSummary().toString());
        // From the defaults, each click flips one switch, leaving keepScreenOn and forcePortrait
        // on and the other two off; the statics change at once.
        for (String key : new String[]{"sleep_mode_off", "portrait_mode_off", "switch_to_next_video", "main_video_viewer"}) {
            click(screen, key);
        }
        assertTrue(BaseDisplayActivity.keepScreenOn && BaseDisplayActivity.forcePortrait);
        assertFalse(BaseDisplayActivity.switchToNextVideo || BaseDisplayActivity.isDefaultEnabled);

        MainActivity again = main();
        rows(again, 1);
        assertEquals(3, ((GridView) again.findViewById(R.id.grid)).getNumColumns());
        // The folder entry carries the name Movies in both title and url.
        SearchOrder folder = new SearchOrder();
        folder.setTitle("Movies");
        folder.setUrl("Movies");
        CategoryActivity category = Robolectric.buildActivity(CategoryActivity.class,
                new Intent(Host.app(), CategoryActivity.class).putExtra("EXTRA_TRACK", (Parcelable) folder)).setup().get();
        // A screen opened after the change must be forced to portrait and keep the screen on.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, category.getRequestedOrientation());
        assertTrue((category.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // Resetting the statics and rerunning Application.onCreate proves the four switches and
        // the layout are read back from stored preferences, not left over in memory.
        restoreDisplaySettings();
        Host.app().onCreate();
        assertTrue(BaseDisplayActivity.keepScreenOn && BaseDisplayActivity.forcePortrait);
        assertFalse(BaseDisplayActivity.switchToNextVideo || BaseDisplayActivity.isDefaultEnabled);
        assertEquals(2, BaseDisplayActivity.layoutMode);
        // A launch through the splash's Start must also apply keep-screen-on to MainActivity.
        MainActivity launched = Start.tapStart(Robolectric.buildActivity(Splash_activity.class).setup().get());
        assertTrue((launched.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void withoutOwnViewerTapHandsTheFileToAnotherAppOrSaysNotFound() throws Exception {
        // With the app's own viewer off, a tap must hand the file to another app.
        BaseDisplayActivity.isDefaultEnabled = false;
        video("Beach", "Movies", 1000, 1, 1);
        MainActivity main = main();
        rows(main, 1);
        AbsListView list = main.findViewById(R.id.grid);
        // The list's items are cursors at their row, so the file path comes from the DATA column.
        Cursor row = (Cursor) list.getItemAtPosition(0);
        File file = new File(row.getString(row.getColumnIndex(MediaStore.Video.Media.DATA)));
        ResolveInfo player = new ResolveInfo();
        player.activityInfo = new ActivityInfo();
        player.activityInfo.packageName = "other.player";
        player.activityInfo.name = "other.player.Play";
        // Registering a matching activity makes the ACTION_VIEW intent resolve, so the tap can
        // start it.
        shadowOf(Host.app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "video/mp4"), player);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(file), started.getData());

        // Once the file is gone, the same tap must show "File not found" instead.
        assertTrue(file.delete());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("File not found", ShadowToast.getTextOfLatestToast());
    }
}
