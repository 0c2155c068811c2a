/*
 * Reads and writes strings in one private SharedPreferences file named after the app_name string
 * resource. getInstance must run before either accessor, because it stores the Context and file
 * name in statics that both of them read. Each call to getInstance overwrites those statics, so
 * the most recent caller's Context is the one used.
 */
package app.config;

import android.content.Context;
import android.content.SharedPreferences;

import tortemex.hdvideoplayer.R;

public class AppPreferences {

    public static String prefsName;
    private static AppPreferences instance;

    private static Context context;

    public static AppPreferences getInstance(Context ctx) {

        context = ctx;
        prefsName = ctx.getString(R.string.app_name);

        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    public String getPreference(String key) {
        if (context != null) {
            SharedPreferences settings =
                    context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // A missing key yields an empty string, so callers cannot tell an absent key from one
            // stored as empty.
            return settings.getString(key, "");
        } else {
            return "";
        }
    }

    /**
     * Requires getInstance to have run first, since context is dereferenced here without the null
     * check that getPreference has.
     */
    public void setPreference(String key, String value) {

        SharedPreferences settings =
                context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
    }
}
