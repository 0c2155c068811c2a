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

/**
 * Shared base for the video screens. It picks the layout from the theme and builds SearchOrder
 * lists from cursors to start playback.
 */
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
     * Holds the simple name of the runtime subclass, so each subclass logs under its own name.
     */
    protected final String logTag = getClass().getSimpleName();

    /**
     * Open video with actually choosed index.
     *
     * @param context
     * @param cursor
     * @param videoIndex
     * @param saveCover
     */
    protected void openVideoAt(Context context, Cursor cursor, int videoIndex, boolean saveCover) {

        String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // Column indices are looked up once here and reused for every row in the loop.
        int colData = cursor.getColumnIndex(MediaStore.Video.Media.DATA);

        int colId = cursor.getColumnIndex(MediaStore.Video.Media._ID);

        int colTitle = cursor.getColumnIndex(MediaStore.Video.Media.TITLE);
        int colBucketId = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
        int colBucketName = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int colDuration = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
        int colDateAdded = cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED);
        // When isDefaultEnabled, the whole cursor becomes a playlist and videoIndex picks the
        // starting entry. Otherwise only the cursor's current row is built and handed to
        // MediaUtils.openFile.
        if (BaseDisplayActivity.isDefaultEnabled) {
            ArrayList<SearchOrder> playlist = new ArrayList<>();
            // The cursor is moved back to its first row, so its previous position is lost.
            // videoIndex must lie in 0..count-1, because playlist.get below is not guarded.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(colData);
                    String mediaId = cursor.getString(colId);
                    String title = cursor.getString(colTitle);
                    String bucketId = cursor.getString(colBucketId);
                    String bucketName = cursor.getString(colBucketName);
                    long duration = cursor.getLong(colDuration);
                    long dateAdded = cursor.getLong(colDateAdded);
                    SearchOrder item = new SearchOrder();
                    // Width and height are read only on API 16 and above; on older releases extra
                    // stays unset. For example, 1920 by 1080 is stored as "1920_1080".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int widthColumn = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                        int heightColumn = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                        String resolution = cursor.getInt(widthColumn) + "_" + cursor.getInt(heightColumn);
                        item.setExtra(resolution);
                    }
                    // DURATION is in milliseconds, so dividing by 1000 gives whole seconds. For
                    // example, 125400 becomes 125.
                    item.setTag(MediaUtils.formatDuration(duration / 1000));
                    item.setNote(MediaUtils.formatDate(dateAdded));
                    item.setTitle(mediaId);
                    item.setUrl(title);
                    item.setSummary(bucketName);
                    item.setAuthor(bucketId);
                    item.setSource(path);
                    // The date field carries the type tag "media" here, not a date.
                    item.setDate("media");
                    playlist.add(item);
                } while (cursor.moveToNext());
                startActivity(new Intent(context, VideoPlayerActivity.class)//
                        .putParcelableArrayListExtra("EXTRA_VIDEOS", playlist)
                        .putExtra("EXTRA_POSITION", videoIndex));
                SearchOrder item = playlist.get(videoIndex);
                if (saveCover) {
                    MediaUtils.saveCoverAsync(context,item);
                }
                return;
            }

            // Reached only when the cursor is null or empty, so the list sent is empty. The lookup
            // below is wrapped in try because any index fails on an empty list.
            startActivity(new Intent(context, VideoPlayerActivity.class) //
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", playlist)
                    .putExtra("EXTRA_POSITION", videoIndex));
            try {
                SearchOrder item = playlist.get(videoIndex);
                if (saveCover) {
                    MediaUtils.saveCoverAsync(context,item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reads whatever row the cursor is currently on, so the caller must have positioned
            // it. A null cursor throws here.
            String bucketId = cursor.getString(colBucketId);
            String bucketName = cursor.getString(colBucketName);
            videoPath = cursor.getString(colData);
            String mediaId = cursor.getString(colId);
            String title = cursor.getString(colTitle);
            long duration = cursor.getLong(colDuration);
            long dateAdded = cursor.getLong(colDateAdded);
            SearchOrder item = new SearchOrder();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int widthColumn = cursor.getColumnIndex(MediaStore.Video.Media.WIDTH);
                int heightColumn = cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT);
                String resolution = cursor.getInt(widthColumn) + "_" + cursor.getInt(heightColumn);
                item.setExtra(resolution);
            }
            item.setTag(MediaUtils.formatDuration(duration / 1000));
            item.setNote(MediaUtils.formatDate(dateAdded));
            item.setTitle(mediaId);
            item.setUrl(title);
            item.setSummary(bucketName);
            item.setAuthor(bucketId);
            item.setSource(videoPath);
            item.setDate("media");

            try {
                if (saveCover) {
                    MediaUtils.saveCoverAsync(context,item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            MediaUtils.openFile(getActivity(), videoPath);
        }
    }

    /**
     * Replace the fragment
     *
     * @param fragment
     */
    protected void replaceFragment(Fragment fragment) {
        // A null fragment is ignored.
        if (null == fragment) {
            return;
        }

        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.mainLayout, fragment);
        ft.commit();
    }

    /**
     * Same flow as openVideoAt, but for rows from the provider's favorite table. It uses the
     * column mapping of PlaylistManager.readMediaItem.
     */
    protected void openTrackAt(Context context, Cursor cursor, int videoIndex, boolean saveCover) {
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
                    SearchOrder item = new SearchOrder();
                    // The "media" tag is overwritten a few lines below by the stored type.
                    item.setDate("media");
                    item.setTitle(videoId);
                    item.setEnabled(true);
                    item.setTag(duration);
                    item.setSource(videoPath);
                    item.setDate(type);
                    item.setCategory(artwork);
                    item.setUrl(title);
                    item.setAuthor(channelId);
                    item.setSummary(channelTitle);
                    item.setNote(publishedAt);
                    playlist.add(item);
                } while (cursor.moveToNext());
                startActivity(new Intent(context, VideoPlayerActivity.class) //
                        .putParcelableArrayListExtra("EXTRA_VIDEOS", playlist)//
                        .putExtra("EXTRA_POSITION", videoIndex));
                SearchOrder item = playlist.get(videoIndex);
                if (saveCover) {
                    MediaUtils.saveCoverAsync(context,item);
                }
                return;
            }

            startActivity(new Intent(context, VideoPlayerActivity.class).//
                    putParcelableArrayListExtra("EXTRA_VIDEOS", playlist)
                    .putExtra("EXTRA_POSITION", videoIndex));
            try {
                SearchOrder item = playlist.get(videoIndex);
                if (saveCover) {
                    MediaUtils.saveCoverAsync(context,item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Reads the cursor's current row. The cursor must be non-null and already positioned.
            String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String videoId = cursor.getString(cursor.getColumnIndex("track_id"));
            String title = cursor.getString(cursor.getColumnIndex("track_name"));
            videoPath = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String channelId = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channelTitle = cursor.getString(cursor.getColumnIndex("channel_title"));

            SearchOrder item = new SearchOrder();
            item.setDate("media");
            item.setTitle(videoId);
            item.setEnabled(true);
            item.setTag(duration);
            item.setSource(videoPath);
            item.setDate(type);
            item.setCategory(artwork);
            item.setUrl(title);
            item.setAuthor(channelId);
            item.setSummary(channelTitle);
            item.setNote(publishedAt);
            try {
                if (saveCover) {
                    MediaUtils.saveCoverAsync(context,item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            MediaUtils.openFile(getActivity(), videoPath);
        }
    }
}
