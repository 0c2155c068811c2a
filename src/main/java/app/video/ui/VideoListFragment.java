/*
 * Base for fragments that show MediaStore videos in a grid. onCreateView inflates the layout,
 * binds the grid and calls setupAdapter, which attaches an adapter with no cursor and restarts a
 * loader with this fragment as callbacks. Subclasses supply the query by overriding createLoader,
 * and a tapped row is opened with openVideoAt.
 */
package app.video.ui;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import video.adapters.VideoCursorAdapter;
import tortemex.hdvideoplayer.R;

public class VideoListFragment extends ListBaseFragment {
    protected static int videoLoaderId = "VideoMedia".hashCode();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        // Bound before setupAdapter, which sets the adapter on it.
        listView = (AbsListView) rootView.findViewById(R.id.grid);
        setupAdapter();
        return rootView;
    }

    protected void setupAdapter() {
        adapter = new VideoCursorAdapter(getActivity(), R.layout.row_video, null, new String[]{"title"}, new int[]{R.id.title});
        listView.setAdapter(adapter);
        // Every grid uses the same id, so restartLoader replaces the previous grid's loader, with its
        // cursor, rather than stacking loaders on the activity.
        getActivity().getLoaderManager().restartLoader(videoLoaderId, null, this);
        listView.setOnItemClickListener(new VideoItemClickListener());
    }


    /**
     * This base version throws AbstractMethodError, so a subclass that does not override it fails
     * when it is called.
     */
    protected Loader createLoader(int id, Bundle args) {
        throw new AbstractMethodError();
    }

    class VideoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            openVideoAt(getActivity(), (Cursor) adapterView.getItemAtPosition(position), position, true);
        }
    }
}
