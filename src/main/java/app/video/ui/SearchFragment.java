/*
 * Offers video search by typed or spoken text. As the user types, the suggestion adapter's filter
 * runs a title LIKE query on the external MediaStore. The search button, the keyboard's done
 * action, a suggestion tap and a picked voice result all call performSearch, which hides the
 * keyboard and puts a SearchResultsFragment for the current text into searchResultLayout. Voice
 * search starts the speech recognizer with request code 10 and lists its matches in a dialog.
 */
package app.video.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import video.adapters.SearchResultsAdapter;
import tortemex.hdvideoplayer.R;

public class SearchFragment extends BaseFragment {
    private AutoCompleteTextView searchInput;
    private SearchResultsAdapter suggestionAdapter;

    private ImageView voiceButton;

    /**
     * Null until a voice result arrives; it is kept so that tapping a match can dismiss the
     * dialog.
     */
    private AlertDialog speechDialog = null;
   /**
    * Only wires the voice button; onCreateView calls it after the other views are bound.
    */
   private void setupViews(View rootView) {
        voiceButton = (ImageView) rootView.findViewById(R.id.voiceButton);

       voiceButton.setOnClickListener(new VoiceSearchClickListener());
    }
    /**
     * Needs searchInput to have been bound already, and onDestroyView() calls this too.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
    }

    private void performSearch() {
        Log.i("performSearch() ", "performSearch() ");
        // Reads the field at call time, so an empty field searches with an empty query, which
        // SearchResultsFragment treats as no filter.
        String query = searchInput.getText().toString();
        hideKeyboard();
        showResults(SearchResultsFragment.newInstance(query));
    }

    @Override
    public void onDestroyView() {
        hideKeyboard();
        super.onDestroyView();
    }

    public Cursor queryVideos(CharSequence query) {
        // Wraps the text in % for a substring match, so cat becomes %cat%. Any % or _ in the text
        // also acts as a wildcard.
        String[] selectionArgs = new String[]{"%" + query + "%"};
        // _ID is included because cursor adapters require an _id column.
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
        };
        return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.VideoColumns.TITLE + " LIKE ? ", selectionArgs, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);

        ImageView searchButton = (ImageView) rootView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new SearchClickListener());
        searchInput = (AutoCompleteTextView) rootView.findViewById(R.id.autocomplete);
        // Starts with no cursor; cursors arrive from SuggestionQueryProvider as the filter runs.
        suggestionAdapter = new SearchResultsAdapter(getActivity(), null, new String[]{"title"}, new int[]{R.id.title});
        suggestionAdapter.setDropDownViewResource(R.layout.row_search_video);
        searchInput.setAdapter(suggestionAdapter);
        searchInput.setOnItemClickListener(new SuggestionClickListener());
        suggestionAdapter.setFilterQueryProvider(new SuggestionQueryProvider());
        // Converts a picked suggestion to its title, so the field holds the title when
        // performSearch() runs.
        suggestionAdapter.setCursorToStringConverter(new CursorToStringListener());
        searchInput.setOnEditorActionListener(new EditorActionListener());
        setupViews(rootView);

        return rootView;
    }

    class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

            // Only the done action starts a search and consumes the event. Other actions return
            // false and keep their default handling.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                performSearch();
                return true;
            }
            return false;
        }
    }

    class CursorToStringListener implements SimpleCursorAdapter.CursorToStringConverter {
        @Override
        public CharSequence convertToString(Cursor cursor) {
            // Reads the title column, which queryVideos includes in its projection.
            return cursor.getString(cursor.getColumnIndex("title"));
        }
    }

    class SuggestionQueryProvider implements FilterQueryProvider {
        @Override
        public Cursor runQuery(CharSequence constraint) {
            // Called by the adapter's filter for each new constraint, and the returned cursor
            // replaces the suggestion list.
            return queryVideos(constraint);
        }
    }

    class SuggestionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // By the time this runs, the converter has put the picked title into the field, so
            // performSearch searches for it.
            performSearch();
        }
    }

    class SearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            performSearch();
        }
    }



    protected void showResults(Fragment resultsFragment) {
        // A null fragment is ignored. replace drops whatever the container holds, so only the
        // newest results stay, and commit schedules the change rather than running it at once.
        if (resultsFragment != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.searchResultLayout, resultsFragment);
            fragmentTransaction.commit();
        }
    }


    // speech recognition, request code 10 is the voice search
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 10 is handled; cancellation and other codes
        // are ignored.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // A null or empty match list shows a short nothing-found toast instead of the dialog.
            if (matches != null && matches.size() > 0) {
                final FragmentActivity act = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(act);
                ArrayAdapter<String> adapter = new ArrayAdapter<>(act, android.R.layout.simple_list_item_1, matches);
                ListView listViewVoiceResult = new ListView(act);
                listViewVoiceResult.setAdapter(adapter);
                listViewVoiceResult.setOnItemClickListener(new SuggestionDialogClickListener());
                builder.setNegativeButton(R.string.cancel, new DialogCancelListener());
                speechDialog = builder.create();
                speechDialog.setView(listViewVoiceResult);
                speechDialog.show();
                Log.i("REQUEST_VOICE_SEARCH", matches.toString());
            } else {
                Toast.makeText(getActivity(), R.string.nothing_found, Toast.LENGTH_SHORT).show();
            }
        }
    }

    class DialogCancelListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    class SuggestionDialogClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Puts the chosen match into the field before performSearch reads it, then closes the
            // dialog.
            searchInput.setText((String) adapterView.getItemAtPosition(position));
            performSearch();
            speechDialog.dismiss();
        }
    }


    class VoiceSearchClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Uses the free-form model with a voice-search prompt, and the result comes back to
            // onActivityResult with request code 10.
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
            startActivityForResult(intent, 10);
        }
    }

}
