package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import tortemex.hdvideoplayer.activity.MainActivity;

/**
 * Splash with a Google interstitial. Nothing starts it.
 */
public class SplashScreen extends AppCompatActivity {

    /** Google's published test unit for interstitial ads. */
    private static final String INTERSTITIAL_AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    /**
     * Set while the main screen may still be opened; SplashAdListener clears it once it has.
     */
    boolean canOpenMain;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canOpenMain = true;
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
        interstitialAd.setAdListener(new SplashAdListener(this));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Starts MainActivity; the splash stays open.
     */
    void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
    }

    void openMainAndFinish() {
        openMainActivity();
        finish();
    }

    void proceedToMainActivity() {
        openMainAndFinish();
    }
}
