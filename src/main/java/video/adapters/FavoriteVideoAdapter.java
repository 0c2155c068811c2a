/*
 * Binds favorite video rows from a cursor whose columns include stream, type, artwork,
 * track_duration and publishedAt, filling in the duration, the publish date and a thumbnail loaded
 * from the stream path. The constructor picks the list or grid row layout once from the static
 * BaseDisplayActivity.layoutMode, so a mode change needs a new adapter. Each row's menu button
 * carries its cursor position; onClick moves the cursor there, reads the row through
 * PlaylistManager.readMediaItem and opens MenuActivitymain marked as a favorite together with the
 * playlist name.
 */
package video.adapters;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import media.provider.PlaylistManager;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.activity.MenuActivitymain;
import tortemex.hdvideoplayer.utils.ImageLoader;

public class FavoriteVideoAdapter extends SimpleCursorAdapter
        implements View.OnClickListener {

    ImageLoader imageLoader;
    private String playlistName;
    private int layoutRes;
    private boolean gridMode;
    private Context context;
    private LayoutInflater inflater;

    public FavoriteVideoAdapter(FragmentActivity ctx, int layout, Cursor c,
                                String[] from, int[] to, String playlistName) {
        // super keeps the caller's layout, but newView inflates layoutRes, and super.bindView
        // fills whichever of the to ids exist in the inflated row.
        super(ctx, layout, c, from, to, 0);

        this.layoutRes = layout;
        this.playlistName = playlistName;
        this.context = ctx;
        imageLoader = new ImageLoader(context);

        this.inflater = LayoutInflater.from(ctx);
        // Any non-zero display mode switches to the grid row layout
        gridMode = (BaseDisplayActivity.layoutMode != 0);
        if (gridMode) {
            this.layoutRes = R.layout.row_video_grid;
        }
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ImageView menuButton = (ImageView) view.findViewById(R.id.menuButton);

        TextView title_time = (TextView) view.findViewById(R.id.time);
        TextView title_published= (TextView) view.findViewById(R.id.titlePublishedAt);
        String stream = cursor.getString(cursor.getColumnIndex("stream"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String artworkUrl = cursor.getString(cursor.getColumnIndex("artwork"));
        String track_time = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));

        // Stores the position, not the row data, so onClick reads the row from whatever cursor the
        // adapter holds when it is clicked.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);
        title_time.setVisibility(View.VISIBLE);

        // The stored track_duration string is shown as is, without any formatting.
        title_time.setText(track_time);

        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        // Clears the old image of a recycled row so it does not linger while the loader fetches
        // the new cover.
        thumbnail.setImageBitmap(null);

        imageLoader.loadCoverForVideo(stream, thumbnail);

        // findViewById returns null when the inflated layout has no titlePublishedAt view, and the
        // date is then skipped.
        if (title_published != null) {
            title_published.setText(publishedAt);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with a null parent means the layout params on the row's XML root are not
        // resolved against the list.
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            // The tag set in bindView is an Integer holding the cursor position.
            int position = (Integer) v.getTag();
            Cursor cursor = getCursor();
            // Moving the shared cursor does not disturb later binding, because CursorAdapter
            // repositions it before every bindView.
            cursor.moveToPosition(position);
            context.startActivity(
                    new Intent(context, MenuActivitymain.class)
                            .putExtra("EXTRA_TRACK", (Parcelable) PlaylistManager.readMediaItem(cursor))
                            .putExtra("EXTRA_IS_FAVORITE", true)
                            .putExtra("EXTRA_PLAYLIST_NAME", playlistName));
        }
    }

}
