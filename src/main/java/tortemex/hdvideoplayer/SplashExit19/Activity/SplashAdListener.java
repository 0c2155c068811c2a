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
     * a() finishes the splash screen.
     */
    @Override
    public void a() {
        screen.finish();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // After a failed load, waits 3000 ms and then opens the main screen only if adLoaded is
        // still set.
        new Handler().postDelayed(new RetryNetworkRunnable(this), 3000);
    }

    @Override
    public void c() {
        super.c();
    }

    @Override
    public void d() {
        // Clearing adLoaded here stops the delayed runnables from opening the main screen again.
        if (screen.interstitialAd.b() && screen.adLoaded) {
            screen.openMainActivity();
            screen.adLoaded = false;
            screen.interstitialAd.c();
        }
    }

    @Override
    public void e() {
        super.e();
    }
}
