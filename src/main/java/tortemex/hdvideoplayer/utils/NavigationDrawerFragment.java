/*
 * Hosts the navigation drawer list and connects it to the DrawerLayout, the toolbar toggle and the
 * host activity. The lifecycle sets up state in order. onAttach requires the activity to implement
 * NavigationListener, onCreate restores the learned flag and the saved selection, and onCreateView
 * builds the list with a DrawerAdapter whose clicks come back to this fragment. The host must then
 * call setUp before closeDrawer or onConfigurationChanged is used. A row click goes through
 * selectItem, which closes the drawer, forwards the position to the activity and moves the
 * adapter's highlight.
 */
package tortemex.hdvideoplayer.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tortemex.hdvideoplayer.R;

public class NavigationDrawerFragment extends Fragment implements NavigationListener{

    private boolean fromSavedState;
    boolean userLearnedDrawer;
    private NavigationListener callbacks;
    private ActionBarDrawerToggle drawerToggle;
    private DrawerLayout drawerLayout;
    private RecyclerView drawerList;
    private View fragmentContainerView;
    private int selectedPosition;

    /**
     * Both string helpers use the private "my_app_settings" file; the learned flag is kept there
     * as a string rather than a boolean.
     */
    public static String loadStringSetting(Context context, String key, String defaultValue) {
        return context.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void saveStringSetting(Context context, String key, String value) {
        SharedPreferences.Editor edit = context.getSharedPreferences("my_app_settings", Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        // apply writes in the background, so this returns before the value reaches disk.
        edit.apply();
    }

    public void closeDrawer() {
        // Needs setUp to have run, because drawerLayout and fragmentContainerView are only
        // assigned there.
        this.drawerLayout.closeDrawer(this.fragmentContainerView);
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        selectItem(position);
    }

    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.fragmentContainerView = getActivity().findViewById(fragmentId);
        // When the fragment's view is wrapped in a ScrimInsetsFrameLayout, the wrapper is the
        // child that DrawerLayout manages, so the wrapper is the view passed to open, close and
        // isDrawerOpen.
        if (this.fragmentContainerView.getParent() instanceof ScrimInsetsFrameLayout) {
            this.fragmentContainerView = (View) this.fragmentContainerView.getParent();
        }
        this.drawerLayout = drawerLayout;
        this.drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        // Opens the drawer on first launch only: not once the user has opened it before, and not
        // when the fragment is recreated from saved state.
        if (!(this.userLearnedDrawer || this.fromSavedState)) {
            this.drawerLayout.openDrawer(this.fragmentContainerView);
        }
        // Posted so that syncState runs after the pending layout pass, when the drawer's open
        // state is settled, making the toggle icon match it.
        this.drawerLayout.post(new DrawerSyncRunnable());
        this.drawerLayout.setDrawerListener(this.drawerToggle);
    }

    /**
     * List order fixes positions, one entry for each item MainActivity handles: 0 "All Video",
     * 1 "Folder", 2 and 4 "Search", 3 "Favorite", 5 "Settings". The later entries have no icon.
     */
    public List<DrawerItem> getDrawerItems() {
        List<DrawerItem> arrayList = new ArrayList();
        arrayList.add(new DrawerItem("All Video", getResources().getDrawable(R.drawable.img_allvideo)));
        arrayList.add(new DrawerItem("Folder", getResources().getDrawable(R.drawable.img_folder)));
        arrayList.add(new DrawerItem("Search", null));
        arrayList.add(new DrawerItem("Favorite", null));
        arrayList.add(new DrawerItem("Search", null));
        arrayList.add(new DrawerItem("Settings", null));
        return arrayList;
    }

    void selectItem(int position) {
        // Stored so that onSaveInstanceState can keep it across recreation.
        this.selectedPosition = position;
        // Before setUp, drawerLayout is null and only the callback and the highlight run; the
        // adapter update below needs drawerList, which onCreateView sets.
        if (this.drawerLayout != null) {
            this.drawerLayout.closeDrawer(this.fragmentContainerView);
        }
        if (this.callbacks != null) {
            this.callbacks.onNavigationDrawerItemSelected(position);
        }
        ((DrawerAdapter) this.drawerList.getAdapter()).setSelectedPosition(position);
    }

    public boolean isDrawerOpen() {
        // Returns false before setUp, while drawerLayout is still null.
        if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(this.fragmentContainerView)) {
            return true;
        }
        return false;
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement NavigationListener fails here with a
            // ClassCastException carrying a fixed message.
            this.callbacks = (NavigationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Lets the toggle update for the new configuration; needs setUp to have created
        // drawerToggle.
        this.drawerToggle.onConfigurationChanged(configuration);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Stored as a string, and any value other than "true", ignoring case, reads as false.
        this.userLearnedDrawer = Boolean.valueOf(loadStringSetting(getActivity(), "navigation_drawer_learned", "false")).booleanValue();
        if (bundle != null) {
            this.selectedPosition = bundle.getInt("selected_navigation_drawer_position");
            this.fromSavedState = true;
        }
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_navigation_google, viewGroup, false);
        this.drawerList = (RecyclerView) inflate.findViewById(R.id.drawerList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.drawerList.setLayoutManager(linearLayoutManager);
        // Allowed because the item list is built once and its size never changes.
        this.drawerList.setHasFixedSize(true);
        DrawerAdapter drawerAdapter = new DrawerAdapter(getDrawerItems());
        // The fragment is the adapter's listener, so row clicks reach selectItem.
        drawerAdapter.setCallbacks(this);
        this.drawerList.setAdapter(drawerAdapter);
        return inflate;
    }

    public void onDetach() {
        super.onDetach();
        // Cleared so that selectItem stops forwarding to a detached activity.
        this.callbacks = null;
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("selected_navigation_drawer_position", this.selectedPosition);
    }

    /**
     * An inner class rather than a static one, so run reads the fragment's drawerToggle at the
     * moment it executes.
     */
    class DrawerSyncRunnable implements Runnable {
        DrawerSyncRunnable() {
        }

        public void run() {
            NavigationDrawerFragment.this.drawerToggle.syncState();
        }
    }
}
