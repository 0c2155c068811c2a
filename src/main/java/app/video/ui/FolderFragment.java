/*
 * Shows a spinner of video folders above a content area. A loader gathers the folder names, and
 * the spinner lists "All" followed by them. Each selection swaps in a FolderVideosFragment for
 * that entry and stores the position in preferences. The loader is started from onCreateView. The
 * saved position is restored each time results arrive, which fires the selection listener and so
 * loads the matching fragment.
 */
package app.video.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;

import video.adapters.SectionSpinnerAdapter;
import app.loaders.SearchLoaderFactory;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.utils.MediaUtils;

public class FolderFragment extends BaseFragment {

    /**
     * String.hashCode is fixed by the Java spec, so the id is the same on every run and initLoader
     * reconnects to an existing loader under it.
     */
    private static final int categoriesLoaderId = "MainCategories".hashCode();

    private HashSet<String> folderNames = new HashSet<String>();

    private Spinner spinner;

    private ArrayAdapter<String> categoryAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_videos_and_categories, container, false);

        spinner = (Spinner) rootView.findViewById(R.id.spinner);

        // The activity's LoaderManager holds the loader, so it outlives this fragment's view;
        // forceLoad starts a fresh load even when the loader already exists. The passed Bundle is
        // ignored by onCreateLoader.
        getActivity().getLoaderManager().initLoader(categoriesLoaderId, savedInstanceState, categoryLoaderCallbacks)
                .forceLoad();

        return rootView;
    }

    class CategorySelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String folderName = (String) parent.getItemAtPosition(position);
            // At position 0 the localized "All" label is passed as the folder name.
            replaceFragment(FolderVideosFragment.newInstance(folderName));
            MediaUtils.putDefaultInt(getActivity(), "SPINNER_POSITION_CATEGORIES", position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    private LoaderManager.LoaderCallbacks<HashSet<String>> categoryLoaderCallbacks = new CategoryLoaderCallbacks();

    class CategoryLoaderCallbacks implements LoaderManager.LoaderCallbacks<HashSet<String>> {

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle args) {
            return SearchLoaderFactory.createStringSetLoader(getActivity().getApplicationContext());
        }

        @Override
        public void onLoadFinished(Loader<HashSet<String>> loader, HashSet<String> result) {
            // A null result leaves the previous folder set and spinner untouched.
            if (result != null) {
                folderNames = result;
                populateSpinner(result);
            }
        }

        @Override
        public void onLoaderReset(Loader<HashSet<String>> loader) {
        }
    }

    private void populateSpinner(HashSet<String> result) {
        ArrayList<String> entries = new ArrayList<String>();
        entries.add(getString(R.string.all));

        // HashSet order is unspecified, so folder order can differ between loads and a saved
        // position may then select a different folder.
        for (String folderName : result) {
            entries.add(folderName);
        }
        categoryAdapter = new SectionSpinnerAdapter(getActivity() ,
                entries.toArray(new String[]{}), SectionSpinnerAdapter.Section.FOLDERS);
        categoryAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(categoryAdapter);
        spinner.setOnItemSelectedListener(new FolderFragment.CategorySelectedListener());
        int savedPosition = MediaUtils.getDefaultInt(getActivity(), "SPINNER_POSITION_CATEGORIES", 0);
        // A saved position beyond the list falls back to "All"; e.g. saved 5 with three folders
        // gives a count of 4, so 0 is selected.
        if (savedPosition < categoryAdapter.getCount()) {
            spinner.setSelection(savedPosition);
        } else {
            spinner.setSelection(0);
        }
    }



}
