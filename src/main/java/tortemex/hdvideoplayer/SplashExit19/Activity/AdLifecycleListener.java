package tortemex.hdvideoplayer.SplashExit19.Activity;

// Ad lifecycle callback
class AdLifecycleListener extends com.google.android.gms.ads.m.a_2 {

    final BackActivity activity;

    AdLifecycleListener(BackActivity backActivity) {
        this.activity = backActivity;
    }

    /**
     * Overrides a() just to call super; adds no behavior.
     */
    @Override
    public void a() {
        super.a();
    }
}
