/*
 * Shows the privacy policy page in a WebView with JavaScript enabled, loading
 * AppConstants.blogUrl, which the splash JSON's privacy_link may have replaced. Page callbacks go
 * to WebViewUrlClient, and back always closes the screen instead of stepping through the page
 * history.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppConstants;
import tortemex.hdvideoplayer.R;

public class WebActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        webView = (WebView)findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewUrlClient(this));
        webView.loadUrl(AppConstants.blogUrl);
    }
}
