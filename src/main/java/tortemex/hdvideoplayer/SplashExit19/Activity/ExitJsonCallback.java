/*
 * Receives the result of the exit JSON request started by ExitJsonFetcher and reaches the activity
 * through that fetcher. On success it marks the JSON as loaded, stores the raw body under
 * exit_json, and then shows the exit apps and loads the exit ad, in that order. A failure is
 * ignored, so none of these steps run.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import app.config.SplashNetwork.SplashResponseListener;

// Network response callback for exit JSON fetch
class ExitJsonCallback implements SplashResponseListener {

    final ExitJsonFetcher fetcher;

    ExitJsonCallback(ExitJsonFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void onSuccess(int statusCode, String responseBody) {
        fetcher.activity.exitJsonLoaded = true;
        System.out.println("Response-" + responseBody);
        System.out.println("Code-" + statusCode);
        fetcher.activity.prefs.setPreference("exit_json", responseBody);
        fetcher.activity.showExitApps();
        fetcher.activity.loadExitAd();
    }

    @Override
    public void onFailure(int statusCode, String responseBody) {
    }
}
