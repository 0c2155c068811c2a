package app.config;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.URLEncoder;

public class FirstLaunchTask extends AsyncTask<String, Void, Void> {

    /**
     * Takes the application context, as Splash_activity passes it; the post itself needs none.
     */
    public FirstLaunchTask(Context context) {
    }

    /**
     * Posts "application_name=<name>" once to AppConstants.gcmUrl. Failures are ignored.
     */
    @Override
    protected Void doInBackground(String... applicationName) {
        try {
            SplashNetwork.send(AppConstants.gcmUrl,
                    "application_name=" + URLEncoder.encode(applicationName[0], "UTF-8"), new StringBuilder());
        } catch (IOException e) {
        }
        return null;
    }
}
