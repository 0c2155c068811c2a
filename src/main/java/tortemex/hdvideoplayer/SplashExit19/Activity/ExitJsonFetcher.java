/*
 * Runnable that starts the exit JSON request for the path exit_19/ followed by the app version
 * code. It passes an ExitJsonCallback that points back to this fetcher and so to its activity.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import app.config.AppConstants;
import app.config.SplashNetwork;

// Fetches the exit JSON
class ExitJsonFetcher implements Runnable {

    final BackActivity activity;

    ExitJsonFetcher(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashNetwork.makeRequest("", "exit_19/" + AppConstants.versionCode, false, new ExitJsonCallback(this));
    }
}
