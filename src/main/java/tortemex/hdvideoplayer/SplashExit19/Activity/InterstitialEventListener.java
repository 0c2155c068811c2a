/*
 * Interstitial ad listener tied to a splash activity whose six callbacks all have empty bodies, so
 * loading, display, dismissal, clicks, errors and impressions cause no action here.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

class InterstitialEventListener implements InterstitialAdListener {

    final Splash_activity activity;

    InterstitialEventListener(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
    }

    /**
     * Load errors are dropped without logging or retrying.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
