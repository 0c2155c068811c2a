package app.video.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

/**
 * Base for list screens that are fed by a Cursor loader. Subclasses supply the loader through
 * createLoader.
 */
public abstract class ListBaseFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected final String className = getClass().getSimpleName();

    protected Class<?> fragmentClass = this.getClass();

    /**
     * Adapter holding the cursor with the content shown to the user
     */
    protected SimpleCursorAdapter adapter;

    /**
     * View for showing adapter content
     */
    protected AbsListView listView;

    protected boolean loadOnStart = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader(id, args);
    }

    /**
     * Creation of cursor loader
     *
     * @param id
     * @param args
     * @return the loader for the given id
     */
    protected abstract Loader<Cursor> createLoader(int id, Bundle args);

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // A null cursor is ignored, so the adapter keeps its current data. swapCursor does not
        // close the old cursor; the loader keeps ownership of it.
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference when the loader resets, so the adapter no longer reads
        // from that cursor.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }



}
