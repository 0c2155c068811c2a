package tortemex.hdvideoplayer.SplashExit19.Activity;

import com.google.android.gms.ads.AdListener;

// Ad lifecycle callback for splash screen ad
class SplashAdCallbackListener extends AdListener {

    final SplashScreen screen;

    SplashAdCallbackListener(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * onAdLoaded() and onAdClicked() do nothing. Only onAdClosed() moves on to the main activity.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClosed() {
        screen.proceedToMainActivity();
    }

    @Override
    public void onAdClicked() {
    }
}
