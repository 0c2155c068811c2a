/*
 * Holds the title and icon for one drawer row; the icon may be null, which DrawerAdapter passes on
 * as no left drawable.
 */
package tortemex.hdvideoplayer.utils;

import android.graphics.drawable.Drawable;

public class DrawerItem {
    private Drawable icon;
    private String title;

    public DrawerItem(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }
}
