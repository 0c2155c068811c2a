/*
 * Shared base for the video fragments. It picks a list or grid layout from a global mode and swaps
 * fragments into the main container. It also opens a video in one of two ways: with the whole
 * cursor as a playlist in VideoPlayerActivity, or as a single row's path handed to
 * MediaUtils.openFile. openVideoAt reads MediaStore video columns and openTrackAt reads
 * favorite-table columns, and both fill SearchOrder fields in the same slots PlaylistManager uses
 * when storing favorites. The static BaseDisplayActivity.isDefaultEnabled flag, read at call time,
 * decides which path runs.
 */
package app.video.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

import app.settings.SearchOrder;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.player_video.VideoPlayerActivity;
import tortemex.hdvideoplayer.utils.MediaUtils;

public class BaseFragment extends Fragment {

    /**
     * Method to set the default value for is layout to display.
     *
     * @return id of layout.
     */
    protected int getLayoutId() {
        // layoutMode 0 to 3 selects the list or a 2-, 3- or 4-column grid. Any other value falls
        // back to the list layout.
        int id;
        switch (BaseDisplayActivity.layoutMode) {
            case 0:
                id = R.layout.fragment_list;
                break;
            case 1:
                id = R.layout.fragment_grid_2;
                break;
            case 2:
                id = R.layout.fragment_grid_3;
                break;
            case 3:
                id = R.layout.fragment_grid_4;
                break;

            default:
                id = R.layout.fragment_list;
                break;
        }
        return id;
    }

    /**
     * Simple name of the runtime subclass, e.g. "FolderFragment" for a FolderFragment, so each
     * subclass gets its own tag without declaring one.
     */
    protected final String logTag = getClass().getSimpleName();

    /**
     * Open video with actually choosed index.
     *
     * @param context
     * @param c
     * @param video_index
     * @param openChooser
     */
    protected void openVideoAt(Context context, Cursor c, int video_index, boolean openChooser) {

        String videoPath = c.getString(c.getColumnIndex(MediaStore.Video.Media.DATA));
        // Column indices are looked up once here and reused for every row in the loop below.
        int colData = c.getColumnIndex(MediaStore.Video.Media.DATA);

        int colId = c.getColumnIndex(MediaStore.Video.Media._ID);

        int colTitle = c.getColumnIndex(MediaStore.Video.Media.TITLE);
        int colBucketId = c.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
        int colBucketName = c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int colDuration = c.getColumnIndex(MediaStore.Video.Media.DURATION);
        int colDateAdded = c.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
        // With the flag set, every row of the cursor becomes a playlist entry and the player is
        // told where to start; otherwise only the cursor's current row is used.
        if (BaseDisplayActivity.isDefaultEnabled) {
            ArrayList<SearchOrder> playlist = new ArrayList<>();
            // Starts from the first row whatever row the caller was on, and the loop leaves the
            // cursor past its last row, so a caller reusing this cursor must reposition it.
            if (c != null && c.moveToFirst()) {
                do {
                    String path = c.getString(colData);
                    String mediaId = c.getString(colId);
                    String title = c.getString(colTitle);
                    String bucketId = c.getString(colBucketId);
                    String bucketName = c.getString(colBucketName);
                    long duration = c.getLong(colDuration);
                    long dateAdded = c.getLong(colDateAdded);
                    SearchOrder sp = new SearchOrder();
                    // Width and height are read only on API 16 and up; on older versions the extra
                    // stays unset. A 1920 by 1080 video gives "1920_1080".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int widthColumn = c.getColumnIndex(MediaStore.Video.Media.WIDTH);
                        int heightColumn = c.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                        String resolution = c.getInt(widthColumn) + "_" + c.getInt(heightColumn);
                        sp.setExtra(resolution);
                    }
                    // MediaStore DURATION is in milliseconds, so 125000 becomes 125 seconds before
                    // formatting.
                    sp.setTag(MediaUtils.formatDuration(duration / 1000));
                    sp.setNote(MediaUtils.formatDate(dateAdded));
                    // The media id goes into title and the display title into url, the same slots
                    // addToPlaylist writes to track_id and track_name, so MediaStore rows and
                    // favorite rows look alike to the player.
                    sp.setTitle(mediaId);
                    sp.setUrl(title);
                    sp.setSummary(bucketName);
                    sp.setAuthor(bucketId);
                    sp.setSource(path);
                    sp.setDate("media");
                    playlist.add(sp);
                } while (c.moveToNext());
                // video_index is the start position in the full list, so it counts rows from the
                // cursor's first row.
                startActivity(new Intent(context, VideoPlayerActivity.class)//
                        .putParcelableArrayListExtra("EXTRA_VIDEOS", (ArrayList<? extends android.os.Parcelable>) playlist)
                        .putExtra("EXTRA_POSITION", video_index));
                // Only the entry at video_index has its cover saved, and only when openChooser is
                // true.
                SearchOrder sp = playlist.get(video_index);
                if (openChooser) {
                    MediaUtils.saveCoverAsync(context,sp);
                }
                return;
            }

            // Reached only with a null or empty cursor, so the player gets an empty list; the get
            // below then throws on the empty list and the catch skips the cover.
            startActivity(new Intent(context, VideoPlayerActivity.class) //
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", (ArrayList<? extends android.os.Parcelable>) playlist)
                    .putExtra("EXTRA_POSITION", video_index));
            try {
                SearchOrder sp = playlist.get(video_index);
                if (openChooser) {
                    MediaUtils.saveCoverAsync(context,sp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Builds one entry from the cursor's current row with the same field mapping as the
            // loop above.
            String bucketId = c.getString(colBucketId);
            String bucketName = c.getString(colBucketName);
            videoPath = c.getString(colData);
            String mediaId = c.getString(colId);
            String title = c.getString(colTitle);
            long duration = c.getLong(colDuration);
            long dateAdded = c.getLong(colDateAdded);
            SearchOrder sp = new SearchOrder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int widthColumn = c.getColumnIndex(MediaStore.Video.Media.WIDTH);
                int heightColumn = c.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                String resolution = c.getInt(widthColumn) + "_" + c.getInt(heightColumn);
                sp.setExtra(resolution);
            }
            sp.setTag(MediaUtils.formatDuration(duration / 1000));
            sp.setNote(MediaUtils.formatDate(dateAdded));
            sp.setTitle(mediaId);
            sp.setUrl(title);
            sp.setSummary(bucketName);
            sp.setAuthor(bucketId);
            sp.setSource(videoPath);
            sp.setDate("media");

            // The cover save is wrapped so that an exception there still lets the file open below.
            try {
                if (openChooser) {
                    MediaUtils.saveCoverAsync(context,sp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only the path reaches openFile; the SearchOrder built here serves only the cover
            // save.
            MediaUtils.openFile(getActivity(), videoPath);
        }
    }

    /**
     * Replace the fragment
     *
     * @param fragment
     */
    protected void replaceFragment(Fragment fragment) {
        // A null fragment is ignored instead of being passed to the transaction.
        if (null == fragment) {
            return;
        }

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces whatever fragment sits in R.id.mainLayout; no back stack entry is added, so
        // Back does not return to the old fragment.
        ft.replace(R.id.mainLayout, fragment);
        // commit() only schedules the change; it is applied later on the main thread, not before
        // this method returns.
        ft.commit();
    }

    /**
     * Same two paths as openVideoAt, but for a cursor over table_favorite. Columns are looked up
     * by name on every row, and stored strings are copied as they are, with no duration or date
     * formatting.
     */
    protected void openTrackAt(Context context, Cursor cursor, int video_index, boolean openChooser) {
        String videoPath;

        if (BaseDisplayActivity.isDefaultEnabled) {
            ArrayList<SearchOrder> playlist = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String videoId = cursor.getString(cursor.getColumnIndex("track_id"));
                    String title = cursor.getString(cursor.getColumnIndex("track_name"));
                    videoPath = cursor.getString(cursor.getColumnIndex("stream"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                    String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
                    String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));
                    SearchOrder sp = new SearchOrder();
                    sp.setDate("media");
                    sp.setTitle(videoId);
                    // Entries read from the favorite table are marked enabled; openVideoAt never
                    // calls setEnabled.
                    sp.setEnabled(true);
                    sp.setTag(duration);
                    sp.setSource(videoPath);
                    // The stored type replaces the "media" value set just above.
                    sp.setDate(type);
                    sp.setCategory(artwork);
                    sp.setUrl(title);
                    sp.setAuthor(channelId);
                    sp.setSummary(channelTitle);
                    sp.setNote(publishedAt);
                    playlist.add(sp);
                } while (cursor.moveToNext());
                startActivity(new Intent(context, VideoPlayerActivity.class) //
                        .putParcelableArrayListExtra("EXTRA_VIDEOS", (ArrayList<? extends android.os.Parcelable>) playlist)//
                        .putExtra("EXTRA_POSITION", video_index));
                SearchOrder sp = playlist.get(video_index);
                if (openChooser) {
                    MediaUtils.saveCoverAsync(context,sp);
                }
                return;
            }

            // As in openVideoAt, reached only with a null or empty cursor.
            startActivity(new Intent(context, VideoPlayerActivity.class).//
                    putParcelableArrayListExtra("EXTRA_VIDEOS", (ArrayList<? extends android.os.Parcelable>) playlist)
                    .putExtra("EXTRA_POSITION", video_index));
            try {
                SearchOrder sp = playlist.get(video_index);
                if (openChooser) {
                    MediaUtils.saveCoverAsync(context,sp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Reads only the cursor's current row, so the caller must already have positioned it
            // on the chosen track.
            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String videoId = cursor.getString(cursor.getColumnIndex("track_id"));
            String title = cursor.getString(cursor.getColumnIndex("track_name"));
            videoPath = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));

            SearchOrder sp = new SearchOrder();
            sp.setDate("media");
            sp.setTitle(videoId);
            sp.setEnabled(true);
            sp.setTag(duration);
            sp.setSource(videoPath);
            sp.setDate(type);
            sp.setCategory(artwork);
            sp.setUrl(title);
            sp.setAuthor(channelId);
            sp.setSummary(channelTitle);
            sp.setNote(publishedAt);
            try {
                if (openChooser) {
                    MediaUtils.saveCoverAsync(context,sp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaUtils.openFile(getActivity(), videoPath);
        }
    }
}
