/*
 * Marks the adapter's pressed row on ACTION_DOWN and clears it with -1 on ACTION_UP or
 * ACTION_CANCEL, so the row is highlighted only while a finger is on it.
 */
package tortemex.hdvideoplayer.utils;

import android.view.MotionEvent;
import android.view.View;

class DrawerRowTouchListener implements View.OnTouchListener {
    final DrawerAdapter adapter;
    final DrawerAdapter.DrawerViewHolder holder;

    DrawerRowTouchListener(DrawerAdapter drawerAdapter, DrawerAdapter.DrawerViewHolder drawerViewHolder) {
        this.adapter = drawerAdapter;
        this.holder = drawerViewHolder;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.adapter.setPressedPosition(this.holder.getAdapterPosition());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            this.adapter.setPressedPosition(-1);
        } else if (action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Returning false for down, up, cancel and move leaves the event unconsumed, so the row's
        // click listener still fires; any other action is consumed by returning true.
        return false;
    }
}
