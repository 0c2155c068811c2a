package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.os.Handler;

import com.google.android.gms.ads.AdListener;

// Splash ad lifecycle callback
class SplashAdListener extends AdListener {
    final SplashScreen screen;

    SplashAdListener(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * onAdClosed() finishes the splash screen.
     */
    @Override
    public void onAdClosed() {
        screen.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // After a failed load, waits 3000 ms and then opens the main screen only if canOpenMain is
        // still set.
        new Handler().postDelayed(new RetryNetworkRunnable(this), 3000);
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    @Override
    public void onAdLoaded() {
        // Clearing canOpenMain here stops the delayed runnables from opening the main screen again.
        if (screen.interstitialAd.isLoaded() && screen.canOpenMain) {
            screen.openMainActivity();
            screen.canOpenMain = false;
            screen.interstitialAd.show();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }
}
