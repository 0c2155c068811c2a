package tortemex.hdvideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.config.AppConstants;
import app.config.SplashNetwork;
import splashserver.SplashServer;

/**
 * The host's part, which a device does and Robolectric does not: providers created before the app
 * runs, videos added to the media store as the scanner would, the server settings pointed at the
 * local stand-in, and the main looper run until a background job has posted its result.
 */
final class Host {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Creates every manifest provider now, as a device does before Application.onCreate. */
    @SuppressWarnings("unchecked")
    static void installProviders() throws Exception {
        PackageInfo pi = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo p : pi.providers) {
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(p.name), p.authority);
        }
        // Offline, the ads SDKs end their loads in an error once this service can't be bound.
        shadowOf(app()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // AsyncTask's serial executor lives as long as the JVM: MainActivity's 5-second LoadingTasks
        // would hold every later task (FirstLaunchTask's post) back into later tests. Each test
        // runs its tasks on the pool instead.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Adds a video to a top folder of the storage (Movies, DCIM, ...), which the media store takes
     * as its folder name, with the file at the path the media store gives it.
     */
    static Uri addVideo(File source, String folder, long durationMs) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, source.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, folder + "/");
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        values.put(MediaStore.Video.Media.SIZE, source.length());
        Uri uri = app().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = app().getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File target = new File(c.getString(0));
            target.getParentFile().mkdirs();
            Files.copy(source.toPath(), target.toPath());
        }
        return uri;
    }

    /** Starts the splash/exit stand-in on this machine and points the app's server settings at it. */
    static SplashServer startServer(File jsonDir) throws Exception {
        SplashServer server = new SplashServer(jsonDir, AppConstants.versionCode);
        SplashNetwork.baseUrl = server.start();
        AppConstants.gcmUrl = SplashNetwork.baseUrl + "first_launch";
        return server;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
