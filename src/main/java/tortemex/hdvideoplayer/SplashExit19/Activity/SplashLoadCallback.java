package tortemex.hdvideoplayer.SplashExit19.Activity;

import app.config.SplashNetwork;

/**
 * Handles the splash list fetch: the response is stored under "splash1_json" before the list is
 * rebuilt from it.
 */
class SplashLoadCallback implements SplashNetwork.SplashResponseListener {

    final SplashFetchTask owner;

    SplashLoadCallback(SplashFetchTask owner) {

        this.owner = owner;
    }

    @Override
    public void onResponse(int status, String response) {
        // Set before populating so launchNext can see that data arrived.
        owner.activity.dataReady = true;
        System.out.println("Response-" + response);
        System.out.println("Code-" + status);
        owner.activity.preferences.put("splash1_json", response);
        owner.activity.populateList();
        owner.activity.launchNext();
    }

    /**
     * Failures are ignored, so dataReady stays unchanged and launchNext is never called from here.
     */
    @Override
    public void onError(int status, String reason) {}
}
