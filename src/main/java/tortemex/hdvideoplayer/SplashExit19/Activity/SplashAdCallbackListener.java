package tortemex.hdvideoplayer.SplashExit19.Activity;

import com.google.android.gms.ads.AdListener;

// Ad lifecycle callback for splash screen ad
class SplashAdCallbackListener extends AdListener {

    final SplashScreen screen;

    SplashAdCallbackListener(SplashScreen screen) {
        this.screen = screen;
    }

    /**
     * d() and e() do nothing. Only a() moves on to the main activity.
     */
    @Override
    public void d() {
    }

    @Override
    public void a() {
        screen.proceedToMainActivity();
    }

    @Override
    public void e() {
    }
}
