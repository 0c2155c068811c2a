/*
 * Ad listener that shows the native ad's load error code in a short toast.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.widget.Toast;

import com.google.android.gms.ads.AdListener;

// Native ad error callback
class NativeAdErrorListener extends AdListener {

    final BackActivity activity;

    NativeAdErrorListener(BackActivity backActivity) {
        this.activity = backActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Toast.makeText(activity, "Failed to load native ad: " + errorCode, Toast.LENGTH_SHORT).show();
    }
}
