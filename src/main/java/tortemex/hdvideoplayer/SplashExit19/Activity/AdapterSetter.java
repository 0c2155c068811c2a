/*
 * Runnable that installs an AppStoreAdapter on BackActivity's gridView. It bundles the activity
 * and the adapter so the adapter can be set from a Runnable, for example one run on the UI thread,
 * where view changes must happen.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import appstore.adapters.AppStoreAdapter;

// Set AppStore adapter on GridView
class AdapterSetter implements Runnable {

    final BackActivity activity;
    final AppStoreAdapter adapter;

    AdapterSetter(BackActivity activity, AppStoreAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        activity.gridView.setAdapter(adapter);
    }
}
