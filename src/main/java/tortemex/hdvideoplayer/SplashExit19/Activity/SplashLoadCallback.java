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
    public void onSuccess(int status, String response) {
        // Set before populating so the Back handler can see that data arrived.
        owner.activity.jsonLoaded = true;
        System.out.println("Response-" + response);
        System.out.println("Code-" + status);
        owner.activity.settingsStore.setPreference("splash1_json", response);
        owner.activity.parseSplashJson();
        owner.activity.saveFetchTime();
    }

    /**
     * Failures are ignored, so jsonLoaded stays unchanged and saveFetchTime is never called from here.
     */
    @Override
    public void onFailure(int status, String reason) {}
}
