package app.loaders;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Builds the loaders of the video screens.
 */
public class SearchLoaderFactory {

    /**
     * Loads the folder (bucket display) names of every video in the media store. The caller
     * starts it with forceLoad().
     */
    public static Loader<HashSet<String>> createStringSetLoader(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public HashSet<String> loadInBackground() {
                HashSet<String> names = new HashSet<String>();
                String column = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
                Cursor cursor = getContext().getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{column}, null, null, null);
                if (cursor != null) {
                    int index = cursor.getColumnIndex(column);
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(index);
                        // Videos without a folder name are left out.
                        if (name != null) {
                            names.add(name);
                        }
                    }
                    cursor.close();
                }
                return names;
            }
        };
    }
}
