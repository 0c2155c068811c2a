/*
 * Checks SetupService as MainActivity starts it: the cover images it writes, the app cache it
 * fills from favourites and the last-view table it trims. It also checks the covers that video
 * rows show and the last-view rows that taps add. The service is run synchronously with
 * Robolectric's IntentService controller. RecordingApp, installed through @Config, logs each
 * clearCache and addEntry call in order. The video helper registers frame metadata with
 * Robolectric's retriever, so only readable videos yield a cover.
 */
package tortemex.hdvideoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.settings.SearchOrder;
import media.provider.MediaContract;
import media.provider.PlaylistManager;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.activity.MainActivity;
import tortemex.hdvideoplayer.app.HdVideoApp;
import tortemex.hdvideoplayer.service.SetupService;
import tortemex.hdvideoplayer.utils.ImageLoader;

/** SetupService as MainActivity starts it, the covers the video rows show, and the last-view record. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SetupServiceTest.RecordingApp.class)
public class SetupServiceTest {
    /** The app itself, noting what is handed to its cache. */
    public static class RecordingApp extends HdVideoApp {
        /**
         * Each call is appended in order: clear for clearCache, name=m for addEntry.
         */
        final List<String> cacheCalls = new ArrayList<>();

        @Override
        public void clearCache() {
            cacheCalls.add("clear");
            super.clearCache();
        }

        @Override
        public void addEntry(String name, String m) {
            cacheCalls.add(name + "=" + m);
            super.addEntry(name, m);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        Host.installProviders();
        // These fields are static, so a value left by another test would carry over. Each test
        // starts with the app's own player enabled and layout mode 0.
        BaseDisplayActivity.isDefaultEnabled = true;
        BaseDisplayActivity.layoutMode = 0;
    }

    @After
    public void restore() {
        // tappingAVideoRowRecordsItInLastView turns the player off, so it is switched back on
        // after every test.
        BaseDisplayActivity.isDefaultEnabled = true;
    }

    @Test
    public void mainStartsSetupServiceWhichWritesCoversFillsCacheAndTrimsLastView() throws Exception {
        // broken gets no retriever metadata and clip gets an 8 by 6 frame, so only clip should get
        // a cover.
        String unreadable = video("broken.mp4", "DCIM", false);
        String readable = video("clip.mp4", "Movies", true);
        SearchOrder favourite = new SearchOrder();
        favourite.setTitle("7");
        favourite.setDate("media");
        // A favourite with track_id 7 and type media, for the cache to pick up.
        PlaylistManager.addToPlaylist(Host.app(), favourite, "");
        // 101 rows, one past the 100 the service leaves alone.
        addLastViews(101);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertEquals(SetupService.class.getName(), started.getComponent().getClassName());
        // The intent MainActivity sent is run to completion here, before anything is checked.
        Robolectric.buildIntentService(SetupService.class, started).create().handleIntent().destroy();

        Bitmap cover = BitmapFactory.decodeFile(cover(readable).getPath());
        assertEquals(8, cover.getWidth());
        assertEquals(6, cover.getHeight());
        assertFalse(cover(unreadable).exists());
        // The cache is cleared first and then gets the favourite as track_id=type.
        assertEquals(Arrays.asList("clear", "7=media"), ((RecordingApp) Host.app()).cacheCalls);
        // With over 100 rows, the table is emptied rather than cut back to 100.
        assertEquals(0, lastViews());

        AbsListView list = main.findViewById(R.id.grid);
        assertTrue(Host.idleUntil(() -> list.getCount() == 2));
        ImageView withCover = thumbnail(list, "clip");
        // Picasso hands its decoded images over in batches 200 ms later, on the clock of the host.
        assertTrue(Host.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return withCover.getDrawable() != null;
        }));
        // No cover file was written for broken, so its row shows no image.
        assertNull(thumbnail(list, "broken").getDrawable());
    }

    @Test
    public void lastViewIsEmptiedOnlyPastHundredRows() throws Exception {
        addLastViews(100);
        runService();
        // Exactly 100 rows are kept.
        assertEquals(100, lastViews());
        addLastViews(1);
        runService();
        // The 101st row causes the whole table to be emptied.
        assertEquals(0, lastViews());
    }

    @Test
    public void aWrittenCoverIsKeptAndALaterPassCoversNewVideos() throws Exception {
        String first = video("a.mp4", "Movies", true);
        runService();
        // Overwriting the first cover with one byte shows whether the next pass rewrites it.
        Files.write(cover(first).toPath(), new byte[]{1});
        String second = video("b.mp4", "DCIM", true);
        runService();
        // The byte survives, so an existing cover file is skipped, while b, added since, gets its
        // own.
        assertArrayEquals(new byte[]{1}, Files.readAllBytes(cover(first).toPath()));
        assertTrue(cover(second).exists());
    }

    @Test
    public void tappingAVideoRowRecordsItInLastView() throws Exception {
        Uri uri = Host.addVideo(tmp.newFile("clip.mp4"), "Movies", 1000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AbsListView list = main.findViewById(R.id.grid);
        assertTrue(Host.idleUntil(() -> list.getCount() == 1));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        // With the app's player, the tap adds one last-view row.
        assertTrue(Host.idleUntil(() -> lastViews() == 1));
        // Without the app's own player the file goes to another app, and is recorded all the same.
        BaseDisplayActivity.isDefaultEnabled = false;
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
        assertTrue(Host.idleUntil(() -> lastViews() == 2));
        try (Cursor c = Host.app().getContentResolver().query(MediaContract.lastViewUri, new String[]{"track_id"}, null, null, null)) {
            while (c.moveToNext()) {
                // Both rows hold the media store row id of the tapped video.
                assertEquals(uri.getLastPathSegment(), c.getString(0));
            }
        }
    }

    /** Adds a video to the media store; a readable one has a frame the thumbnailer can take. */
    private String video(String name, String folder, boolean readable) throws Exception {
        Uri uri = Host.addVideo(tmp.newFile(name), folder, 2000);
        String path;
        try (Cursor c = Host.app().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            // The media store's DATA path is the key that the retriever metadata and covers are
            // filed under.
            path = c.getString(0);
        }
        if (readable) {
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "8");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "6");
            ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
            // The frame sits at 1,000,000 microseconds, which is 1 s, within the 2000 ms duration.
            ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        }
        return path;
    }

    private static File cover(String path) {
        // Covers live in the app's private covers directory, under a name derived from the video
        // path by ImageLoader.toCoverFileName.
        return new File(Host.app().getDir("covers", 0), ImageLoader.toCoverFileName(path));
    }

    private static void runService() {
        // Runs the service synchronously with a plain explicit intent.
        Robolectric.buildIntentService(SetupService.class, new Intent(Host.app(), SetupService.class)).create().handleIntent().destroy();
    }

    private static void addLastViews(int n) {
        for (int i = 0; i < n; i++) {
            SearchOrder viewed = new SearchOrder();
            // Titles run from 0 to n-1 with no repeats. Each call adds one row, as the count of
            // 100 in lastViewIsEmptiedOnlyPastHundredRows shows.
            viewed.setTitle("" + i);
            PlaylistManager.addLastView(Host.app(), viewed);
        }
    }

    private static int lastViews() {
        try (Cursor c = Host.app().getContentResolver().query(MediaContract.lastViewUri, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static ImageView thumbnail(AbsListView list, String title) {
        for (int i = 0; i < list.getCount(); i++) {
            // Builds each row afresh and matches on its title text.
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.title)).getText().toString())) {
                return row.findViewById(R.id.thumbnail);
            }
        }
        // A missing title fails the test, naming it.
        throw new AssertionError(title);
    }
}
