/*
 * Binds app entries the same way as the app store list adapter, but inflates the
 * list_appstore_splace layout. The row count comes from items, and titles and imageUrls are read
 * at the same index, so all three lists must stay aligned. Each bind sets the title text and
 * starts a Glide load of the logo URL into the row's image view.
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

public class AppStoreSplashAdapter extends BaseAdapter {

    ArrayList<String> items = new ArrayList<String>();
    ArrayList<String> titles = new ArrayList<String>();
    ArrayList<String> imageUrls = new ArrayList<String>();
    private LayoutInflater inflater = null;
    private Activity activity;
    int screenWidth;
    SparseBooleanArray checkedStates;

    public AppStoreSplashAdapter(Activity activity, ArrayList<String> items, ArrayList<String> imageUrls, ArrayList<String> titles) {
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
     * Returns the index rather than an element, so click handlers must look up the lists
     * themselves.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        int height = dm.heightPixels;
        View vi = convertView;
        // The holder type comes from AppStoreAdapter, so the splash layout must provide the same
        // imglogo and txtname ids.
        final AppStoreAdapter.ViewHolder holder;
        // Inflation and the findViewById lookups happen only for new rows, and the holder is saved
        // in the tag for later reuse.
        if (vi == null) {
            vi = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splace, parent, false);
            holder = new AppStoreAdapter.ViewHolder();
            holder.logo = (ImageView) vi.findViewById(R.id.imglogo);

            holder.name = (TextView) vi.findViewById(R.id.txtname);
            vi.setTag(holder);

        } else {
            // This cast assumes every recycled view came from this adapter and still carries the
            // holder tag set above.
            holder = (AppStoreAdapter.ViewHolder) vi.getTag();
        }

        // Always overwritten, because a recycled row would otherwise keep the previous entry's
        // title.
        holder.name.setText(titles.get(position));

        // Glide ties the request to the activity's lifecycle and replaces any pending load on the
        // same image view.
        RequestBuilder<Drawable> dre=Glide.with(activity)
                .load(imageUrls.get(position));
        dre.apply(RequestOptions.placeholderOf(R.mipmap.ic_launcher));
        dre.into(holder.logo);
        // Asks for a collection on each bind; the runtime decides whether one actually runs.
        System.gc();
        return vi;
    }

}
