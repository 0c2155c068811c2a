/*
 * Interstitial ad listener with the same six empty callbacks as InterstitialEventListener, so no
 * interstitial event changes the splash activity it holds.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialEventListenerAlt implements InterstitialAdListener {

    final Splash_activity activity;

    InterstitialEventListenerAlt(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    /**
     * An ad error is ignored entirely; nothing is logged and no retry is started.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
