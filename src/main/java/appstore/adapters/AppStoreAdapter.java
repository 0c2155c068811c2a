/*
 * Feeds a ListView of app entries in which each row shows a title and a logo that Glide loads from
 * the URL at the same index. The three parallel lists are held by reference. The row count comes
 * from items, so titles and imageUrls must be at least as long. Recycled rows keep their child
 * views in a ViewHolder stored in the view tag, and the splash adapter borrows that holder type.
 */
package appstore.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import tortemex.hdvideoplayer.R;

public class AppStoreAdapter extends BaseAdapter {

    ArrayList<String> items = new ArrayList<String>();
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> imageUrls = new ArrayList<String>();
    private LayoutInflater inflater = null;
    private Activity activity;
    int screenWidth;
    SparseBooleanArray checkedStates;

    public AppStoreAdapter(Activity activity, ArrayList<String> items, ArrayList<String> imageUrls, ArrayList<String> titles) {
        this.activity = activity;
        this.items = items;
        this.titles = titles;
        this.imageUrls = imageUrls;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        checkedStates = new SparseBooleanArray(items.size());
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Returns the position itself rather than a list element, so callers get an Integer equal to
     * the index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's two child views so findViewById runs only when the row is first inflated. The
     * class is static and package-private so other adapters in this package can reuse it.
     */
    static class ViewHolder {
        ImageView logo;
        TextView name;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int height = dm.heightPixels;
        View vi = convertView;
        final ViewHolder holder;
        // A null convertView means no recycled row is available. attachToRoot is false so that the
        // ListView attaches the row itself.
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
            holder = new ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.imglogo);

            holder.name = (TextView) vi.findViewById(R.id.txtname);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // Set on every call because a recycled row still shows the text of its previous position.
        holder.name.setText(titles.get(position));

        // Binding with into replaces any earlier Glide request on the same ImageView, so a
        // recycled row does not end up with a stale logo from its old position.
        RequestBuilder<Drawable> dre=Glide.with(activity)
                .load(imageUrls.get(position));
        dre.apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher));
        dre.into(holder.logo);
        // Requests a garbage collection after each row bind; the runtime is free to ignore the
        // request.
        System.gc();
        return vi;
    }
}
