/*
 * Lists external MediaStore videos whose title contains the query passed to newInstance under
 * EXTRA_QUERY. setupAdapter attaches an empty adapter to the grid and restarts the search loader
 * with this fragment as callbacks, and createLoader builds its CursorLoader. A tapped row is
 * opened with openVideoAt.
 */
package app.video.ui;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import video.adapters.VideoCursorAdapter;
import tortemex.hdvideoplayer.R;

public class SearchResultsFragment extends VideoListFragment {
    /**
     * Differs from videoLoaderId, so restarting it leaves the loader of the other video grids in
     * place.
     */
    protected static int searchLoaderId = "SearchMedia".hashCode();
    private String query;

    public static SearchResultsFragment newInstance(String query) {
        Bundle args = new Bundle();
        args.putString("EXTRA_QUERY", query);
        SearchResultsFragment fragment = new SearchResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected Loader<Cursor> createLoader(int id, Bundle args) {
        String selection = null;
        String selectionArgs[] = null;
        // A null or empty query adds no filter and lists all videos. For example, car gives title
        // like ? with %car%.
        if (!TextUtils.isEmpty(query)) {
            selection = MediaStore.Video.VideoColumns.TITLE + " like ?";
            selectionArgs = new String[]{"%" + query + "%"};
        }

        Log.i("getCursorLoader", "" + query);
        Log.i("getCursorLoader", "" + selection);
        return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection, selectionArgs, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        listView = (AbsListView) rootView.findViewById(R.id.grid);
        // listView must be bound first, since setupAdapter sets its adapter.
        setupAdapter();
        return rootView;
    }

    /**
     * query is read after super.onCreate(), and the loader started in setupAdapter reads it in
     * createLoader.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            query = args.getString("EXTRA_QUERY");
        }
    }

    @Override
    protected void setupAdapter() {
        adapter = new VideoCursorAdapter(getActivity(), R.layout.row_video, null, new String[]{"title"}, new int[]{R.id.title});
        listView.setAdapter(adapter);
        // restartLoader discards any earlier loader under this id, so each new search replaces the
        // previous one.
        getActivity().getLoaderManager().restartLoader(searchLoaderId, null, this);
        listView.setOnItemClickListener(new VideoItemClickListener());
    }

    class VideoItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The item at the position is cast to a Cursor and passed with that position to
            // openVideoAt.
            openVideoAt(getActivity(), (Cursor) adapterView.getItemAtPosition(position), position, true);
        }
    }
}
