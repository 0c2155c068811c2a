/*
 * Shows a spinner of sort choices from the entries_sort array. Each selection puts a
 * SortedVideosFragment for that position in place through replaceFragment and saves the position,
 * which setupSpinner restores the next time the view is built.
 */
package app.video.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import video.adapters.SectionSpinnerAdapter;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.utils.MediaUtils;

public class VideoSortFragment extends BaseFragment {

    private ArrayAdapter<String> sortAdapter;
    private Spinner sortSpinner;
    /**
     * A fixed int from the literal's String.hashCode, identical on every run.
     */
    private static final int categoriesId = "MainCategories".hashCode();

    private void setupSpinner(View rootView) {
        sortSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        sortAdapter = new SectionSpinnerAdapter(getActivity(), getResources().getStringArray(R.array.entries_sort), SectionSpinnerAdapter.Section.VIDEOS);
        sortAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        sortSpinner.setAdapter(sortAdapter);
        // Attached before the saved position is restored, so the restored choice reaches
        // onItemSelected and loads the list.
        sortSpinner.setOnItemSelectedListener(new SortSelectedListener());

        int cachedSelectPos = MediaUtils.getDefaultInt(getActivity(), "SPINNER_POSITION_SORT", 0);
        // An out-of-range saved position falls back to 0; for example, a saved 9 with 8 entries
        // selects 0.
        if (cachedSelectPos < sortAdapter.getCount()) {
            sortSpinner.setSelection(cachedSelectPos);
        } else {
            sortSpinner.setSelection(0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);
        setupSpinner(contentView);
        return contentView;
    }

    class SortSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int sortId, long id) {
            // The spinner position is used directly as the sort index.
            replaceFragment(SortedVideosFragment.newInstance(sortId));
            MediaUtils.putDefaultInt(getActivity(), "SPINNER_POSITION_SORT", sortId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }
}
