/*
 * Ties the DrawerLayout to the toolbar icon and reports drawer state back to its
 * NavigationDrawerFragment. On the first open it sets the fragment's userLearnedDrawer flag and
 * stores "navigation_drawer_learned" as the string "true". The fragment's onCreate reads that
 * value back, so setUp stops opening the drawer on its own. Every open or close rebuilds the
 * options menu.
 */
package tortemex.hdvideoplayer.utils;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggle extends ActionBarDrawerToggle {
    final NavigationDrawerFragment owner;

    DrawerToggle(NavigationDrawerFragment navigationDrawerFragment, Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.owner = navigationDrawerFragment;
    }

    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        // The isAdded check guards getActivity, which returns null once the fragment is detached.
        if (this.owner.isAdded()) {
            if (!this.owner.userLearnedDrawer) {
                this.owner.userLearnedDrawer = true;
                NavigationDrawerFragment.saveStringSetting(this.owner.getActivity(), "navigation_drawer_learned", "true");
            }
            this.owner.getActivity().invalidateOptionsMenu();
        }
    }

    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        if (this.owner.isAdded()) {
            this.owner.getActivity().invalidateOptionsMenu();
        }
    }
}
