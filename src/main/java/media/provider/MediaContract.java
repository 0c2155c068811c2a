package media.provider;

import android.content.ContentProvider;
import android.content.UriMatcher;
import android.net.Uri;

public class MediaContract extends ContentProvider {

    private static final UriMatcher uriMatcher;

    private static final String AUTHORITIES = "tortemex.hdvideoplayer.authorities_my_provider";

    // Content URI models
    public static final Uri authorityUri = Uri.parse("content://" + AUTHORITIES + "/");

    public static final Uri favoriteUri = Uri.parse("content://" + AUTHORITIES + "/table_favorite");

    public static final Uri playlistUri = Uri.parse("content://" + AUTHORITIES + "/table_playlist");

    public static final Uri lastViewUri = Uri.parse("content://" + AUTHORITIES + "/table_last_view");

    static {
        // Unmatched URIs resolve to NO_MATCH. Each table gets an odd code for the whole table and
        // the next even code for a single row, where # matches only a numeric path segment.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        /*
        * favorite
        * */
        uriMatcher.addURI(AUTHORITIES, "table_favorite", 1);
        uriMatcher.addURI(AUTHORITIES, "table_favorite/#", 2);

        /*
        * playlist table.
        * */
        uriMatcher.addURI(AUTHORITIES, "table_playlist", 3);
        uriMatcher.addURI(AUTHORITIES, "table_playlist/#", 4);

        /*
        * last viewed.
        * */
        uriMatcher.addURI(AUTHORITIES, "table_last_view", 5);
        uriMatcher.addURI(AUTHORITIES, "table_last_view/#", 6);
    }

}
