/*
 * Grid click listener that uses the clicked position as an index into Splash_activity.appLinks,
 * parses that string as a URI and opens it with an ACTION_VIEW intent.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

class ItemClickOpener implements AdapterView.OnItemClickListener {

    final Splash_activity activity;

    ItemClickOpener(Splash_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Position is used directly as the list index, so appLinks must list links in the same
        // order as the grid's items.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Splash_activity.appLinks.get(position)));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }
}
