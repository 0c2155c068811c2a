/*
 * Binds video search results from a MediaStore video cursor to the row_search_video layout,
 * setting the title and loading a thumbnail from the file path in the DATA column. bindRow holds
 * the shared binding. bindView runs it after SimpleCursorAdapter's own column mapping, and
 * getDropDownView runs it on a freshly inflated row, so the list and the drop-down show the same
 * content.
 */
package video.adapters;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.utils.ImageLoader;

public class SearchResultsAdapter extends SimpleCursorAdapter {

    /**
     * Static so it can be passed to super, which runs before any instance field is set.
     */
    private static int layoutRes = R.layout.row_search_video;
    protected LayoutInflater inflater;
    protected Context context;
    private final ImageLoader imageLoader;

    public SearchResultsAdapter(Context ctx, Cursor cursor, String[] from, int[] to) {
        super(ctx, layoutRes, cursor, from, to, 0);
        context = ctx;
        inflater = LayoutInflater.from(context);
        imageLoader = new ImageLoader(context);
    }

    private View bindRow(View view, Cursor cursor) {

        TextView title = (TextView) view.findViewById(R.id.title);
        ImageView thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        String trackTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String trackUrl = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        title.setText(trackTitle);
        // Clearing first keeps a recycled row from showing the previous result's thumbnail while
        // the new one loads.
        thumbnail.setImageBitmap(null);
        imageLoader.loadCoverForVideo(trackUrl, thumbnail);

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        bindRow(view, cursor);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every drop-down entry inflates a new row.
        View row = inflater.inflate(layoutRes, parent, false);
        // getItem on a cursor adapter returns the cursor moved to that position, so bindRow reads
        // the matching row.
        bindRow(row, (Cursor) getItem(position));
        return row;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, null);
    }
}
