/*
 * WebView client for WebActivity: http and https links stay inside the WebView, any other scheme
 * is handed to the system as an ACTION_VIEW intent, and load errors show as a short toast.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class WebViewUrlClient extends WebViewClient {

    final WebActivity activity;

    WebViewUrlClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself; a link such as "mailto:" falls
        // through to the intent below.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(intent);
        return true;
    }
}
