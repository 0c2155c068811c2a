/*
 * Drives the main screen, its per-video menu and the Favorite screen end to end under Robolectric,
 * then checks the provider tables. Robolectric records started activities instead of launching
 * them. Each step therefore builds the next activity from the recorded intent with open and hands
 * results back by hand with receiveResult. videoMenu and favouriteScreen reach those screens, seed
 * fills two playlists, and refreshedUntil waits out the Favorite screen's delayed refresh. track
 * and column are shared with PlaylistManagerTest.
 */
package tortemex.hdvideoplayer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static media.provider.MediaContract.favoriteUri;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.SearchOrder;
import media.provider.PlaylistManager;
import tortemex.hdvideoplayer.activity.MainActivity;
import tortemex.hdvideoplayer.activity.MakePlaylistActivity;
import tortemex.hdvideoplayer.activity.MenuActivitymain;
import tortemex.hdvideoplayer.activity.MoveToOtherPlaylistActivity;
import tortemex.hdvideoplayer.activity.MoveToPlaylistActivity;
import tortemex.hdvideoplayer.player_video.VideoPlayerActivity;

/** Favourites and playlists from the main screen's video menu and the Favorite screen. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.installProviders();
    }

    @Test
    public void videoMenuAddsToFavouritesAndToANewPlaylist() throws Exception {
        // Host.addVideo gives the main screen one row, Beach day, to open the menu on.
        Host.addVideo(tmp.newFile("Beach day.mp4"), "Movies", 1000);
        MenuActivitymain menu = videoMenu(open(MainActivity.class, null));
        menu.findViewById(R.id.menuAddToPlaylist).performClick();
        // The menu starts MoveToPlaylistActivity for a result; the same intent is reused below to
        // open it a second time.
        ShadowActivity.IntentForResult toMove = shadowOf(menu).getNextStartedActivityForResult();
        MoveToPlaylistActivity move = open(MoveToPlaylistActivity.class, toMove.intent);
        // OK adds the video as a favourite with no playlist, which becomes the empty first field
        // of ",Trips" at the end.
        move.findViewById(R.id.ok).performClick();
        Host.idleUntil(move::isFinishing);
        assertEquals("Beach day added to favorites", ShadowToast.getTextOfLatestToast());

        move = open(MoveToPlaylistActivity.class, toMove.intent);
        move.findViewById(R.id.newButton).performClick();
        ShadowActivity.IntentForResult toMake = shadowOf(move).getNextStartedActivityForResult();
        MakePlaylistActivity make = open(MakePlaylistActivity.class, toMake.intent);
        // An empty name is refused with the empty_field toast before Trips is typed.
        make.findViewById(R.id.create).performClick();
        assertEquals(make.getString(R.string.empty_field), ShadowToast.getTextOfLatestToast());
        ((EditText) make.findViewById(R.id.playlist)).setText("Trips");
        make.findViewById(R.id.create).performClick();
        // MakePlaylistActivity's result reaches the activity that started it only through this
        // call. The new playlist then shows up in the list once it reloads.
        shadowOf(move).receiveResult(toMake.intent, shadowOf(make).getResultCode(), shadowOf(make).getResultIntent());
        ListView list = move.findViewById(R.id.grid);
        Host.idleUntil(() -> list.getCount() == 1);
        assertEquals("Trips", Start.texts(list, R.id.title));
        // Picking Trips adds the video again, now in that playlist, and finishes with RESULT_OK.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idleUntil(move::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(move).getResultCode());
        assertEquals(",Trips", column(favoriteUri, "playlist_name"));

        // Receiving RESULT_OK from the move screen makes the menu finish as well.
        shadowOf(menu).receiveResult(toMove.intent, Activity.RESULT_OK, null);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void favouriteMenuMovesToAnotherPlaylist() throws Exception {
        seed();
        MainActivity main = favouriteScreen();
        AbsListView grid = main.findViewById(R.id.grid);
        Host.idleUntil(() -> grid.getCount() == 2);
        // Each grid row carries its own menu button. Row 0 is Beach day, from playlist A.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.menuButton).performClick();
        MenuActivitymain menu = open(MenuActivitymain.class, shadowOf(main).getNextStartedActivity());
        menu.findViewById(R.id.menuAddToPlaylist).performClick();
        MoveToOtherPlaylistActivity move = open(MoveToOtherPlaylistActivity.class,
                shadowOf(menu).getNextStartedActivityForResult().intent);
        ListView list = move.findViewById(R.id.grid);
        Host.idleUntil(() -> list.getCount() == 2);
        // Position 1 is playlist B, as the toast confirms.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Host.idleUntil(move::isFinishing);
        assertEquals("Beach day moved to playlist B", ShadowToast.getTextOfLatestToast());
        // Beach day's row is moved in place rather than copied, so both favourites now name B.
        assertEquals("B,B", column(favoriteUri, "playlist_name"));
    }

    @Test
    public void favouriteScreenListsPlaysAndRenames() throws Exception {
        seed();
        MainActivity main = favouriteScreen();
        Spinner spinner = main.findViewById(R.id.spinnerPlaylist);
        AbsListView grid = main.findViewById(R.id.grid);
        // The spinner lists an All videos entry first, then the playlists.
        assertEquals("All videos,A,B", items(spinner));
        // Index 2 is B; idling lets the grid reload to B's only favourite.
        spinner.setSelection(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("City lights", Start.texts(grid, R.id.title));
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the whole list in EXTRA_VIDEOS, and the source is the path track()
        // built.
        ArrayList<SearchOrder> videos = play.getParcelableArrayListExtra("EXTRA_VIDEOS");
        assertEquals("/v/City lights.mp4", videos.get(0).getSource());

        main.findViewById(R.id.favoriteRename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.titleEdit1);
        // Pressing OK with the name unchanged is refused as nothing to update.
        dialog.findViewById(R.id.ok22).performClick();
        assertEquals(main.getString(R.string.msg_nothing_update), ShadowToast.getTextOfLatestToast());
        // A name made only of spaces counts as empty, so it is rejected with a different message.
        name.setText("  ");
        dialog.findViewById(R.id.ok22).performClick();
        assertEquals(main.getString(R.string.msg_cannot_edit_empty_filed), ShadowToast.getTextOfLatestToast());
        name.setText("Trips");
        dialog.findViewById(R.id.ok22).performClick();
        // The spinner only rebuilds after the screen's refresh delay. The grid still shows only
        // City lights, so the renamed playlist stays selected.
        assertTrue(refreshedUntil(() -> items(spinner).equals("All videos,A,Trips")));
        assertEquals("City lights", Start.texts(grid, R.id.title));
    }

    @Test
    public void favouriteScreenDeletesPlaylistWithOrWithoutItsFavourites() throws Exception {
        seed();
        MainActivity main = favouriteScreen();
        Spinner spinner = main.findViewById(R.id.spinnerPlaylist);
        // Index 1 is A, the playlist deleted first.
        spinner.setSelection(1);
        shadowOf(getMainLooper()).idle();
        deletePlaylist(main, true);
        assertTrue(refreshedUntil(() -> items(spinner).equals("All videos,B")));
        // With the box checked, A's favourite Beach day is removed along with the playlist,
        // leaving only City lights.
        assertEquals("City lights", column(favoriteUri, "track_name"));

        // Now that A is gone, index 1 is B.
        spinner.setSelection(1);
        shadowOf(getMainLooper()).idle();
        deletePlaylist(main, false);
        assertTrue(refreshedUntil(() -> items(spinner).equals("All videos")));
        // With the box unchecked, B goes but its favourite City lights stays and is still listed.
        assertEquals("City lights", Start.texts(main.findViewById(R.id.grid), R.id.title));
    }

    @Test
    public void videoMenuDeletesTheFileItsIndexAndFavourites() throws Exception {
        // Registers MediaStoreHost in place of Robolectric's provider for the media authority. A
        // delete with an _id=? selection on the table URI then reaches the right row.
        ShadowContentResolver.registerProviderInternal("media",
                new MediaStoreHost(ShadowContentResolver.getProvider(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)));
        Uri uri = Host.addVideo(tmp.newFile("Beach day.mp4"), "Movies", 1000);
        // The favourite's track_id is the media store row id, so deleting the video can find and
        // remove it.
        PlaylistManager.addToPlaylist(Host.app(), track(uri.getLastPathSegment(), "Beach day"), "");
        MenuActivitymain menu = videoMenu(open(MainActivity.class, null));
        menu.findViewById(R.id.menuDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        File file = new File(mediaStorePath(uri));
        // The confirmation text ends with a newline and the file's full path from the media
        // store's _data column.
        assertTrue(((TextView) dialog.findViewById(R.id.deletline)).getText().toString().endsWith("\n" + file));

        File away = new File(file + ".away");
        // Moving the file away makes the delete fail: a toast appears, the media store row is kept
        // and the menu stays open.
        assertTrue(file.renameTo(away));
        dialog.findViewById(R.id.ok2).performClick();
        assertEquals(menu.getString(R.string.cannot_delete_file), ShadowToast.getTextOfLatestToast());
        assertEquals(file.getPath(), mediaStorePath(uri));
        assertFalse(menu.isFinishing());

        // With the file back, the same dialog's OK removes the file, its media store row and its
        // favourite, and closes the menu.
        assertTrue(away.renameTo(file));
        dialog.findViewById(R.id.ok2).performClick();
        assertTrue(menu.isFinishing());
        assertFalse(file.exists());
        assertEquals(null, mediaStorePath(uri));
        assertEquals("", column(favoriteUri, "track_id"));
    }

    /** A device's media store deletes "_id=?" on its table URI; Robolectric's fake only by row URI. */
    private static class MediaStoreHost extends ContentProvider {
        /**
         * Robolectric's provider, to which every call is forwarded.
         */
        final ContentProvider fake;
        MediaStoreHost(ContentProvider fake) { this.fake = fake; }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return fake.query(u, p, s, a, o); }
        @Override public String getType(Uri u) { return fake.getType(u); }
        @Override public Uri insert(Uri u, ContentValues v) { return fake.insert(u, v); }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return fake.update(u, v, s, a); }
        @Override public int delete(Uri u, String s, String[] a) {
            // An _id=? selection becomes the row URI built from its one argument, with no
            // selection; anything else is forwarded unchanged. For example, the table URI with
            // _id=? and {"5"} becomes a delete on the table URI plus /5.
            return "_id=?".equals(s) ? fake.delete(Uri.withAppendedPath(u, a[0]), null, null) : fake.delete(u, s, a);
        }
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through to resumed and visible, so its views are ready to
        // click.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the menu button of the main screen's first video row. */
    private static MenuActivitymain videoMenu(MainActivity main) throws Exception {
        AbsListView grid = main.findViewById(R.id.grid);
        // Rows arrive after setup, so the grid is polled until it has one.
        Host.idleUntil(() -> grid.getCount() > 0);
        // getView builds row 0 afresh, and its menu button is clicked directly.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.menuButton).performClick();
        // The click only records the intent; the menu activity is built from it.
        return open(MenuActivitymain.class, shadowOf(main).getNextStartedActivity());
    }

    /** Opens the main screen and picks Favorite in its drawer. */
    private static MainActivity favouriteScreen() {
        MainActivity main = open(MainActivity.class, null);
        ((DrawerLayout) main.findViewById(R.id.drawer)).openDrawer(GravityCompat.START, false);
        // Idling after opening the drawer without animation lets its RecyclerView lay out, so the
        // holder at position 3, Favorite, exists.
        shadowOf(getMainLooper()).idle();
        RecyclerView drawer = main.findViewById(R.id.fragment_drawer);
        drawer.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static void deletePlaylist(MainActivity main, boolean withFavourites) {
        main.findViewById(R.id.favoriteDelete).performClick();
        // The dialog's checkbox decides whether the playlist's favourites go too; the positive
        // button confirms.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) dialog.findViewById(R.id.checkboxIsRemoveItems)).setChecked(withFavourites);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Idles past the screen's 1 s refresh delay until done holds. */
    private static boolean refreshedUntil(BooleanSupplier done) throws Exception {
        return Host.idleUntil(() -> {
            // Each round moves the main looper's clock 1100 ms, just past the 1 s delay, then
            // checks.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
            return done.getAsBoolean();
        });
    }

    /** Playlists A (Beach day) and B (City lights). */
    private static void seed() {
        PlaylistManager.createPlaylist(Host.app(), "A");
        PlaylistManager.createPlaylist(Host.app(), "B");
        PlaylistManager.addToPlaylist(Host.app(), track("1", "Beach day"), "A");
        PlaylistManager.addToPlaylist(Host.app(), track("2", "City lights"), "B");
    }

    /** A track as the main screen's row menu builds it. */
    static SearchOrder track(String id, String title) {
        SearchOrder t = new SearchOrder();
        // The id goes into title and the display name into url, which PlaylistManager stores as
        // track_id and track_name.
        t.setTitle(id);
        t.setUrl(title);
        // For example, track("2", "City lights") gets source /v/City lights.mp4 and date media.
        t.setSource("/v/" + title + ".mp4");
        t.setDate("media");
        return t;
    }

    private static String items(Spinner spinner) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Item 0 gets no leading comma, so three items give "All videos,A,B".
            out.append(i == 0 ? "" : ",").append(spinner.getAdapter().getItem(i));
        }
        return out.toString();
    }

    /** The column of each row, in insert order. */
    static String column(Uri table, String column) {
        StringBuilder out = new StringBuilder();
        // Sorting by _id gives insert order, and an empty table yields an empty string.
        try (Cursor c = Host.app().getContentResolver().query(table, null, null, null, "_id")) {
            while (c.moveToNext()) {
                out.append(c.isFirst() ? "" : ",").append(c.getString(c.getColumnIndex(column)));
            }
        }
        return out.toString();
    }

    private static String mediaStorePath(Uri uri) {
        try (Cursor c = Host.app().getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            // Returns null when the row is gone, as it is after the video is deleted.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
