/*
 * Content provider over a SQLite file media.db with a favorite, a playlist and a last-viewed
 * table. A UriMatcher turns each URI into a code from 1 to 6. getTable maps that code to a table,
 * and isRow treats even codes as single-row URIs, whose numeric last segment rowSelection and
 * rowSelectionArgs add as an _id filter. query registers the URI on its cursor. insert, update and
 * delete notify that URI when rows change, so cursors from query are told to reload.
 */
package media.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Arrays;

public class MediaContract extends ContentProvider {

    private static final UriMatcher uriMatcher;

    /**
     * All public URIs below are built from this string, so resolver calls with them reach this
     * provider only if it is registered under the same authority.
     */
    private static final String AUTHORITIES = "tortemex.hdvideoplayer.authorities_my_provider";

    // Content URI models
    public static final Uri authorityUri = Uri.parse("content://" + AUTHORITIES + "/");

    public static final Uri favoriteUri = Uri.parse("content://" + AUTHORITIES + "/table_favorite");

    public static final Uri playlistUri = Uri.parse("content://" + AUTHORITIES + "/table_playlist");

    public static final Uri lastViewUri = Uri.parse("content://" + AUTHORITIES + "/table_last_view");

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        /*
        * favorite
        * */
        uriMatcher.addURI(AUTHORITIES, "table_favorite", 1);
        // "#" matches only a numeric segment; ".../table_favorite/abc" matches nothing and
        // getTable throws for it.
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

    private static final String DATABASE_NAME = "media.db";

    /**
     * Raising this number runs onUpgrade, which does nothing, so existing tables would keep their
     * old columns.
     */
    private static final int DATABASE_VERSION = 1;

    private DatabaseHelper dbHelper;

    /**
     * Creates the three tables on first use. position_video and position_playlist only serve as
     * sort keys for the favorite screen.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Rows store playlist_name as text instead of referring to table_playlist._id, so
            // PlaylistManager renames and deletes playlists by matching the name in both tables.
            db.execSQL("CREATE TABLE table_favorite ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "playlist_name TEXT, track_id TEXT, track_name TEXT, stream TEXT, "
                    + "publishedAt TEXT, artwork TEXT, channel_title TEXT, channel_id TEXT, "
                    + "track_duration TEXT, type TEXT, "
                    + "position_video INTEGER DEFAULT 0, position_playlist INTEGER DEFAULT 0)");
            db.execSQL("CREATE TABLE table_playlist ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT)");
            db.execSQL("CREATE TABLE table_last_view ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, track_id TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Only version 1 exists, so there is nothing to migrate.
        }
    }

    /**
     * Table named by the URI; odd codes mean the whole table, even codes one row of it.
     */
    private static String getTable(Uri uri) {
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                return "table_favorite";
            case 3:
            case 4:
                return "table_playlist";
            case 5:
            case 6:
                return "table_last_view";
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isRow(Uri uri) {
        // NO_MATCH is -1 and -1 % 2 is -1 in Java, so an unknown URI is never a row URI.
        return uriMatcher.match(uri) % 2 == 0;
    }

    /**
     * For a row URI, adds "_id = ?" to the selection, e.g. ".../table_playlist/7" with no
     * selection gives "_id = ?" and { "7" }.
     */
    private static String rowSelection(Uri uri, String selection) {
        if (!isRow(uri)) {
            return selection;
        }
        // The caller's selection is parenthesised so an OR in it stays inside: "a=1 OR b=2"
        // becomes "(a=1 OR b=2) AND _id = ?".
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] rowSelectionArgs(Uri uri, String[] selectionArgs) {
        if (!isRow(uri)) {
            return selectionArgs;
        }
        // The id is appended last to match the trailing "_id = ?". Arrays.copyOf gives a new
        // array, so the caller's array is unchanged; e.g. { "a" } with ".../7" gives { "a", "7" }.
        String[] args = selectionArgs == null
                ? new String[1] : Arrays.copyOf(selectionArgs, selectionArgs.length + 1);
        args[args.length - 1] = uri.getLastPathSegment();
        return args;
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens or creates the file only at the first getReadableDatabase or
        // getWritableDatabase call, so this does no disk work.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String table = getTable(uri);
        Cursor cursor = dbHelper.getReadableDatabase().query(table, projection,
                rowSelection(uri, selection), rowSelectionArgs(uri, selectionArgs),
                null, null, sortOrder);
        // Ties the cursor to this URI so the notifyChange calls in the write methods reach it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Returns the URI of the new row, or null when the insert failed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = getTable(uri);
        // SQLiteDatabase.insert returns -1 on error, which this method reports as null without
        // notifying.
        long rowId = dbHelper.getWritableDatabase().insert(table, null, values);
        if (rowId == -1) {
            return null;
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, rowId);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        int count = dbHelper.getWritableDatabase().update(table, values,
                rowSelection(uri, selection), rowSelectionArgs(uri, selectionArgs));
        // Observers are notified only when at least one row changed.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table = getTable(uri);
        int count = dbHelper.getWritableDatabase().delete(table,
                rowSelection(uri, selection), rowSelectionArgs(uri, selectionArgs));
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String table = getTable(uri);
        // E.g. ".../table_playlist/7" gives "vnd.android.cursor.item/vnd." plus the authority and
        // ".table_playlist".
        String kind = isRow(uri) ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        return kind + "vnd." + AUTHORITIES + "." + table;
    }
}
