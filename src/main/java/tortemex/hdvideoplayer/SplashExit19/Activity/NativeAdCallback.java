/*
 * Native ad listener for the splash screen. When the ad loads, it inflates the ad_unit layout into
 * the activity's native ad container, adds an AdChoices view, fills the title, body, social
 * context, call-to-action and sponsored label from activity.nativeAd, and registers the ad view
 * for clicks. The other callbacks only log. activity.nativeAd must already refer to a non-null ad
 * when onAdLoaded runs, and the container found there is stored back into
 * activity.nativeAdContainer.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import tortemex.hdvideoplayer.R;

class NativeAdCallback implements NativeAdListener {

    final Splash_activity activity;

    NativeAdCallback(Splash_activity activity) {

        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("TAG", "Native ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d("TAG", "Native ad impression logged!");
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
        Log.e("TAG", "Native ad finished downloading all assets.");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("TAG", "Native ad is loaded and ready to be displayed!");
        // The container is looked up on every load and kept in the activity field, which the
        // inflate call below then uses as the parent.
        activity.nativeAdContainer = (LinearLayout) activity.findViewById(R.id.native_ad_container);
        // attachToRoot is false, so inflate returns the ad_unit root itself (a LinearLayout)
        // instead of the container; it is then added by hand.
        LinearLayout adView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.ad_unit, activity.nativeAdContainer, false);
        activity.nativeAdContainer.addView(adView);

        // This container is looked up on the activity, not inside adView.
        LinearLayout adChoicesContainer = (LinearLayout) activity.findViewById(R.id.ad_choices_container);
        AdChoicesView adChoicesView = new AdChoicesView(activity, activity.nativeAd, true);
        // Index 0 places the AdChoices view before any children already in that container.
        adChoicesContainer.addView(adChoicesView, 0);

        AdIconView nativeAdIcon = (AdIconView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = (TextView) adView.findViewById(R.id.native_ad_sponsored_label);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        nativeAdTitle.setText(activity.nativeAd.getAdvertiserName());
        nativeAdBody.setText(activity.nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(activity.nativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout; its text is set on
        // the next line either way.
        nativeAdCallToAction.setVisibility(activity.nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(activity.nativeAd.getAdCallToAction());
        sponsoredLabel.setText(activity.nativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are passed as clickable; the body, social
        // context and sponsored label are not.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Links the whole ad view, its media view, its icon view and the clickable list to the
        // loaded ad.
        activity.nativeAd.registerViewForInteraction(
                adView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Failures are only logged; this callback adds no view to the container.
        Log.e("TAG", "Native ad failed to load: " + error.getErrorMessage());
    }
}
