/*
 * Start screen of the app. It shows a grid of promoted apps read from a cached JSON list, Facebook
 * native and interstitial ads, and a start button that opens MainActivity once storage permissions
 * are held. onCreate reads preferences and binds views, and then checkSplashTime either parses the
 * stored list or starts SplashFetchTask on a new thread; saveFetchTime records the time that this
 * check compares against. Both interstitials are rebuilt on each onResume: the first is shown when
 * the main screen opens, and the second when back opens BackActivity. The app lists are static
 * fields, so they outlive a single activity instance and are passed to the grid adapter and its
 * click listener.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.material.snackbar.Snackbar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import appstore.adapters.AppStoreSplashAdapter;
import app.config.AppConstants;
import app.config.AppPreferences;
import app.config.FirstLaunchTask;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.activity.MainActivity;

public class Splash_activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the combined write and read storage request made by
     * checkAndRequestPermissions. onRequestPermissionsResult matches it to decide whether to open
     * MainActivity.
     */
    private static final int MultiPermissionRequestCode = 2000;
    private static final int REQUEST_PERMISSION_CODE = 4;
    private static final int REQUEST_PERMISSION_CODE_READ = 1;
    /**
     * These static lists are filled in parallel by parseSplashJson, so index i of imageUrls,
     * appNames and appLinks describes the same app. They are cleared only when a non-empty data
     * array arrives, so any other outcome keeps the previous entries.
     */
    public static ArrayList<String> imageUrls = new ArrayList<>();
    public static ArrayList<String> appNames = new ArrayList<>();
    public static ArrayList<String> appLinks = new ArrayList<>();
    /**
     * Static, so onCreate clears it to drop entries left by an earlier instance in the same
     * process.
     */
    public static ArrayList<String> loadedItems = new ArrayList<>();
    /**
     * Static editor, assigned in runFirstLaunchTask when the gm flag is moved to 1.
     */
    static SharedPreferences.Editor editor;
    private InterstitialAd interstitialAd;
    private InterstitialAd interstitialAd2;
    /**
     * Set to true only when parseSplashJson reads a non-empty data array. onBackPressed opens
     * BackActivity only while it is true and a network is up.
     */
    boolean jsonLoaded = false;
    ImageView startButton;
    private LinearLayout bannerLayout;
    LinearLayout nativeAdContainer;
    NativeAd nativeAd;
    AppPreferences settingsStore;
    private BroadcastReceiver receiver;
    /**
     * Age of the stored splash list in milliseconds and in whole hours, written by
     * checkSplashTime. Integer division truncates, so 5 h 59 min gives 5.
     */
    private long diffInMillis = 0;
    private int hoursSinceFetch = 0;
    /**
     * Checked when parseSplashJson finds an empty data array: while it is false, that case starts
     * a new background load.
     */
    boolean exitFlagShown = false;
    GridView moreAppGridView;
    /**
     * Back opens BackActivity only while this is 0. onCreate resets it to 0.
     */
    int backAdShown = 0;
    /**
     * Must be 0 for runFirstLaunchTask to seed the gm flag.
     */
    int countInt = 0;
    int adClick = 0;
    /**
     * Set by the first back press and cleared 2000 ms later by a posted runnable. A second press
     * inside that window finishes the activity.
     */
    boolean doubleBackToExitPressedOnce = false;
    private SharedPreferences prefs;
    /**
     * The gm flag read from the package-named preferences: empty before it is seeded, 0 once
     * seeded, and 1 after FirstLaunchTask has been started.
     */
    private String prefsFlag;
    /**
     * Returns true at once when both storage permissions are held. Otherwise it requests only the
     * missing ones under MultiPermissionRequestCode and returns false, so the caller must wait for
     * onRequestPermissionsResult. For example, with write held and read missing, only the read
     * permission is requested.
     */
    final boolean checkAndRequestPermissions() {
        String[] permissionsArray;
        int writePermission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        int readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
        List<String> permissionsNeeded = new ArrayList<>();
        if (writePermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissionsNeeded.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (permissionsNeeded.isEmpty()) {
            return true;
        }
        permissionsArray = new String[permissionsNeeded.size()];
        permissionsArray = permissionsNeeded.toArray(permissionsArray);
        ActivityCompat.requestPermissions(this, permissionsArray, MultiPermissionRequestCode);
        return false;
    }

    /**
     * Called from every onResume, so each call destroys interstitialAd and replaces it with a new
     * instance.
     */
    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(final Ad ad) {
            }

            @Override
            public void onAdLoaded(final Ad ad) {

            }

            @Override
            public void onAdClicked(final Ad ad) {


            }

            @Override
            public void onError(final Ad ad, final AdError error) {

            }

            @Override
            public void onInterstitialDismissed(final Ad ad) {
                // Reloads after dismissal so showInterstitialAd has content again without waiting
                // for another onResume.
                interstitialAd.loadAd();
            }

            @Override
            public void onLoggingImpression(final Ad ad) {

            }
        };
        interstitialAd.setAdListener(interstitialAdListener);
        interstitialAd.loadAd();
    }

    /**
     * Same pattern as loadInterstitialAd, for the second ad unit. showInterstitialAd2 uses it when
     * back opens BackActivity, and the dismissal callback reloads it.
     */
    private void loadInterstitialAd2() {
        if (interstitialAd2 != null) {
            interstitialAd2.destroy();
        }
        interstitialAd2 = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial2));
        InterstitialAdListener interstitialAdListenerAlt = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(final Ad ad) {
            }

            @Override
            public void onAdLoaded(final Ad ad) {

            }

            @Override
            public void onAdClicked(final Ad ad) {


            }

            @Override
            public void onError(final Ad ad, final AdError error) {

            }

            @Override
            public void onInterstitialDismissed(final Ad ad) {
                interstitialAd2.loadAd();
            }

            @Override
            public void onLoggingImpression(final Ad ad) {

            }
        };
        interstitialAd2.setAdListener(interstitialAdListenerAlt);
        interstitialAd2.loadAd();
    }

    /**
     * bannerLayout must already be set by initViews. With a network the banner placeholder is hidden
     * and the native container shown; offline it is the reverse.
     */
    private void loadNativeAd() {
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        if (isNetworkAvailable()) {
            bannerLayout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);
            // Each call made with a network replaces the field with a new NativeAd. onDestroy
            // destroys whichever instance the field holds last.
            nativeAd = new NativeAd(this, getResources().getString(R.string.native_fb));
            NativeAdListener nativeAdListener = new NativeAdListener() {
                @Override
                public void onMediaDownloaded(final Ad ad) {
                }

                @Override
                public void onError(final Ad ad, final AdError error) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            };
            nativeAd.setAdListener(new NativeAdCallback(this));
            nativeAd.loadAd();
        } else {
            bannerLayout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the store page in a new, cleared task. When no app can handle the link, it shows a
     * toast instead of letting the exception escape.
     */
    public void openRateLink() {
        Uri uri = Uri.parse(AppConstants.playStoreUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the developer page URL, which parseSplashJson may have replaced with the ac_link value
     * from the stored JSON.
     */
    private void openDeveloperPage() {
        Uri uri = Uri.parse(AppConstants.developerUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }

    // Uses the stored splash list when it is less than six hours old or there is no network,
    // otherwise starts the background load.
    final void checkSplashTime() {

        // The current time is formatted and parsed with the same second-precision, 24-hour pattern
        // as the stored time, so the two values are compared on equal terms.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateString = dateFormat.format(calendar.getTime());
        String fetchDateString = settingsStore.getPreference("time_of_get_app_splash");
        try {
            Date currentDate = dateFormat.parse(currentDateString);
            // A missing or malformed stored time throws here. The catch then sets hours to 0,
            // which counts as a fresh list.
            Date fetchDate = dateFormat.parse(fetchDateString);
            diffInMillis = currentDate.getTime() - fetchDate.getTime();
            hoursSinceFetch = (int) (diffInMillis / 3600000);
        } catch (Exception e) {
            e.printStackTrace();
            hoursSinceFetch = 0;
        }
        // Worked cases: fetched at 10:00 and now 15:30 gives 5 hours, so the stored list is used;
        // now 16:00 gives 6, so a new load starts when online. A stored time in the future gives a
        // negative count, which also starts a load when online. When offline, the stored list is
        // used whatever its age.
        if ((hoursSinceFetch >= 0 && hoursSinceFetch < 6) || !isNetworkAvailable()) {
            parseSplashJson();
        } else {
            startBackgroundLoad();
        }
    }

    /**
     * Shares the banner drawable as an image, with the app name and store link as text. Each call
     * inserts the bitmap into MediaStore again, which adds a new entry every time.
     */
    private void shareImage() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_TEXT, AppConstants.appName + " Created By :" + AppConstants.playStoreUrl);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.drawable.banner);
        String imageUrl = MediaStore.Images.Media.insertImage(getContentResolver(), icon, null, null);
        // insertImage gives null when the image could not be stored; there is nothing to send.
        if (imageUrl == null) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        share.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        startActivity(Intent.createChooser(share, "Share Image using"));
    }

    /**
     * Shows the first interstitial only if it has finished loading. Otherwise the call does
     * nothing and starts no load.
     */
    private void showInterstitialAd() {
        if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    private void showInterstitialAd2() {
        if (interstitialAd2 != null) {
            if (interstitialAd2.isAdLoaded()) {
                interstitialAd2.show();
            }
        }

    }

    /**
     * Reads the cached splash JSON, applies its ac_link and privacy_link overrides, and fills the
     * static lists from its data array. An empty stored string starts a background load, and an
     * empty data array does too while exitFlagShown is false. A JSONException is only logged, and
     * any entries added before it stay in the lists.
     */
    void parseSplashJson() {

        String parseData = settingsStore.getPreference("splash1_json");
        if (!TextUtils.isEmpty(parseData)) {
            JSONObject json = null;
            try {
                json = new JSONObject(parseData);
                // optString returns an empty string for a missing key, so only a non-empty value
                // replaces the current URL.
                if (json.optString("ac_link") != null && !TextUtils.isEmpty(json.optString("ac_link"))) {
                    AppConstants.developerUrl = json.optString("ac_link");
                }
                if (json.optString("privacy_link") != null && !TextUtils.isEmpty(json.optString("privacy_link"))) {
                    AppConstants.blogUrl = json.optString("privacy_link");
                }
                // getJSONArray throws when data is missing, which jumps to the catch without
                // touching the lists.
                JSONArray dataJsonArr = json.getJSONArray("data");
                if (dataJsonArr.length() != 0) {
                    jsonLoaded = true;
                    // The lists are cleared only after a non-empty array is confirmed, so an empty
                    // response keeps the previous entries.
                    imageUrls.clear();
                    appNames.clear();
                    appLinks.clear();
                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        JSONObject dataJsonObj = dataJsonArr.getJSONObject(i);
                        String applicationName = dataJsonObj.getString("application_name");
                        String applicationLink = dataJsonObj.getString("application_link");
                        String icon = dataJsonObj.getString("icon");
                        System.out.println("photo_name -" + applicationName);
                        System.out.println("photo_link -" + applicationLink);
                        System.out.println("photo_icon -" + icon);
                        // The icon field is a file name that is appended to a fixed image base
                        // path.
                        imageUrls.add("http://catalog.example/store/images/" + icon);
                        appNames.add(applicationName);
                        appLinks.add(applicationLink);
                    }
                    final AppStoreSplashAdapter adapter = new AppStoreSplashAdapter(Splash_activity.this, appLinks, imageUrls, appNames);

                    // The adapter is set through runOnUiThread, so the grid is changed on the UI
                    // thread whichever thread calls this method.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            moreAppGridView.setAdapter(adapter);

                        }
                    });
                } else {
                    if (!exitFlagShown) {
                        startBackgroundLoad();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }


        } else {
            startBackgroundLoad();
        }

        // The click listener is set on every call, even when nothing was parsed. It reads appLinks
        // by position, so the grid's item order must match the order of that list.
        moreAppGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url = appLinks.get(position);
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(Splash_activity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showPermissionDialog(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(Splash_activity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Starts FirstLaunchTask at most once while the gm preference is kept. An empty flag is seeded
     * to 0, and with a network a 0 starts the task and moves the flag to 1. A first launch without
     * a network leaves the flag at 0, so the task starts on a later launch that has one. If
     * starting the task throws, the exception is swallowed before the commit and the flag stays 0.
     */
    private void runFirstLaunchTask(String applicationName) {
        prefs = getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
        prefsFlag = prefs.getString("gm", "");
        if (countInt == 0 && prefsFlag.equals("")) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("gm", "0");
            editor.commit();
            prefsFlag = prefs.getString("gm", "");
        }
        if (isNetworkAvailable()) {
            try {
                if (prefsFlag.equals("0")) {
                    FirstLaunchTask asyncTask = new FirstLaunchTask(getApplicationContext());
                    asyncTask.execute(applicationName);
                    editor = prefs.edit();
                    editor.putString("gm", "1");
                    editor.commit();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Must run before checkSplashTime and loadNativeAd, which use moreAppGridView and bannerLayout.
     */
    private void initViews() {
        bannerLayout = findViewById(R.id.banner_layout);
        moreAppGridView = findViewById(R.id.gvMoreApps);
        AnimationUtils.loadAnimation(this, R.anim.blink);
        startButton = findViewById(R.id.llstart);
        startButton.setOnClickListener(this);
    }

    /**
     * Each call starts a new thread for SplashFetchTask.
     */
    private void startBackgroundLoad() {
        new Thread(new SplashFetchTask(this)).start();
    }

    /**
     * Starts MainActivity and then shows the first interstitial right after it, but only if that
     * ad has already loaded.
     */
    private void openMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        showInterstitialAd();
    }

    /**
     * When online with a parsed list, back opens BackActivity and the second interstitial while
     * backAdShown is 0, and in that state it never exits. In every other case it takes two presses
     * within 2000 ms to exit: the first shows a Snackbar and sets doubleBackToExitPressedOnce, a
     * posted runnable clears that flag, and a second press inside the window finishes the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (isNetworkAvailable()) {
            if ((!TextUtils.isEmpty(settingsStore.getPreference("exit_json")) || isNetworkAvailable()) && jsonLoaded) {
                if (backAdShown == 0) {
                    startActivity(new Intent(Splash_activity.this, BackActivity.class));
                    showInterstitialAd2();
                }
                return;
            }
            if (doubleBackToExitPressedOnce) {
                finish();
                // After the activity finishes, execution still continues below and sets the flag
                // and Snackbar once more.
                super.onBackPressed();
            }
            doubleBackToExitPressedOnce = true;
            // The Snackbar is anchored to bannerLayout, so initViews must have run before back is
            // pressed.
            Snackbar snackbar = Snackbar.make(bannerLayout, "click BACK again to exit", Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
            Toast.makeText(this, "click BACK again to exit", Toast.LENGTH_LONG);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            if (doubleBackToExitPressedOnce) {
                finish();
                super.onBackPressed();
            }
            doubleBackToExitPressedOnce = true;
            Snackbar snackbar = Snackbar.make(bannerLayout, "click BACK again to exit", Snackbar.LENGTH_SHORT);
            View sbView = snackbar.getView();
            TextView textView = sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
            Toast.makeText(this, "click BACK again to exit", Toast.LENGTH_LONG);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // Below Android M, permissions are granted at install, so the main screen opens at once.
        // From M on, it opens here only when both storage permissions are already held; otherwise
        // it opens from onRequestPermissionsResult.
        switch (v.getId()) {
            case R.id.llstart:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    openMainActivity();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkAndRequestPermissions()) {
                        openMainActivity();
                    }
                }
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // loadedItems is static, so it is cleared here to drop entries left by an earlier instance
        // in the same process.
        loadedItems.clear();
        // Resetting this lets back open BackActivity again in the new instance.
        backAdShown = 0;
        // Registers the device id from resources as a Facebook ads test device.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        // settingsStore must be set before checkSplashTime, which reads the stored fetch time and
        // splash JSON through it.
        settingsStore = AppPreferences.getInstance(this);
        runFirstLaunchTask(getString(R.string.app_name));
        initViews();

        checkSplashTime();

        loadNativeAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * The ads hold this activity, so they are destroyed with it.
     */
    @Override
    protected void onDestroy() {
        for (Ad ad : new Ad[]{interstitialAd, interstitialAd2, nativeAd}) {
            if (ad != null) {
                ad.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(receiver);
        super.onPause();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // REQUEST_PERMISSION_CODE comes from the share menu, and REQUEST_PERMISSION_CODE_READ from
        // the follow-up request after a denial. Empty results mean the request was cancelled.
        if (requestCode == REQUEST_PERMISSION_CODE_READ && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareImage();
            }
        } else if (requestCode == REQUEST_PERMISSION_CODE && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareImage();
            } else {
                // When the share request is denied, read permission is asked for once more under
                // REQUEST_PERMISSION_CODE_READ, and the first branch above handles that result.
                if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE_READ);
                }
            }
        } else if (requestCode == MultiPermissionRequestCode) {
            // Both default to PERMISSION_GRANTED. A permission left out of the request because it
            // was already held therefore counts as granted.
            Map<String, Integer> perms = new HashMap<>();
            perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                // Each returned result overwrites the default for its permission, pairing the two
                // arrays by index.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    openMainActivity();
                } else {
                    // A rationale is offered only when the user denied without choosing never to
                    // be asked again. In the dialog, OK asks again and Cancel leaves the screen as
                    // it is. Without a rationale, the permissions can only be granted from the
                    // system settings, which is why the toast points there.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        showPermissionDialog("Permission required for this app", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        checkAndRequestPermissions();
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        });
                    } else {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both interstitials are rebuilt on each resume, so returning from MainActivity or
        // BackActivity starts fresh loads.
        loadInterstitialAd();
        loadInterstitialAd2();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A network that is still connecting also counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Stores the current time in the same pattern that checkSplashTime parses. With a different
     * pattern that parse would fail, and the stored list would count as fresh.
     */
    void saveFetchTime() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String time = dateFormat.format(calendar.getTime());
        settingsStore.setPreference("time_of_get_app_splash", time);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The more and privacy items check the connection first and show a toast when offline,
        // while rate opens the store link without any check.
        switch (item.getItemId()) {
            case R.id.more:
                if (isNetworkAvailable()) {
                    openDeveloperPage();
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.privacy_policy:
                if (isNetworkAvailable()) {
                    startActivity(new Intent(getApplicationContext(), WebActivity.class));
                } else {
                    Toast.makeText(this, "No Internet Connection..", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rate:
                openRateLink();
                break;
            case R.id.share:
                // From Android M on, sharing waits for read permission, which is requested under
                // REQUEST_PERMISSION_CODE. Below M, or when the permission is already held, it
                // shares at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
                    }
                } else {
                    shareImage();
                }
                break;
        }
        // Returns true for every item, including ids not handled above, so the menu event is
        // always consumed.
        return true;
    }

}
