/*
 * Data set observer that passes change and invalidation events from an observed adapter on to a
 * DragSortListView.WrappedAdapter, which then notifies its own observers.
 */
package tortemex.hdvideoplayer.dragsortlist;

import android.database.DataSetObserver;

class AdapterObserver extends DataSetObserver
{
    final DragSortListView.WrappedAdapter adapter;
    final DragSortListView listView;

    AdapterObserver(DragSortListView.WrappedAdapter adapter, DragSortListView listView)
    {
        this.adapter=adapter;this.listView=listView;
    }

    @Override
    public void onChanged()
    {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated()
    {
        adapter.notifyDataSetInvalidated();
    }
}
