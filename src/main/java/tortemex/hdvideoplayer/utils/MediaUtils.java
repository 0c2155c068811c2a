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
    // Reads the activity's own preferences, which are separate from the default preferences used
    // below.
    public static int getActivityInt(Activity activity, String str, int i) {
        return activity.getPreferences(0).getInt(str, i);
    }

    public static int getDefaultInt(Context context, String str, int i) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(str, i);
    }

    private static Intent buildViewIntent(Context context, File file) {
        Uri fromFile = Uri.fromFile(file);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // The MIME type comes from the file extension only. An unknown extension gives a null
        // type.
        intent.setDataAndType(fromFile, URLConnection.guessContentTypeFromName(fromFile.toString()));
        return intent;
    }

    public static String formatDate(long j) {
        // Input is in seconds. Example: 86400 becomes "1970-01-02" in UTC, whatever the device
        // time zone.
        Date date = new Date(j * 1000);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(date);
    }

    public static void openVideo(Activity activity, SearchOrder searchOrder, boolean z) {
        ArrayList arrayList;
        // In this branch only one video is passed, starting at index 0. Otherwise the raw source
        // path goes to the external viewer.
        if (BaseDisplayActivity.isDefaultEnabled) {
            ArrayList arrayList2 = new ArrayList();
            searchOrder.setExtra("600_300");
            arrayList2.add(searchOrder);
            arrayList = arrayList2;
            activity.startActivity(new Intent(activity, VideoPlayerActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", arrayList).putExtra("EXTRA_POSITION", 0).putExtra("EXTRA_FROM_LAST_VIEW", true));
            return;
        }
        openFile(activity, searchOrder.getSource());
    }

    public static void saveCoverAsync(Context context, SearchOrder searchOrder) {
        // A null item starts no thread.
        if (searchOrder != null) {
            new Thread(new CoverSaveTask(context, searchOrder)).start();
        }
    }

    // Every failure shows a short toast. Only a successful launch returns without one.
    public static void openFile(Context context, String str) {
        Toast makeText;
        if (TextUtils.isEmpty(str)) {
            makeText = Toast.makeText(context, R.string.msg_file_not_found, 0);
        } else {
            File file = new File(str);
            if (!file.exists()) {
                makeText = Toast.makeText(context, R.string.msg_file_not_found, 0);
            } else if (file.canRead()) {
                Intent buildViewIntent = buildViewIntent(context, file);
                if (isIntentResolvable(context, buildViewIntent)) {
                    context.startActivity(buildViewIntent);
                    return;
                } else {
                    makeText = Toast.makeText(context, R.string.msg_no_app_to_launch_file, 0);
                }
            } else {
                makeText = Toast.makeText(context, R.string.msg_cannot_open_file, 0);
            }
        }
        makeText.show();
    }

    public static boolean isIntentResolvable(Context context, Intent intent) {
        // Checked first, because startActivity with no matching activity throws.
        return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    // Input is in seconds and is narrowed to int. Example: 3725 gives "1:02:05", 65 gives "01:05",
    // and hours appear only when above 0.
    public static String formatDuration(long j) {
        StringBuilder stringBuilder = new StringBuilder();
        int i = (int) j;
        int i2 = i / 3600;
        i -= 3600 * i2;
        int i3 = i / 60;
        i -= i3 * 60;
        if (i2 > 0) {
            stringBuilder.append(String.valueOf(i2));
            stringBuilder.append(":");
        }
        StringBuilder stringBuilder2;
        if (i3 < 10) {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append("0");
            stringBuilder2.append(i3);
        } else {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append(i3);
            stringBuilder2.append("");
        }
        stringBuilder.append(stringBuilder2.toString());
        stringBuilder.append(":");
        if (i < 10) {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append("0");
            stringBuilder2.append(i);
        } else {
            stringBuilder2 = new StringBuilder();
            stringBuilder2.append(i);
            stringBuilder2.append("");
        }
        stringBuilder.append(stringBuilder2.toString());
        return stringBuilder.toString();
    }

    public static void putActivityInt(Activity activity, String str, int i) {
        // commit writes synchronously, unlike apply.
        activity.getPreferences(0).edit().putInt(str, i).commit();
    }

    public static void putDefaultInt(Context context, String str, int i) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(str, i).commit();
    }
}
