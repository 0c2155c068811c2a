/*
 * Binds MediaStore video rows to list or grid views, showing the title, formatted duration, date
 * added and a thumbnail loaded from the file path. The row layout is chosen once in the
 * constructor from the static BaseDisplayActivity.layoutMode. Each menu button is tagged with its
 * cursor position, and onClick re-reads that row, packs its columns into a SearchOrder and opens
 * MenuActivitymain with it marked as not a favorite. The cursor must include the _ID, TITLE, DATA,
 * DURATION, DATE_ADDED, BUCKET_ID and BUCKET_DISPLAY_NAME columns.
 */
package video.adapters;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.settings.SearchOrder;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.activity.MenuActivitymain;
import tortemex.hdvideoplayer.utils.ImageLoader;
import tortemex.hdvideoplayer.utils.MediaUtils;

public class VideoCursorAdapter extends SimpleCursorAdapter
        implements View.OnClickListener {
    protected LayoutInflater inflater;
    private FragmentActivity activity;
    private int layoutRes;
    private ImageLoader imageLoader;
    private boolean gridMode;

    public VideoCursorAdapter(FragmentActivity ctx, int layout, Cursor c,
                              String[] from, int[] to) {
        super(ctx, layout, c, from, to, 0);

        this.layoutRes = layout;

        // Any non-zero display mode switches to the grid row layout
        gridMode = (BaseDisplayActivity.layoutMode != 0);
        // newView inflates this layout, while super's from/to mapping fills whichever target ids
        // the chosen layout contains.
        if (gridMode) {
            this.layoutRes = R.layout.row_video_grid;
        }
        this.activity = ctx;
        this.inflater = LayoutInflater.from(ctx);
        imageLoader = new ImageLoader(activity);
    }


    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);

        TextView title = (TextView) view.findViewById(R.id.title);
        TextView title_publish = (TextView) view.findViewById(R.id.titlePublishedAt);
        TextView time = (TextView) view.findViewById(R.id.time);
        String trackTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String trackUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // MediaStore durations are in milliseconds. Integer division below turns them into whole
        // seconds, so 125999 becomes 125 before formatDuration.
        Long trackdur = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        // The raw DATE_ADDED value is passed to formatDate unchanged.
        long trackpub = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
        title.setText(trackTitle);


        // Only the position is stored, and onClick reads everything else from the cursor again at
        // click time.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

        time.setText(MediaUtils.formatDuration(trackdur / 1000));
        // Grid and list layouts may differ in having titlePublishedAt, so a null lookup skips the
        // date.
        if (title_publish != null) {
            title_publish.setText(MediaUtils.formatDate(trackpub));
        }

        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        imageLoader.loadCoverForVideo(trackUrl, thumbnail);

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With a null parent, the row root's XML layout params are not resolved against the list.
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            int position = (Integer) v.getTag();
            Cursor cursor = getCursor();
            // Safe for binding, because CursorAdapter moves the cursor to the right row before
            // each bindView anyway.
            cursor.moveToPosition(position);
            String id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            String albumId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String tag = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            // Fields are filled crosswise: title gets the media id, summary the folder name,
            // author the bucket id, tag the formatted duration, source the path, date the literal
            // "media", note the formatted date and url the title. The receiving screen must read
            // them back with this same mapping.
            SearchOrder track = new SearchOrder();
            track.setTitle(id);
            track.setSummary(tag);
            track.setAuthor(albumId);
            track.setTag(MediaUtils.formatDuration(duration / 1000));
            track.setSource(data);
            track.setDate("media");
            track.setNote(MediaUtils.formatDate(date));
            track.setUrl(title);

            // Unlike the favorites adapter, no playlist name is sent, and EXTRA_IS_FAVORITE is
            // false.
            activity.startActivity(
                    new Intent(activity, MenuActivitymain.class)
                            .putExtra("EXTRA_TRACK", (Parcelable) track)
                            .putExtra("EXTRA_IS_FAVORITE", false)
            );
        }
    }

}
