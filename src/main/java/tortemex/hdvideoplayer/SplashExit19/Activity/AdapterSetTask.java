/*
 * Holds a splash activity and an AppStoreSplashAdapter, and when run sets that adapter on the
 * activity's moreAppGridView; it does nothing else.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import appstore.adapters.AppStoreSplashAdapter;

class AdapterSetTask implements Runnable {

    final Splash_activity activity;
    final AppStoreSplashAdapter adapter;

    AdapterSetTask(Splash_activity activity, AppStoreSplashAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void run() {
        activity.moreAppGridView.setAdapter(adapter);
    }
}
