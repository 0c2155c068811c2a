package tortemex.hdvideoplayer.dragsortlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that shows its adapter through a {@link WrappedAdapter}.
 */
public class DragSortListView extends ListView
{
    /**
     * Supplies the View that follows the finger while an item is dragged, and takes it back
     * when the drag ends.
     */
    public interface FloatViewListener
    {
        View getFloatView(int position);

        void removeFloatView(View floatView);
    }

    public DragSortListView(Context context)
    {
        super(context);
    }

    public DragSortListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Wraps the given adapter; a null adapter clears the list as in ListView.
     */
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        super.setAdapter(adapter == null ? null : new WrappedAdapter(adapter));
    }

    /**
     * Passes every call to the adapter given to setAdapter, and relays its data changes through
     * an {@link AdapterObserver}.
     */
    public class WrappedAdapter extends BaseAdapter
    {
        private final ListAdapter adapter;

        public WrappedAdapter(ListAdapter adapter)
        {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new AdapterObserver(this, DragSortListView.this));
        }

        @Override
        public int getCount()
        {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position)
        {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position)
        {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds()
        {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position)
        {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount()
        {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean areAllItemsEnabled()
        {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position)
        {
            return adapter.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return adapter.getView(position, convertView, parent);
        }
    }
}
