/*
 * Supplies spinner views for a fixed array of section names, using one layout for the closed
 * spinner and another for its drop-down list. Both paths go through buildView, which inflates a
 * new view and puts the item string into its text view.
 */
package video.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tortemex.hdvideoplayer.R;

public class SectionSpinnerAdapter extends ArrayAdapter<String> {

    private static int dropDownLayout = R.layout.simple_spinner_dropdown_item;
    private static int itemLayout = R.layout.simple_spinner_item;
    private Context context;
    private Section section;
    LayoutInflater inflater;

    public SectionSpinnerAdapter(Context context, String[] items, Section section) {
        super(context, itemLayout, items);
        this.context = context;
        this.section = section;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * convertView is ignored, so every call inflates a fresh view. Both layouts must contain a
     * TextView with the id text, or setText fails on null.
     */
    public View buildView(int layout, int position, View convertView, ViewGroup parent) {

        View view = inflater.inflate(layout, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(getItem(position));

        return view;

    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildView(dropDownLayout, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return buildView(itemLayout, position, convertView, parent);
    }

    /**
     * The three section kinds a caller can hand to this adapter.
     */
    public enum Section {
        FAVORITE, FOLDERS, VIDEOS
    }


}
