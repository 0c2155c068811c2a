/*
 * Item click handler for the exit screen's grid. It looks up the link at the clicked position in
 * the static BackActivity.links, opens it with a view intent, and shows a toast when no app can
 * handle it. The position must be a valid index into links, so the grid's items must follow that
 * list's order.
 */
package tortemex.hdvideoplayer.SplashExit19.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

// MoreApp grid item click
class MoreAppClickListener implements AdapterView.OnItemClickListener {
    final BackActivity activity;

    MoreAppClickListener(BackActivity backActivity) {
        this.activity = backActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Uri link = Uri.parse(BackActivity.links.get(position));
        Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, link);

        try {
            activity.startActivity(openLinkIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }

    }
}
