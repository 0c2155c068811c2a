/*
 * When run, requests "splash_19/" plus AppConstants.versionCode through SplashNetwork and passes
 * the reply to a SplashLoadCallback that reaches the activity through this task.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import app.config.AppConstants;
import app.config.SplashNetwork;

class SplashFetchTask implements Runnable {

    final Splash_activity activity;

    SplashFetchTask(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashNetwork.makeRequest("", "splash_19/" + AppConstants.versionCode, false, new SplashLoadCallback(this));
    }
}
