/*
 * Click listener that DrawerAdapter attaches to each row; it forwards the row's adapter position,
 * read at click time, to the adapter's callbacks.
 */
package tortemex.hdvideoplayer.utils;

import android.view.View;

class DrawerRowClickListener implements View.OnClickListener {
    final DrawerAdapter adapter;
    final DrawerAdapter.DrawerViewHolder holder;

    DrawerRowClickListener(DrawerAdapter drawerAdapter, DrawerAdapter.DrawerViewHolder drawerViewHolder) {
        this.adapter = drawerAdapter;
        this.holder = drawerViewHolder;
    }

    public void onClick(View view) {
        // Clicks made before setCallbacks is called do nothing.
        if (this.adapter.callbacks != null) {
            this.adapter.callbacks.onNavigationDrawerItemSelected(this.holder.getAdapterPosition());
        }
    }
}
