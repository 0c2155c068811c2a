/*
 * Static helpers for the video screens: reading and writing preference ints, formatting dates and
 * durations, and opening a video either in the app's own player or in another app. openVideo
 * decides by BaseDisplayActivity.isDefaultEnabled and otherwise falls back to openFile. openFile
 * checks the path and builds an ACTION_VIEW intent; it starts the intent only if some activity
 * resolves it, and otherwise shows a toast. saveCoverAsync hands the SearchOrder to CoverSaveTask
 * on a new thread.
 */
package tortemex.hdvideoplayer.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import app.settings.SearchOrder;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.player_video.VideoPlayerActivity;

@SuppressLint({"WrongConstant"})
public class MediaUtils {
    // Reads from the activity's own preferences through getPreferences, which is a different store
    // from the default preferences that getDefaultInt uses.
    public static int getActivityInt(Activity activity, String key, int defaultValue) {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static int getDefaultInt(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    private static Intent buildViewIntent(Context context, File file) {
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The MIME type is guessed from the file name extension; an unknown extension gives a null
        // type.
        intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.toString()));
        return intent;
    }

    public static String formatDate(long seconds) {
        // The input is whole seconds since the epoch; formatting in UTC keeps the printed day from
        // shifting with the device time zone.
        Date date = new Date(seconds * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    public static void openVideo(Activity activity, SearchOrder searchOrder, boolean fromLastView) {
        if (BaseDisplayActivity.isDefaultEnabled) {
            ArrayList videos = new ArrayList();
            searchOrder.setExtra("600_300");
            videos.add(searchOrder);
            // The single order is wrapped in a one-item list and the player is started at position
            // 0.
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", videos).putExtra("EXTRA_POSITION", 0).putExtra("EXTRA_FROM_LAST_VIEW", true));
            return;
        }
        openFile(activity, searchOrder.getSource());
    }

    public static void saveCoverAsync(Context context, SearchOrder searchOrder) {
        if (searchOrder != null) {
            // A null order starts no thread.
            new Thread(new CoverSaveTask(context, searchOrder)).start();
        }
    }

    public static void openFile(Context context, String path) {
        Toast toast;
        // The checks run in order: empty path, missing file, readability, then whether any app can
        // open the file. Every failure reaches the shared toast.show at the end, and success
        // returns before it.
        if (TextUtils.isEmpty(path)) {
            toast = Toast.makeText(context, R.string.msg_file_not_found, Toast.LENGTH_SHORT);
        } else {
            File file = new File(path);
            if (!file.exists()) {
                toast = Toast.makeText(context, R.string.msg_file_not_found, Toast.LENGTH_SHORT);
            } else if (file.canRead()) {
                Intent viewIntent = buildViewIntent(context, file);
                if (isIntentResolvable(context, viewIntent)) {
                    context.startActivity(viewIntent);
                    return;
                } else {
                    toast = Toast.makeText(context, R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT);
                }
            } else {
                toast = Toast.makeText(context, R.string.msg_cannot_open_file, Toast.LENGTH_SHORT);
            }
        }
        toast.show();
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Flags 0 queries all matching activities; without this check, startActivity on an intent
        // with no match throws ActivityNotFoundException.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    public static String formatDuration(long durationSeconds) {
        StringBuilder stringBuilder = new StringBuilder();
        // Example: 3725 splits into 1 hour, 2 minutes and 5 seconds and returns "1:02:05"; 59
        // returns "00:59", because the hour part appears only when it is nonzero and minutes and
        // seconds are padded to two digits.
        int seconds = (int) durationSeconds;
        int hours = seconds / 3600;
        seconds -= 3600 * hours;
        int minutes = seconds / 60;
        seconds -= minutes * 60;
        if (hours > 0) {
            stringBuilder.append(String.valueOf(hours));
            stringBuilder.append(":");
        }
        StringBuilder stringBuilder2;
        if (minutes < 10) {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append("0");
            stringBuilder2.append(minutes);
        } else {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append(minutes);
            stringBuilder2.append("");
        }
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder.append(":");
        if (seconds < 10) {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append("0");
            stringBuilder2.append(seconds);
        } else {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append(seconds);
            stringBuilder2.append("");
        }
        stringBuilder.append(stringBuilder2.toString());
        return stringBuilder.toString();
    }

    public static void putActivityInt(Activity activity, String key, int value) {
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static void putDefaultInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }
}
