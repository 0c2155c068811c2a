/*
 * Application subclass that installs MultiDex when its base context is attached, then on creation
 * records itself as the process-wide instance and copies saved preferences into static fields of
 * BaseDisplayActivity. It also holds a thread-safe string-to-string map that callers fill by id or
 * by a SearchOrder's title and date, and can clear.
 */
package tortemex.hdvideoplayer.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import java.util.concurrent.ConcurrentHashMap;

import app.settings.PrefKeys;
import app.settings.SearchOrder;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.utils.MediaUtils;

/**
 * Singleton Application class handles multi dex
 */
public class HdVideoApp extends Application {
    /**
     * Set in loadSettings during onCreate, so getInstance returns null before the application has
     * been created.
     */
    private static HdVideoApp instance;
    /**
     * ConcurrentHashMap rejects null keys and values, so addEntry and addRecord throw
     * NullPointerException when given one.
     */
    private ConcurrentHashMap<String,String> cache = new ConcurrentHashMap<>();
    public static HdVideoApp getInstance() {
        return instance;
    }

    public void clearCache(){
        cache.clear();

    }
    private void loadSettings() {
        instance = this;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing keys fall back to these defaults: viewer and next-video on, portrait and
        // keep-screen-on off.
        BaseDisplayActivity.isDefaultEnabled = prefs.getBoolean("main_video_viewer", true);
        BaseDisplayActivity.switchToNextVideo = prefs.getBoolean("switch_to_next_video", true);
        BaseDisplayActivity.forcePortrait = prefs.getBoolean("portrait_mode_off", false);
        BaseDisplayActivity.keepScreenOn = prefs.getBoolean("sleep_mode_off", false);
        BaseDisplayActivity.fontSizeIndex = MediaUtils.getDefaultInt(this, PrefKeys.searchOrders, 0);
        // The list preference stores its choice as text; "0" when unset gives layoutMode 0, and
        // non-numeric text throws NumberFormatException.
        BaseDisplayActivity.layoutMode=Integer.valueOf(prefs.getString("layout","0"));
    }

    public void removeEntry(String trackId){
        // Concatenation turns a null id into the key "null" rather than a null key, which the
        // map would reject.
        cache.remove("" + trackId);
    }
    public void addEntry(String trackId,String type){
            // An existing entry is kept; a later value for the same id is ignored.
            cache.putIfAbsent(trackId,type);
    }

    public void addRecord(SearchOrder searchOrder){

        // The title is the key and the date the value, so a title already present keeps its first
        // date.
        cache.putIfAbsent(searchOrder.getTitle(),searchOrder.getDate());


    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, before onCreate runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadSettings();
    }
}
