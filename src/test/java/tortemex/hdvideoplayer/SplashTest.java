/*
 * Drives the splash screen, its options menu, the exit screen and the first-launch post through
 * Robolectric, against a local server that serves splash.json and exit.json from a temporary
 * folder. Each test builds its JSON with apps and item, hands it to serve, launches the splash and
 * then checks grids, started intents, toasts and the shared preferences that hold the cached JSON
 * and its fetch time. setUp saves the static URLs of SplashNetwork and AppConstants, and tearDown
 * restores them, stops the server and empties the static app lists. Without that, state written by
 * one test would carry into the next. Background work is awaited with Host.idleUntil or settle
 * before anything is asserted.
 */
package tortemex.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConstants;
import app.config.SplashNetwork;
import splashserver.SplashServer;
import tortemex.hdvideoplayer.SplashExit19.Activity.BackActivity;
import tortemex.hdvideoplayer.SplashExit19.Activity.Splash_activity;
import tortemex.hdvideoplayer.SplashExit19.Activity.WebActivity;
import tortemex.hdvideoplayer.SplashExit19.Model.CloseAllViewsDemo;

/** The splash, its options menu, the exit screen and the first-launch post, from the launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * Gives every serve call a fresh directory, which is deleted when the test ends.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by serve; it stays null in a test that never serves, and is set back to null by a test
     * that stops it early, which is why tearDown checks it.
     */
    private SplashServer server;
    /**
     * Copies of static URLs that launches can overwrite, as the developer URL is overwritten from
     * ac_link in splashJsonWithoutDataOrWithAnIncompleteItemFillsNoGrid; tearDown puts them back.
     */
    private String baseUrl, gcmUrl, developerUrl, blogUrl;

    @Before
    public void setUp() throws Exception {
        baseUrl = SplashNetwork.baseUrl;
        gcmUrl = AppConstants.gcmUrl;
        developerUrl = AppConstants.developerUrl;
        blogUrl = AppConstants.blogUrl;
        Host.installProviders();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
        SplashNetwork.baseUrl = baseUrl;
        AppConstants.gcmUrl = gcmUrl;
        AppConstants.developerUrl = developerUrl;
        AppConstants.blogUrl = blogUrl;
        // These six lists are static and are filled as the activities parse their JSON, so they
        // outlive an activity; clearing them stops one test's apps from showing up in another's
        // assertions, such as the appNames check.
        for (List<String> l : Arrays.asList(Splash_activity.appNames, Splash_activity.appLinks,
                Splash_activity.imageUrls, BackActivity.names, BackActivity.links, BackActivity.imageUrls)) {
            l.clear();
        }
    }

    @Test
    public void splashShowsFetchedAppsCachesThemAndOpensTappedLink() throws Exception {
        // Empty ac_link and privacy_link: only the app list matters here.
        String json = apps("", "", "Alpha", "Beta");
        serve(json, null);
        Splash_activity splash = Start.openSplash();
        GridView grid = splash.findViewById(R.id.gvMoreApps);
        assertEquals("Alpha, Beta", Start.texts(grid, R.id.txtname));
        // The fetched JSON is cached unchanged under splash1_json, in the preferences named after
        // the app name.
        assertEquals(json, store().getString("splash1_json", ""));
        // Polled rather than read once; hoursSinceFetch gives 0 once a fetch time within the last
        // hour is stored, and -1 while none can be parsed.
        assertTrue(Host.idleUntil(() -> hoursSinceFetch() == 0));

        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("https://apps.test/Beta", shadowOf(splash).getNextStartedActivity().getDataString());
        // The Facebook native ad goes through NativeAdCallback, which logs the offline failure.
        assertTrue(Host.idleUntil(() -> ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(l -> l.msg.startsWith("Native ad failed to load"))));
    }

    @Test
    public void menuOpensDeveloperPrivacyRateAndSharesBannerOnlineOnly() throws Exception {
        // Both links are set so that the More and Privacy items have somewhere to go.
        serve(apps("https://dev.test/", "https://privacy.test/", "Alpha"), null);
        Splash_activity splash = Start.openSplash();
        ShadowActivity shadow = shadowOf(splash);
        shadow.clickMenuItem(R.id.more);
        assertEquals("https://dev.test/", shadow.getNextStartedActivity().getDataString());
        shadow.clickMenuItem(R.id.privacy_policy);
        // The privacy item starts WebActivity, which is built from that intent to read the URL its
        // WebView loaded.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadow.getNextStartedActivity()).setup().get();
        assertEquals("https://privacy.test/", shadowOf((WebView) web.findViewById(R.id.wvPrivacyPolicy)).getLastLoadedUrl());
        shadow.clickMenuItem(R.id.rate);
        assertEquals(AppConstants.playStoreUrl, shadow.getNextStartedActivity().getDataString());

        shadow.clickMenuItem(R.id.share);
        // Share asks for a permission first; the request code and permissions recorded here are
        // answered by hand below.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        // A cancelled prompt gives empty results and shares nothing.
        shadow.clearNextStartedActivities();
        splash.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertNull(shadow.getNextStartedActivity());
        // 0 is PackageManager.PERMISSION_GRANTED, so this answer grants the first requested
        // permission.
        shadowOf(Host.app()).grantPermissions(request.requestedPermissions);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0});
        // The started intent carries the send intent under EXTRA_INTENT, as a chooser does.
        Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is a media store row; one row means the banner image was inserted.
        try (Cursor c = splash.getContentResolver().query((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), null, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        // A media store that can't take the image: the share says so and sends nothing.
        Robolectric.setupContentProvider(UnwritableMediaStore.class, MediaStore.AUTHORITY);
        shadow.clickMenuItem(R.id.share);
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        shadow.clearNextStartedActivities();
        // The returned network is not needed, since this test never comes back online.
        offline();
        // Only the items that need the network are checked offline; each toast is reset first so
        // that a stale toast can't pass the check.
        for (int id : new int[]{R.id.more, R.id.privacy_policy}) {
            ShadowToast.reset();
            shadow.clickMenuItem(id);
            assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
            assertNull(shadow.getNextStartedActivity());
        }
    }

    @Test
    public void backWithAppsOpensExitScreenWhoseButtonsCloseIt() throws Exception {
        String exit = apps("", "", "Exit1", "Exit2");
        // The splash list is not empty, which makes back open the exit screen instead of the
        // snackbar.
        serve(apps("", "", "Alpha"), exit);
        Splash_activity splash = Start.openSplash();
        splash.onBackPressed();
        Intent next = shadowOf(splash).getNextStartedActivity();
        BackActivity back = Robolectric.buildActivity(BackActivity.class, next).setup().get();
        GridView grid = back.findViewById(R.id.gridView);
        // The exit screen fetches its own list, so its grid fills later than the screen appears.
        assertTrue(Host.idleUntil(() -> grid.getAdapter() != null));
        assertEquals("Exit1, Exit2", Start.texts(grid, R.id.txtname));
        // The exit list is cached separately from the splash list, under exit_json.
        assertEquals(exit, store().getString("exit_json", ""));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals("https://apps.test/Exit2", shadowOf(back).getNextStartedActivity().getDataString());
        // The Google native ad for fl_adplaceholder fails offline and says so.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Thread.sleep(100);
        }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to load native ad: "));
        // The exit screen's buttons live in a dialog, found here as the latest one shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnClose).performClick();
        assertTrue(back.isFinishing());
        assertFalse(dialog.isShowing());

        // Opened again, it shows the cached list at once; its Exit button ends the app.
        server.stop();
        // Stopped and cleared so that tearDown skips it and the second exit screen can only fill
        // from exit_json.
        server = null;
        // Built from the same intent as the first exit screen.
        BackActivity again = Robolectric.buildActivity(BackActivity.class, next).setup().get();
        assertEquals("Exit1, Exit2", Start.texts(again.findViewById(R.id.gridView), R.id.txtname));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCloseAll).performClick();
        Intent close = shadowOf(again).getNextStartedActivity();
        assertEquals(CloseAllViewsDemo.class.getName(), close.getComponent().getClassName());
        // The flags must be exactly these two, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, close.getFlags());
        assertTrue(again.isFinishing());
        // CloseAllViewsDemo finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(CloseAllViewsDemo.class, close).setup().get().isFinishing());
    }

    @Test
    public void failedFetchCachesNothingAndBackTwiceWithinTwoSecondsExits() throws Exception {
        // Neither file is written, so both fetches get a 404.
        serve(null, null);
        // Built directly, because openSplash would wait for a grid that never fills here.
        Splash_activity splash = Robolectric.buildActivity(Splash_activity.class).setup().get();
        settle();
        assertEquals("", store().getString("splash1_json", ""));
        // No fetch time is stored either, so a failed fetch doesn't count as a fresh cache.
        assertEquals("", store().getString("time_of_get_app_splash", ""));
        assertNull(((GridView) splash.findViewById(R.id.gvMoreApps)).getAdapter());

        // With no apps, back shows the snackbar and starts nothing.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("click BACK again to exit", ((TextView) splash.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Trace: back at time t shows the snackbar; the back at t+2100 comes after the 2 s window,
        // so it only warns again; the back at t+4000 is 1900 ms after that warning, so the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void cacheYoungerThanSixHoursIsShownOlderIsRefetchedUnlessOffline() throws Exception {
        String cached = apps("", "", "Cached");
        serve(apps("", "", "Fresh"), null);
        // 359 minutes ago: hoursSinceFetch gives 5 (359 / 60 floored), still under six hours, so
        // the cached list is kept.
        cache(cached, 6 * 60 - 1);
        Splash_activity splash = launch();
        settle();
        assertEquals("Cached", Start.texts(splash.findViewById(R.id.gvMoreApps), R.id.txtname));
        // Still 5, so the launch kept the old fetch time and did not refetch.
        assertEquals(5, hoursSinceFetch());

        // Exactly 360 minutes is old enough, so Fresh is fetched and the fetch time is reset to 0.
        cache(cached, 6 * 60);
        GridView grid = launch().findViewById(R.id.gvMoreApps);
        assertTrue(Host.idleUntil(() -> Start.texts(grid, R.id.txtname).equals("Fresh")));
        assertTrue(Host.idleUntil(() -> hoursSinceFetch() == 0));

        // 420 minutes is stale, but offline the cached list is shown anyway.
        cache(cached, 7 * 60);
        offline();
        GridView offlineGrid = launch().findViewById(R.id.gvMoreApps);
        settle();
        assertEquals("Cached", Start.texts(offlineGrid, R.id.txtname));
    }

    @Test
    public void splashJsonWithoutDataOrWithAnIncompleteItemFillsNoGrid() throws Exception {
        serve(apps("", "", "Fresh"), null);
        // Cached as just fetched, so the launch reads this JSON rather than the served list; it
        // has no data array.
        cache("{\"ac_link\": \"https://dev.test/\"}", 0);
        Splash_activity splash = launch();
        settle();
        assertNull(((GridView) splash.findViewById(R.id.gvMoreApps)).getAdapter());
        // ac_link is applied even though no apps are parsed.
        assertEquals("https://dev.test/", AppConstants.developerUrl);
        splash.onBackPressed();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The middle item has no link or icon; the assertions show that parsing keeps Alpha, stops
        // at Beta and fills no grid.
        cache("{\"data\": [" + item("Alpha") + ", {\"application_name\": \"Beta\"}, " + item("Gamma") + "]}", 0);
        splash = launch();
        settle();
        assertNull(((GridView) splash.findViewById(R.id.gvMoreApps)).getAdapter());
        assertEquals(Arrays.asList("Alpha"), Splash_activity.appNames);
    }

    @Test
    public void firstLaunchPostsAppNameOnceOnlineAndRetriesAfterOfflineLaunch() throws Exception {
        serve(apps("", "", "Alpha"), null);
        // The first-launch flag is kept in the preferences named after the package, apart from the
        // cache store.
        SharedPreferences flags = Host.app().getSharedPreferences(Host.app().getPackageName(), Context.MODE_PRIVATE);
        // Keeps the live network info so that it can be restored below.
        NetworkInfo online = offline();
        launch();
        settle();
        assertTrue(server.posts().isEmpty());
        // An offline launch posts nothing and leaves gm at "0", so a later launch tries again.
        assertEquals("0", flags.getString("gm", ""));

        shadowOf(connectivity()).setActiveNetworkInfo(online);
        launch();
        assertTrue(Host.idleUntil(() -> server.posts().size() == 1));
        // The body is form-encoded: application_name= followed by the URL-encoded app name.
        assertEquals("application_name=" + URLEncoder.encode(Host.app().getString(R.string.app_name), "UTF-8"),
                server.posts().get(0));
        // A third launch posts nothing more, and gm is now "1".
        launch();
        settle();
        assertEquals(1, server.posts().size());
        assertEquals("1", flags.getString("gm", ""));
    }

    /** Gives each new image a row but no file to write, as without write access. */
    public static class UnwritableMediaStore extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert reports row 1 under the given uri, so the share gets a uri; with no
            // openFile override, the base ContentProvider throws FileNotFoundException when the
            // image is written.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** A splash/exit JSON with the given links and one app per name. */
    private static String apps(String acLink, String privacyLink, String... names) {
        // Names go into the JSON unescaped, so they must not hold quotes or backslashes.
        StringBuilder data = new StringBuilder();
        for (String name : names) {
            // Only the first item has no comma before it; apps("", "", "Alpha", "Beta") gives a
            // data array of the Alpha item, a comma, then the Beta item.
            data.append(data.length() == 0 ? "" : ", ").append(item(name));
        }
        return "{\"ac_link\": \"" + acLink + "\", \"privacy_link\": \"" + privacyLink + "\", \"data\": [" + data + "]}";
    }

    private static String item(String name) {
        return "{\"application_name\": \"" + name + "\", \"application_link\": \"https://apps.test/" + name
                + "\", \"icon\": \"" + name + ".png\"}";
    }

    /** Starts the stand-in with these files; null leaves a file out, so its GET answers 404. */
    private void serve(String splash, String exit) throws Exception {
        // A new folder on each call, so serving again never keeps an old file.
        File dir = tmp.newFolder();
        if (splash != null) {
            Files.write(new File(dir, "splash.json").toPath(), splash.getBytes("UTF-8"));
        }
        if (exit != null) {
            Files.write(new File(dir, "exit.json").toPath(), exit.getBytes("UTF-8"));
        }
        server = Host.startServer(dir);
    }

    private static Splash_activity launch() {
        return Robolectric.buildActivity(Splash_activity.class).setup().get();
    }

    private static SharedPreferences store() {
        // The cache store, named by the app_name string, holding splash1_json,
        // time_of_get_app_splash and exit_json.
        return Host.app().getSharedPreferences(Host.app().getString(R.string.app_name), Context.MODE_PRIVATE);
    }

    private static SimpleDateFormat format() {
        // Both writes the cached times and parses the times the splash stores, so the age tests
        // hold only while it matches the splash's pattern.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    }

    /** Puts a splash JSON in the cache as fetched the given minutes ago. */
    private static void cache(String json, int minutesAgo) {
        // Commit writes at once, so the launch that follows sees the cache; the long multiplier
        // keeps minutes times 60000 out of int overflow, e.g. 359 gives 21,540,000 ms.
        store().edit().putString("splash1_json", json).putString("time_of_get_app_splash",
                format().format(new Date(System.currentTimeMillis() - minutesAgo * 60000L))).commit();
    }

    private static long hoursSinceFetch() {
        try {
            // Integer division floors the age: 359 minutes gives 5. An empty or missing time makes
            // parse throw, which gives -1.
            return (System.currentTimeMillis() - format().parse(store().getString("time_of_get_app_splash", "")).getTime()) / 3600000;
        } catch (java.text.ParseException e) {
            return -1;
        }
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Takes the network away and returns the one there was. */
    private static NetworkInfo offline() {
        NetworkInfo online = connectivity().getActiveNetworkInfo();
        // With no active network, the app's online checks see it as offline.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        return online;
    }

    /** Lets a background fetch or post that may have started end and post its result. */
    private static void settle() throws InterruptedException {
        // A fixed 500 ms of real time for a background thread to finish, then idle runs whatever
        // it posted to the main looper; slow work may still be unfinished.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
