package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.config.AppPreferences;
import appstore.adapters.AppStoreAdapter;
import tortemex.hdvideoplayer.R;

/**
 * Exit screen opened by Splash_activity on Back: a grid of other apps from the cached "exit_json",
 * under a dialog with close and close-all buttons and a Google native ad.
 */
public class BackActivity extends AppCompatActivity {

    /** Google's published test unit for native advanced ads. */
    private static final String NATIVE_AD_UNIT_ID = "ca-app-pub-3940256099942544/2247696110";

    /**
     * Static and index-aligned, like Splash_activity's lists; MoreAppClickListener indexes links.
     */
    public static ArrayList<String> links = new ArrayList<>();
    public static ArrayList<String> names = new ArrayList<>();
    public static ArrayList<String> imageUrls = new ArrayList<>();

    GridView gridView;
    AppPreferences prefs;
    Dialog dialog;
    UnifiedNativeAd nativeAd;
    boolean exitJsonLoaded = false;

    /**
     * Uses the cached "exit_json" when there is one; otherwise ExitJsonFetcher loads it on a new
     * thread and its callback shows it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new MoreAppClickListener(this));
        prefs = AppPreferences.getInstance(this);
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_exit);
        dialog.findViewById(R.id.btnClose).setOnClickListener(new CloseDialogClickListener(this));
        dialog.findViewById(R.id.btnCloseAll).setOnClickListener(new CloseAllViewsClickListener(this));
        dialog.show();
        if (!TextUtils.isEmpty(prefs.getPreference("exit_json"))) {
            showExitApps();
            loadExitAd();
        } else {
            new Thread(new ExitJsonFetcher(this)).start();
        }
    }

    /**
     * Parses the cached "exit_json" as Splash_activity parses its list ("data" items with
     * application_name, application_link and icon) and posts the grid adapter to the UI thread.
     * May run on the fetcher's thread.
     */
    void showExitApps() {
        try {
            JSONArray data = new JSONObject(prefs.getPreference("exit_json")).getJSONArray("data");
            links.clear();
            names.clear();
            imageUrls.clear();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.getJSONObject(i);
                String name = item.getString("application_name");
                String link = item.getString("application_link");
                String icon = item.getString("icon");
                names.add(name);
                links.add(link);
                imageUrls.add("http://catalog.example/store/images/" + icon);
            }
            runOnUiThread(new AdapterSetter(this, new AppStoreAdapter(this, links, imageUrls, names)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a Google native ad for the dialog's placeholder; posted to the UI thread, since the
     * fetch callback calls it from a background thread.
     */
    void loadExitAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AdLoader.Builder(BackActivity.this, NATIVE_AD_UNIT_ID)
                        .forUnifiedNativeAd(new NativeAdLoadedListener(BackActivity.this))
                        .withAdListener(new NativeAdErrorListener(BackActivity.this))
                        .build()
                        .loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Registers the views of ad_unified on adView, fills them from the ad and hands the ad over.
     */
    void populateUnifiedNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        TextView headline = adView.findViewById(R.id.ad_headline);
        TextView body = adView.findViewById(R.id.ad_body);
        Button callToAction = adView.findViewById(R.id.ad_call_to_action);
        ImageView icon = adView.findViewById(R.id.ad_app_icon);
        MediaView media = adView.findViewById(R.id.ad_media);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
        adView.setMediaView(media);
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        callToAction.setText(ad.getCallToAction());
        // An ad may come without an icon.
        if (ad.getIcon() != null) {
            icon.setImageDrawable(ad.getIcon().getDrawable());
        }
        ad.getVideoController().setVideoLifecycleCallbacks(new AdLifecycleListener(this));
        adView.setNativeAd(ad);
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
