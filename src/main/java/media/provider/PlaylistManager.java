package media.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import app.settings.SearchOrder;
import tortemex.hdvideoplayer.app.HdVideoApp;

/**
 * Static helpers that write favorites, playlists and last-viewed rows through the content resolver
 * and report the outcome as a boolean. Most of them catch exceptions and return false instead of
 * throwing.
 */
public class PlaylistManager {



    /**
     * Method used to read database and create object.
     *
     * @param cursor
     *            : the cursor object
     * @return Object
     */
    public static SearchOrder readMediaItem(Cursor cursor) {
        // Columns are stored under SearchOrder fields with other names: track_id goes to title,
        // track_name to url, stream to source, type to date, artwork to category, channel_id to
        // author, channel_title to summary, publishedAt to note and track_duration to tag.
        // addToPlaylist writes the same mapping back, so the two must change together.
        SearchOrder item = new SearchOrder();
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
        String trackId = cursor.getString(cursor.getColumnIndex("track_id"));
        String trackName = cursor.getString(cursor.getColumnIndex("track_name"));
        String stream = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
        String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
        item.setTitle(trackId);
        item.setEnabled(true);
        item.setTag(duration);
        item.setSource(stream);
        item.setDate(type);
        item.setCategory(artwork);
        item.setUrl(trackName);
        item.setAuthor(channelId);
        item.setSummary(channelTitle);
        item.setNote(publishedAt);
        return item;
    }

    /**
     * Stores only the track id. An exception or a null URI from insert both count as failure.
     */
    public static boolean addLastView(Context context, SearchOrder bean) {
        boolean isDone = true;
        Uri returnUri;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put("track_id", bean.getTitle());
        try {
            returnUri = resolver.insert(MediaContract.lastViewUri, values);
        } catch (Exception e) {
            e.printStackTrace();
            returnUri = null;
        }

        if (returnUri == null) {
            isDone = false;
        }

        return isDone;
    }

    /**
     * Add video into playlist
     *
     * @param context
     * @param bean
     *            : object
     * @return boolean value
     */
    public static boolean addToPlaylist(Context context, SearchOrder bean, String playlistName) {
        ContentResolver resolver = context.getContentResolver();

        // create content values object.
        ContentValues values = new ContentValues();
        // put values
        values.put("playlist_name", playlistName);
        // This is the inverse of the column mapping in readMediaItem; keep the two in step.
        values.put("track_id", bean.getTitle());
        values.put("track_name", bean.getUrl());
        values.put("stream", bean.getSource());
        values.put("publishedAt", bean.getNote());
        values.put("artwork", bean.getCategory());
        values.put("channel_title", bean.getSummary());
        values.put("channel_id", bean.getAuthor());
        values.put("track_duration", bean.getTag());
        values.put("type", bean.getDate());
        boolean isDone = false;
        try {
            Uri returnUri = resolver.insert(MediaContract.favoriteUri, values);
            if (returnUri != null) {
                isDone = true;
            }
            // The in-memory record and the refresh broadcast follow only a successful insert, so
            // listeners are not told about a row that was never written.
            if (isDone) {
                HdVideoApp.getInstance().addRecord(bean);
                context.sendBroadcast(
                        new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDone;
    }




    /**
     * Create playlist
     *
     * @param context
     * @param name
     *            : playlist name
     * @return true if successfully added, false on failure
     */
    public static boolean createPlaylist(Context context, String name) {
        boolean ret = false;
        // create content resolver object
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues(1);
        values.put("playlist_name", name);

        try {
            Uri returnUri = resolver.insert(MediaContract.playlistUri, values);
            // A null URI means nothing was added. Exceptions are swallowed and also give false.
            ret = (returnUri != null);

        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Delete video from device
     *
     * @param context
     * @param videoId
     *            : video id
     * @param videopath
     *            : video path
     * @return true if successfully deleted, false on failure
     */
    public static boolean deleteMedia(Context context, String videoId, String videopath) {

        boolean ret;

        // The file is removed first. The MediaStore row is deleted only if the file existed and
        // its deletion succeeded, so a missing file leaves the index entry untouched and returns
        // false.
        ret = deleteFile(videopath);

        if (ret) {

            ContentResolver cr = context.getContentResolver();
            String where = MediaStore.Video.Media._ID + "=?";

            if (cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, where, new String[] { videoId }) > 0) {
                ret = true;
            } else {
                ret = false;
            }
            // Favorites are cleared only after the MediaStore row is gone. The result of
            // removeFavorite does not change the return value.
            if (ret) {
                // remove media from favorite
                removeFavorite(context, videoId);
            }
        }

        return ret;

    }

    /**
     * Delete file.
     *
     * @return true if the file existed and was deleted
     */
    private static boolean deleteFile(String filepath) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }

        File videofile = new File(filepath);

        if (videofile.exists()) {
            return videofile.delete();
        }

        return false;
    }


    public static boolean setPlaylistName(Context context, SearchOrder saveBean, String playlistName) {
        ContentResolver resolver = context.getContentResolver();

        // create content values object.
        ContentValues values = new ContentValues();
        // put values
        values.put("playlist_name", playlistName);

        boolean ret = false;
        try {
            // Moves every favorite row with this track id into the given playlist. Returns true if
            // at least one row changed.
            int rowsUpdated = resolver.update(MediaContract.favoriteUri, values,
                    "track_id = ?", new String[] { saveBean.getTitle() });
            if (rowsUpdated > 0) {
                ret = true;
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * push off media from database
     *
     * @param context
     * @param videoId
     * @return true if successfully removed, false on failure
     */
    public static boolean removeFavorite(Context context, String videoId) {
        boolean ret = false;
        try {
            Log.i("removeFavorite", videoId + "");
            int rowsDeleted = context.getContentResolver().delete(MediaContract.favoriteUri,
                    "track_id = ?", new String[] { videoId + "" });

            if (rowsDeleted > 0) {
                ret = true;
            }

            if (ret) {
                HdVideoApp.getInstance().removeEntry(videoId);
                context.sendBroadcast(
                        new Intent("ACTION_UPDATE_MAIN_FAVORITE").putExtra("update_adapter", true));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Method for playlist rename method.
     *
     * @param context
     * @param oldName
     * @param newName
     * @return true if both the playlist and its favorites were renamed
     */
    public static boolean renamePlaylist(Context context, String oldName, String newName) {
        boolean retval = false;
        // A null or empty new name returns false without touching either table.
        if (newName != null && newName.length() > 0) {

            final ContentResolver resolver = context.getContentResolver();
            final ContentValues values = new ContentValues(1);
            values.put("playlist_name", newName);
            String where = "playlist_name = ?";
            String[] selectionArgs = { oldName };
            // update playlist name
            int result = resolver.update(MediaContract.playlistUri, values, where, selectionArgs);

            // Favorite rows are renamed only after the playlist row matched. The method returns
            // true only if both updates changed at least one row, so a playlist with no favorites
            // is renamed but still reports false.
            if (result > 0) {
                // update playlist name on favorite table
                result = resolver.update(MediaContract.favoriteUri, values, where, selectionArgs);

                if (result > 0) {
                    retval = true;
                }
            }
        }
        return retval;
    }

    /**
     * Method for delete playlist.
     *
     * @param context
     * @param name
     * @return true if the playlist and its favorites were deleted
     */
    public static boolean deletePlaylist(Context context, String name) {
        boolean retval = false;
        if (TextUtils.isEmpty(name)) {
            return retval;
        }
        // content resolver
        ContentResolver resolver = context.getContentResolver();
        // selection args
        String where = "playlist_name = ? ";
        String[] selectionArgs = { name };
        // delete playlist
        int result = resolver.delete(MediaContract.playlistUri, where, selectionArgs);
        // Favorites are deleted only after the playlist row was deleted. Returns true only if both
        // deletes removed at least one row.
        if (result > 0) {
            // delete from favorite
            result = resolver.delete(MediaContract.favoriteUri, where, selectionArgs);
            if (result > 0) {
                retval = true;
            }
        }
        return retval;
    }

    public static boolean removePlaylistEntries(Context context, String name) {
        boolean retval = false;
        if (TextUtils.isEmpty(name)) {
            return retval;
        }
        // content resolver
        ContentResolver resolver = context.getContentResolver();
        // selection args
        String where = "playlist_name = ? ";
        String[] selectionArgs = { name };
        // The playlist row is read before it is deleted; the loop below runs once per row found.
        Cursor cursor = resolver.query(MediaContract.playlistUri, null, where, selectionArgs, null);
        boolean found = cursor != null && cursor.moveToFirst();
        // delete playlist
        int result = resolver.delete(MediaContract.playlistUri, where, selectionArgs);
        // At this point true reflects only the playlist delete. The loop below overwrites it with
        // the result of each favorite update.
        if (result > 0) {
            retval = true;
        }

        // The same favorite update runs once for every playlist row found above. With no rows, the
        // favorite table is not changed.
        if (found) {
            do {
                try {
                    // clear the playlist name on favorite entries
                    ContentValues values = new ContentValues();
                    // An empty playlist name detaches favorites from the playlist but keeps the
                    // rows.
                    values.put("playlist_name", "");
                    result = resolver.update(MediaContract.favoriteUri, values, where, selectionArgs);
                    retval = result > 0;
                } catch (Exception e) {

                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return retval;
    }

}
