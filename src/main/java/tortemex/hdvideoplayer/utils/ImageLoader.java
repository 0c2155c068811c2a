/*
 * Finds video cover images in the app's private "covers" directory and loads them into ImageViews
 * through Picasso. A video path maps to a file name through its hash code, and that name maps to a
 * File in coverDir. loadCover skips names that are already keys in cache and files that are
 * missing or unreadable, and in those cases it leaves the view unchanged.
 */
package tortemex.hdvideoplayer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import tortemex.hdvideoplayer.R;

public class ImageLoader {
    /**
     * Static and shared by all instances, so every constructor call rewrites the same options
     * object.
     */
    public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public ConcurrentHashMap<String, Object> cache;
    public File coverDir;
    public Context context;
    public Bitmap dropShadow;

    public ImageLoader(Context context) {
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        decodeOptions.inDither = false;
        this.cache = new ConcurrentHashMap();
        this.context = context;
        this.dropShadow = BitmapFactory.decodeResource(context.getResources(), R.drawable.drop_shadow_image, decodeOptions);
        // getDir creates the directory if it does not exist yet.
        this.coverDir = context.getDir("covers", Context.MODE_PRIVATE);
    }

    public static String toCoverFileName(String videoPath) {
        // Only the String hash code is used, so a negative hash gives a name with a minus sign
        // after "video_".
        return "video_" + videoPath.hashCode() + ".png";
    }

    public File getCoverFile(String fileName) {
        return new File(this.coverDir, fileName);
    }

    public ConcurrentHashMap<String, Object> getCache() {
        return this.cache;
    }

    public void loadCover(String fileName, ImageView imageView) {
        if (!this.cache.containsKey(fileName)) {
            File coverFile = getCoverFile(fileName);
            if (coverFile.exists() && coverFile.canRead()) {
                Picasso.get().load("file:///" + coverFile.getAbsolutePath()).into(imageView);
            }
        }
    }

    public void loadCoverForVideo(String videoPath, ImageView imageView) {
        loadCover(toCoverFileName(videoPath), imageView);
    }
}
