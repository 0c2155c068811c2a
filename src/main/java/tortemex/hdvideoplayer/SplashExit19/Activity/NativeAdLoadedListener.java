/*
 * Handles a loaded native ad for BackActivity's dialog. It destroys the previous ad, keeps the new
 * one in activity.nativeAd, inflates the ad_unified layout, lets the activity fill it, and places
 * it in the dialog's ad placeholder. The dialog must contain fl_adplaceholder when this runs.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.widget.FrameLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import tortemex.hdvideoplayer.R;

// Native ad loaded callback
class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    final BackActivity activity;

    NativeAdLoadedListener(BackActivity backActivity) {
        this.activity = backActivity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // The previous ad gets destroy() before its reference is replaced by the new one.
        if (activity.nativeAd != null) {
            activity.nativeAd.destroy();
        }
        activity.nativeAd = unifiedNativeAd;
        FrameLayout adPlaceholder = activity.dialog.findViewById(R.id.fl_adplaceholder);
        // The view is inflated with no parent, so it is attached only by the addView call below.
        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) activity.getLayoutInflater()
                .inflate(R.layout.ad_unified, null);
        activity.populateUnifiedNativeAdView(unifiedNativeAd, nativeAdView);
        // Clearing first keeps a single ad view in the placeholder when a later ad arrives.
        adPlaceholder.removeAllViews();
        adPlaceholder.addView(nativeAdView);
    }
}
