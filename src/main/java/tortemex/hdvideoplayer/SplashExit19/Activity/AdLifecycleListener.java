package tortemex.hdvideoplayer.SplashExit19.Activity;

// Ad lifecycle callback
class AdLifecycleListener extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {

    final BackActivity activity;

    AdLifecycleListener(BackActivity backActivity) {
        this.activity = backActivity;
    }

    /**
     * Overrides onVideoEnd() just to call super; adds no behavior.
     */
    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
