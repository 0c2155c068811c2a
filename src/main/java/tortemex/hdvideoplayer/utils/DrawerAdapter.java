/*
 * Shows DrawerItem rows in the navigation drawer list and highlights two separate rows: the
 * selected one, set through NavigationDrawerFragment.selectItem, and the pressed one, set by
 * DrawerRowTouchListener. Each holder gets a touch listener and a click listener once, in
 * onCreateViewHolder, and both read the holder's adapter position when the event happens. Row
 * clicks go to callbacks, which the fragment sets to itself. Each highlight change notifies the
 * affected rows so that onBindViewHolder repaints them.
 */
package tortemex.hdvideoplayer.utils;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tortemex.hdvideoplayer.R;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
    /**
     * Package-private so DrawerRowClickListener can read it; while it is null, clicks are ignored.
     */
    NavigationListener callbacks;
    private List<DrawerItem> items;
    /**
     * -1 means no row is pressed.
     */
    private int pressedPosition = -1;
    /**
     * Starts at 0, so the first row is highlighted before any selection is made.
     */
    private int selectedPosition;

    public static class DrawerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public DrawerViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_name);
        }
    }

    final void setPressedPosition(int position) {
        int previousPosition = this.pressedPosition;
        this.pressedPosition = position;
        // Both the old and the new row are notified so the old one loses its highlight; negative
        // positions such as -1 are skipped.
        if (previousPosition >= 0) {
            notifyItemChanged(previousPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder drawerViewHolder, int position) {
        drawerViewHolder.title.setText(this.items.get(position).getTitle());
        drawerViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(this.items.get(position).getIcon(), null, null, null);
        // Selected and pressed rows get the same R.color.trans background.
        if (this.selectedPosition == position || this.pressedPosition == position) {
            drawerViewHolder.itemView.setBackgroundColor(drawerViewHolder.itemView.getContext().getResources().getColor(R.color.trans));
        } else {
            // Transparent resets recycled rows that were highlighted before.
            drawerViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public void setCallbacks(NavigationListener navigationListener) {
        this.callbacks = navigationListener;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        DrawerViewHolder drawerViewHolder = new DrawerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_row, viewGroup, false));
        drawerViewHolder.itemView.setOnTouchListener(new DrawerRowTouchListener(this, drawerViewHolder));
        drawerViewHolder.itemView.setOnClickListener(new DrawerRowClickListener(this, drawerViewHolder));
        return drawerViewHolder;
    }

    public void setSelectedPosition(int position) {
        int previousPosition = this.selectedPosition;
        this.selectedPosition = position;
        // Both rows are notified without a range check, even when the position is unchanged; the
        // old row must be rebound to drop its background.
        notifyItemChanged(previousPosition);
        notifyItemChanged(position);
    }
}
