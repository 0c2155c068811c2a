/*
 * Runnable that MediaUtils.saveCoverAsync runs on a new thread, passing its context and
 * SearchOrder to PlaylistManager.addLastView off the caller's thread.
 */
package tortemex.hdvideoplayer.utils;

import android.content.Context;

import media.provider.PlaylistManager;
import app.settings.SearchOrder;

final class CoverSaveTask implements Runnable {
    final Context context;
    final SearchOrder item;

    CoverSaveTask(Context context, SearchOrder searchOrder) {
        this.context = context;
        this.item = searchOrder;
    }

    public void run() {
        try {
            PlaylistManager.addLastView(this.context, this.item);
        } catch (Exception e) {
            // Exceptions are printed, not rethrown, so a failure does not end as an uncaught
            // exception on the worker thread.
            e.printStackTrace();
        }
    }
}
