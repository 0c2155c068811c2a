/*
 * Background setup run by an IntentService. It first writes a PNG thumbnail into a private covers
 * directory for each video in the device media store, then reloads the app's favorite entries from
 * the favorites provider, and finally empties the last-viewed table when it holds more than 100
 * rows. A static flag drops a request that arrives while a pass is marked running. onCreate
 * prepares the cache and directory before any onHandleIntent call uses them.
 */
package tortemex.hdvideoplayer.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import media.provider.MediaContract;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import tortemex.hdvideoplayer.app.HdVideoApp;
import tortemex.hdvideoplayer.utils.ImageLoader;

public class SetupService extends IntentService {
    private static AtomicBoolean running = new AtomicBoolean();
    private File coverDir;
    private ConcurrentHashMap<String, Object> thumbCache;
    private ImageLoader cacheHelper;
    /**
     * Sentinel stored in the cache for videos that produced no thumbnail; only its presence as a
     * value matters.
     */
    private Object missingMarker = new Object();

    public SetupService() {
        super("SetupService");
    }

    private void generateThumbnails() {
        // Only the file path column is requested. A null cursor or an empty result means no
        // thumbnails are made.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                try {
                    // Each row has its own try, so one bad file does not stop the pass; a
                    // Throwable that is not an Exception, such as an Error, is swallowed silently.
                    createThumbnail(cursor.getString(cursor.getColumnIndex("_data")));
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Throwable ignored) {
                }
            } while (cursor.moveToNext());
        }
        // The cursor is closed whether or not it held any rows.
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Compresses to PNG in memory first, where the quality of 100 has no effect because PNG is
     * lossless, then writes the bytes. A write Exception closes the stream and deletes the file;
     * any other Throwable closes it and propagates.
     */
    public static void saveBitmap(Bitmap bm, File file) throws IOException {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes);
            try {
                outputStream.flush();
                outputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            // A partial file would count as done on the next pass, so it is removed.
            file.delete();
        } catch (Throwable t) {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
            throw t;
        }
    }

    /**
     * Decodes only new videos. It returns early when the key is already in the shared cache,
     * including as the missing marker, or when the cover file already exists on disk.
     */
    private void createThumbnail(String path) throws IOException {
        String key = ImageLoader.toCoverFileName(path);
        if (this.thumbCache.containsKey(key)) {
            Log.i("initThumb()", "fail");
            return;
        }
        File file = new File(this.coverDir, key);
        if (file.exists()) {
            Log.i("initThumb()", "exist");
            return;
        }
        // MINI_KIND asks for a reduced-size frame. A null result stores the marker, so later
        // passes skip this path while the cache holds it.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            this.thumbCache.put(key, this.missingMarker);
            return;
        }
        Log.i("initThumb()", "cahce data\n" + file.getAbsolutePath());
        saveBitmap(bitmap, file);
    }

    public void onCreate() {
        super.onCreate();
        this.cacheHelper = new ImageLoader(getApplicationContext());
        this.thumbCache = this.cacheHelper.getCache();
        // getDir creates the app-private directory if it does not exist yet.
        this.coverDir = getDir("covers", MODE_PRIVATE);
    }

    public void onDestroy() {
        // Resets the flag when the service is torn down, so a later start is not blocked.
        running.set(false);
        super.onDestroy();
    }

    protected void onHandleIntent(Intent intent) {
        if (!running.get()) {
            running.set(true);
            try {
                // Each of the three stages has its own try, so a failure in one still lets the
                // later stages run.
                generateThumbnails();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Cursor cursor = getContentResolver().query(MediaContract.favoriteUri, new String[]{"track_id", "type"}, null, null, null);
                HdVideoApp app = HdVideoApp.getInstance();
                // The favorites cache is emptied before the rows are re-added, so it mirrors the
                // provider; a null cursor leaves it empty.
                app.clearCache();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        app.addEntry(cursor.getString(cursor.getColumnIndex("track_id")), cursor.getString(cursor.getColumnIndex("type")));
                    } while (cursor.moveToNext());
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ContentResolver resolver = getContentResolver();
                // Only _id is fetched because only the row count is used.
                Cursor cursor = resolver.query(MediaContract.lastViewUri, new String[]{"_id"}, null, null, null);
                // Clear the table once it grows past 100 rows
                if (cursor != null && cursor.getCount() > 100) {
                    // A null selection deletes every row. For example, 101 rows removes all 101,
                    // while exactly 100 keeps them.
                    resolver.delete(MediaContract.lastViewUri, null, null);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached after all three stages, since each catches Exception; only an Error escaping
            // a stage would skip it.
            running.set(false);
        }
    }
}
