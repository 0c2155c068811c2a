/*
 * Lists every external MediaStore video, unfiltered, in an order chosen by a sort index passed to
 * newInstance under EXTRA_ID.
 */
package app.video.ui;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class SortedVideosFragment extends VideoListFragment {
    private int sortOrder;

    /**
     * The index is a VideoSortFragment spinner position, so the order of entries in its array must
     * match the cases in createLoader.
     */
    public static SortedVideosFragment newInstance(int sortIndex) {
        Bundle args = new Bundle();
        args.putInt("EXTRA_ID", sortIndex);
        SortedVideosFragment videosFragment = new SortedVideosFragment();
        videosFragment.setArguments(args);
        return videosFragment;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        String sortOrderString = null;
        // Indexes 0 to 7 pair up per column: title ascending then descending, date added
        // descending then ascending, and duration and size ascending then descending. For example,
        // index 2 gives date_added DESC. Any other index leaves the order null, so the provider's
        // default order applies.
        switch (sortOrder) {
            case 0:
                sortOrderString = MediaStore.Video.VideoColumns.TITLE + " ASC";
                break;
            case 1:
                sortOrderString = MediaStore.Video.VideoColumns.TITLE + " DESC";
                break;
            case 2:
                sortOrderString = MediaStore.Video.VideoColumns.DATE_ADDED + " DESC";
                break;
            case 3:
                sortOrderString = MediaStore.Video.VideoColumns.DATE_ADDED + " ASC";
                break;
            case 4:
                sortOrderString = MediaStore.Video.VideoColumns.DURATION + " ASC";
                break;
            case 5:
                sortOrderString = MediaStore.Video.VideoColumns.DURATION + " DESC";
                break;
            case 6:
                sortOrderString = MediaStore.Video.VideoColumns.SIZE + " ASC";
                break;
            case 7:
                sortOrderString = MediaStore.Video.VideoColumns.SIZE + " DESC";
                break;
        }
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, sortOrderString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must be read before super.onCreate(), since the loader may use it.
        sortOrder = getArguments().getInt("EXTRA_ID", 0);
        super.onCreate(savedInstanceState);
    }
}
