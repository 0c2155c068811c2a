package tortemex.hdvideoplayer.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tortemex.hdvideoplayer.R;

/**
 * Draws drawer rows and highlights both the selected row and the row currently pressed.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
    NavigationListener callbacks;
    private List<DrawerItem> items;
    /**
     * -1 means no row is pressed.
     */
    private int pressedPosition = -1;
    private int selectedPosition;

    public static class DrawerViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public DrawerViewHolder(View view) {
            super(view);
            this.title = (TextView) view.findViewById(R.id.item_name);
        }
    }

    final void setPressedPosition(int i) {
        int i2 = this.pressedPosition;
        this.pressedPosition = i;
        // Negative positions are skipped, so clearing the press to -1 refreshes only the old row.
        if (i2 >= 0) {
            notifyItemChanged(i2);
        }
        if (i >= 0) {
            notifyItemChanged(i);
        }
    }

    public DrawerAdapter(List<DrawerItem> list) {
        this.items = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public void onBindViewHolder(DrawerViewHolder drawerViewHolder, int i) {
        drawerViewHolder.title.setText(((DrawerItem) this.items.get(i)).getTitle());
        drawerViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(((DrawerItem) this.items.get(i)).getIcon(), null, null, null);
        if (this.selectedPosition == i || this.pressedPosition == i) {
            drawerViewHolder.itemView.setBackgroundColor(drawerViewHolder.itemView.getContext().getResources().getColor(R.color.trans));
        } else {
            // Color 0 is fully transparent, which resets recycled rows that were highlighted
            // before.
            drawerViewHolder.itemView.setBackgroundColor(0);
        }
    }

    public void setCallbacks(NavigationListener navigationListener) {
        this.callbacks = navigationListener;
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        DrawerViewHolder drawerViewHolder = new DrawerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_row, viewGroup, false));
        drawerViewHolder.itemView.setOnTouchListener(new DrawerRowTouchListener(this, drawerViewHolder));
        drawerViewHolder.itemView.setOnClickListener(new DrawerRowClickListener(this, drawerViewHolder));
        return drawerViewHolder;
    }

    /**
     * Both the old and the new position are refreshed, with no range check on either.
     */
    public void setSelectedPosition(int i) {
        int i2 = this.selectedPosition;
        this.selectedPosition = i;
        notifyItemChanged(i2);
        notifyItemChanged(i);
    }
}
