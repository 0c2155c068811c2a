/*
 * Tests the player and a video's row menu from the main screen's list. Before each test, Alpha is
 * added under Movies and Beta under DCIM, the main screen is built and the test waits until its
 * list shows both rows. In list order, row 0 is Alpha and row 1 is Beta. Each test then opens a
 * screen from an intent started by another and rebuilds it with Robolectric, using player and
 * rowMenu.
 */
package tortemex.hdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.activity.MainActivity;
import tortemex.hdvideoplayer.activity.MenuActivitymain;
import tortemex.hdvideoplayer.player_video.VideoPlayerActivity;

/** The player and a video's row menu, reached from the All Video list of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenuTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MainActivity main;
    private AbsListView list;

    @Before
    public void openAllVideos() throws Exception {
        Host.installProviders();
        // These BaseDisplayActivity fields are static and outlive a test in the same JVM, so they
        // are set before each build.
        BaseDisplayActivity.isDefaultEnabled = true;
        BaseDisplayActivity.layoutMode = 0;
        Host.addVideo(tmp.newFile("Alpha.mp4"), "Movies", 60000);
        Host.addVideo(tmp.newFile("Beta.mp4"), "DCIM", 60000);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.grid);
        // The list may not be found yet, hence the null check inside the wait.
        assertTrue(Host.idleUntil(() -> list != null && list.getCount() == 2));
    }

    private static VideoPlayerActivity player(Activity from) {
        // Builds the player from the next intent that the given activity started, so it must be
        // called right after the action that starts the player.
        return Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String title(VideoPlayerActivity player) {
        return ((TextView) player.findViewById(R.id.tv_title)).getText().toString();
    }

    /** Taps the menu button of the given row and opens the menu it starts. */
    private MenuActivitymain rowMenu(int row) {
        list.getAdapter().getView(row, null, list).findViewById(R.id.menuButton).performClick();
        return Robolectric.buildActivity(MenuActivitymain.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tappingAVideoPlaysItWithTheListAround() {
        // Position 1 is Beta, so Beta must be the title and its DCIM path the video URI.
        list.performItemClick(null, 1, 0);
        VideoPlayerActivity player = player(main);
        assertEquals("Beta", title(player));
        assertTrue(shadowOf((VideoView) player.findViewById(R.id.videoview)).getVideoURIString().contains("/DCIM/Beta"));
        // Going back to Alpha shows that the player received the whole list, not just the tapped
        // video.
        player.findViewById(R.id.iv_prev).performClick();
        assertEquals("Alpha", title(player));
    }

    @Test
    public void rowMenuOpenPlaysThatVideo() {
        MenuActivitymain menu = rowMenu(1);
        menu.findViewById(R.id.menuOpenVideo).performClick();
        assertEquals("Beta", title(player(menu)));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void rowMenuShareSendsTheFileOrSaysItCannot() {
        // No activity handles a video send yet, so sharing shows the cannot_share toast.
        rowMenu(0).findViewById(R.id.menuShareLink).performClick();
        assertEquals(main.getString(R.string.cannot_share), ShadowToast.getTextOfLatestToast());
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "some.sharer";
        sharer.activityInfo.name = "some.sharer.Send";
        // Registers one handler for a video send, so the second try finds it and starts the share.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("video/*"), sharer);
        MenuActivitymain menu = rowMenu(0);
        menu.findViewById(R.id.menuShareLink).performClick();
        Intent send = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream must be Alpha's file in Movies, the video of row 0.
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().contains("/Movies/Alpha"));
    }
}
