package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

/**
 * Opens the link at the clicked position; links must have at least as many entries as the list
 * shows.
 */
class ItemClickOpener implements AdapterView.OnItemClickListener {

    final Splash_activity activity;

    ItemClickOpener(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int i, long l) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Splash_activity.appLinks.get(i)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
