/*
 * Drives the launch path in Robolectric against real media store rows and a local server. Two
 * videos go into Movies and splash.json lists two apps. The splash grid must show those app names
 * in file order, and after Start the main grid must list both videos by title.
 */
package tortemex.hdvideoplayer;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import splashserver.SplashServer;
import tortemex.hdvideoplayer.SplashExit19.Activity.Splash_activity;
import tortemex.hdvideoplayer.activity.MainActivity;

/** The start's path: from the launcher, the splash grid of the server's apps, then the videos. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void splashShowsTheAppsThenStartListsTheVideos() throws Exception {
        Host.installProviders();
        Host.addVideo(tmp.newFile("Beach day.mp4"), "Movies", 0);
        Host.addVideo(tmp.newFile("City lights.mp4"), "Movies", 0);
        File json = tmp.newFolder("json");
        Files.writeString(new File(json, "splash.json").toPath(), "{\"data\": ["
                + "{\"application_name\": \"Photo Frames\", \"application_link\": \"https://example.com/a\", \"icon\": \"a.png\"},"
                + "{\"application_name\": \"Music Player\", \"application_link\": \"https://example.com/b\", \"icon\": \"b.png\"}]}");
        // The server is stopped in finally, so a failed assertion doesn't leave it running for
        // later tests.
        SplashServer server = Host.startServer(json);
        try {
            Splash_activity splash = Start.openSplash();
            assertEquals("Photo Frames, Music Player", Start.texts(splash.findViewById(R.id.gvMoreApps), R.id.txtname));

            MainActivity main = Start.tapStart(splash);
            AbsListView list = main.findViewById(R.id.grid);
            // The videos arrive from a background load, so the looper runs until two rows exist;
            // on a ten-second timeout, the next assertion reports what was shown.
            Host.idleUntil(() -> list.getCount() == 2);
            assertEquals("Beach day, City lights", Start.texts(list, R.id.title));
        } finally {
            server.stop();
        }
    }
}
