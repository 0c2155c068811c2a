/*
 * Checks how PlaylistManager keeps favourites and playlists in two provider tables, and reads the
 * results back through the content resolver. Results are compared as strings from
 * PlaylistsTest.column, which joins one column of every row with commas in _id order, so ",L"
 * means two rows, the first one empty. The last test calls the provider directly to pin down how
 * it tells a table URI from a row URI.
 */
package tortemex.hdvideoplayer;

import static org.junit.Assert.*;
import static media.provider.MediaContract.*;
import static tortemex.hdvideoplayer.PlaylistsTest.column;
import static tortemex.hdvideoplayer.PlaylistsTest.track;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.settings.SearchOrder;
import media.provider.PlaylistManager;

/** The rules PlaylistManager and the app's provider rest on. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {
    private ContentResolver resolver;

    @Before
    public void setUp() throws Exception {
        Host.installProviders();
        resolver = Host.app().getContentResolver();
    }

    @Test
    public void addToPlaylistAndReadMediaItemMapTheSameColumns() {
        SearchOrder in = new SearchOrder();
        in.setTitle("a");
        in.setUrl("b");
        in.setSource("c");
        in.setDate("d");
        in.setCategory("e");
        in.setAuthor("f");
        in.setSummary("g");
        in.setNote("h");
        in.setTag("i");
        // Nine distinct letters make any swapped column show up. After the playlist name P, title
        // lands in track_id, url in track_name, source in stream, date in type, and so on to tag
        // in track_duration.
        assertTrue(PlaylistManager.addToPlaylist(Host.app(), in, "P"));
        String stored = "";
        for (String col : new String[]{"playlist_name", "track_id", "track_name", "stream", "type", "artwork",
                "channel_id", "channel_title", "publishedAt", "track_duration"}) {
            stored += column(favoriteUri, col);
        }
        assertEquals("Pabcdefghi", stored);
        try (Cursor c = resolver.query(favoriteUri, null, null, null, null)) {
            c.moveToFirst();
            // readMediaItem reads the same columns back, so the round trip yields the letters in
            // setter order.
            SearchOrder out = PlaylistManager.readMediaItem(c);
            assertEquals("abcdefghi", out.getTitle() + out.getUrl() + out.getSource() + out.getDate()
                    + out.getCategory() + out.getAuthor() + out.getSummary() + out.getNote() + out.getTag());
        }
    }

    @Test
    public void renameAndDeleteNeedARowInBothTables() {
        PlaylistManager.createPlaylist(Host.app(), "Empty");
        PlaylistManager.addToPlaylist(Host.app(), track("1", "x"), "Orphan");
        // Orphan exists only as a favourite's playlist_name, with no playlist row. Both calls
        // report false and leave that name in place.
        assertFalse(PlaylistManager.renamePlaylist(Host.app(), "Orphan", "O2"));
        assertFalse(PlaylistManager.deletePlaylist(Host.app(), "Orphan"));
        assertEquals("Orphan", column(favoriteUri, "playlist_name"));
        // Empty has a playlist row but no favourites. The last assertion finds the playlist table
        // empty although both calls returned false, so false does not mean nothing changed.
        assertFalse(PlaylistManager.renamePlaylist(Host.app(), "Empty", "E2"));
        assertFalse(PlaylistManager.deletePlaylist(Host.app(), "E2"));
        assertEquals("", column(playlistUri, "playlist_name"));
    }

    @Test
    public void removePlaylistEntriesDetachesItsFavourites() {
        PlaylistManager.createPlaylist(Host.app(), "K");
        PlaylistManager.addToPlaylist(Host.app(), track("1", "x"), "K");
        PlaylistManager.addToPlaylist(Host.app(), track("2", "y"), "L");
        assertTrue(PlaylistManager.removePlaylistEntries(Host.app(), "K"));
        assertEquals("", column(playlistUri, "playlist_name"));
        // K's favourite survives with an empty playlist_name, which is the empty first field,
        // while L's favourite is untouched.
        assertEquals(",L", column(favoriteUri, "playlist_name"));
    }

    @Test
    public void uriMatcherTellsTablesFromRows() {
        for (Uri table : new Uri[]{favoriteUri, playlistUri, lastViewUri}) {
            String type = "/vnd.tortemex.hdvideoplayer.authorities_my_provider." + table.getLastPathSegment();
            // The type ends in the table's last path segment. It is dir for the table URI and item
            // once a row id is appended.
            assertEquals("vnd.android.cursor.dir" + type, resolver.getType(table));
            assertEquals("vnd.android.cursor.item" + type, resolver.getType(Uri.withAppendedPath(table, "3")));
        }
        PlaylistManager.createPlaylist(Host.app(), "A");
        Uri b = resolver.insert(playlistUri, values("B"));
        // The row URI b limits update and delete to row B, so A never changes.
        assertEquals(1, resolver.update(b, values("C"), null, null));
        assertEquals("A,C", column(playlistUri, "playlist_name"));
        assertEquals(1, resolver.delete(b, null, null));
        assertEquals("A", column(playlistUri, "playlist_name"));
        try {
            // A row segment that is not a number matches no pattern, so the provider throws.
            resolver.query(Uri.withAppendedPath(playlistUri, "x"), null, null, null, null);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    private static ContentValues values(String playlist) {
        ContentValues v = new ContentValues();
        v.put("playlist_name", playlist);
        return v;
    }
}
