/*
 * Shows favorite videos grouped by playlist. A spinner lists an all-videos entry followed by each
 * name from the playlist provider, and choosing an entry queries the favorites provider into a
 * list or grid whose layout follows the shared layout mode. The chosen name is kept in
 * selectedPlaylist, which the rename and delete dialogs read; their confirm listeners receive this
 * fragment. The spinner position is saved on each selection and restored when the spinner is
 * rebuilt. A broadcast with the refresh action schedules a rebuild one second later, and the
 * rebuild is rescheduled while the fragment is not added.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import video.adapters.FavoriteVideoAdapter;
import video.adapters.SectionSpinnerAdapter;
import media.provider.MediaContract;
import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;
import tortemex.hdvideoplayer.utils.MediaUtils;
import tortemex.hdvideoplayer.views.MyEditText;

public class FavoritePlaylistFragment extends BaseFragment {
    /**
     * A fixed id taken from String.hashCode of a literal, which depends only on the string's
     * characters, so the value is the same on every run.
     */
    protected static int favoriteAllId = "FavoriteAll".hashCode();
    private Spinner playlistSpinner;
    private AbsListView gridView;
    private FavoriteVideoAdapter videoAdapter;
    private ArrayAdapter<String> spinnerAdapter;

    private ImageView renameIcon, deleteIcon;

    /**
     * Null until the first spinner selection. After that it holds the chosen playlist name, or the
     * marker "---video---" for position 0. The rename dialog prefills from it and the delete
     * dialog shows it in its title.
     */
    String selectedPlaylist;

    /**
     * The receiver is registered in onCreate() and unregistered in onDestroyView(), so the two calls must stay
     * paired.
     */
    private BroadcastReceiver refreshReceiver = new PlaylistChangeReceiver();
    /**
     * Only broadcasts carrying exactly this action string reach refreshReceiver.
     */
    private IntentFilter refreshFilter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");
    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * fragment; onDestroy removes everything still queued.
     */
    private Handler handler = new Handler();

    /**
     * Builds a fresh dialog on each call and rebinds nameEdit and the two buttons to it, so after
     * each call those fields refer to the newest dialog. The listeners get this fragment and
     * either the dialog or the activity.
     */
    private void showRenameDialog() {
        final FragmentActivity act = getActivity();
        Dialog rename_dialog = new Dialog(act, R.style.CustomDialog1);
        rename_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rename_dialog.setContentView(R.layout.renamefav);
        nameEdit = (MyEditText) rename_dialog.findViewById(R.id.titleEdit1);
        cancelButton = (Button) rename_dialog.findViewById(R.id.cancel22);
        okButton = (Button) rename_dialog.findViewById(R.id.ok22);
        nameEdit.setText(selectedPlaylist);
        // Puts the caret after the last character; for example, a five-letter name gives position
        // 5.
        nameEdit.setSelection(selectedPlaylist.length());
        rename_dialog.show();
        cancelButton.setOnClickListener(new RenameCancelListener(this, rename_dialog));
        okButton.setOnClickListener(new RenameConfirmListener(this, act));
    }

    /**
     * Chooses the layout from the shared layoutMode. A value of 0 gives the list, 1 to 3 give the
     * grid layouts ending in _2, _3 and _4, and any other value falls back to the list.
     */
    protected int getLayoutId() {
        switch (BaseDisplayActivity.layoutMode) {
            case 0:
                return R.layout.fragment_favorite_list;
            case 1:
                return R.layout.fragment_favorite_grid_2;
            case 2:
                return R.layout.fragment_favorite_grid_3;
            case 3:
                return R.layout.fragment_favorite_grid_4;
            default:
                return R.layout.fragment_favorite_list;
        }
    }

    private Button okButton, cancelButton;
    MyEditText nameEdit;

    /**
     * Rebuilds the spinner. Position 0 is the all-videos label and each following position is one
     * playlist row in cursor order, so position p maps to row p - 1. A name that occurs twice
     * appears twice.
     */
    private void loadPlaylists() {
        ArrayList<String> allPlaylists = new ArrayList<>();
        String[] projection = new String[]{
                "playlist_name"
        };

        allPlaylists.add(getString(R.string.all_videos));

        Cursor cursor = getActivity().getContentResolver().query(MediaContract.playlistUri, projection, null, null, null);
        // An empty result fails moveToFirst, which leaves only the all-videos entry.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                allPlaylists.add(cursor.getString(cursor.getColumnIndex("playlist_name")));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        spinnerAdapter = new SectionSpinnerAdapter(getActivity(), allPlaylists.toArray(new String[0]), SectionSpinnerAdapter.Section.FAVORITE);
        spinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        playlistSpinner.setAdapter(spinnerAdapter);
        // Attached before the selection is restored, so the restored position reaches
        // onItemSelected and loads the grid.
        playlistSpinner.setOnItemSelectedListener(new PlaylistSelectedListener());
        int cachedSelectPos = MediaUtils.getDefaultInt(getActivity(), "SPINNER_POSITION_FAVORITE", 0);
        // A saved position past the end falls back to 0. For example, with two playlists the count
        // is 3, so a saved 3 becomes 0.
        if (cachedSelectPos < spinnerAdapter.getCount()) {
            playlistSpinner.setSelection(cachedSelectPos);
        } else {
            playlistSpinner.setSelection(0);
        }
    }

    /**
     * Unregisters before super.onDestroyView() so that no broadcast reaches a fragment whose view is being
     * torn down.
     */
    @Override
    public void onDestroyView() {
        getActivity().unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getLayoutId(), container, false);
        // Bound before setupViews, which attaches the click listener to it and, through
        // loadPlaylists, gives it an adapter.
        gridView = (AbsListView) contentView.findViewById(R.id.grid);
        setupViews(contentView);
        return contentView;
    }

    protected void setupViews(View rootView) {
        playlistSpinner = (Spinner) rootView.findViewById(R.id.spinnerPlaylist);
        // One listener serves both icons and tells them apart by view id.
        ActionClickListener actionListener = new ActionClickListener();
        renameIcon = (ImageView) rootView.findViewById(R.id.favoriteRename);
        deleteIcon = (ImageView) rootView.findViewById(R.id.favoriteDelete);
        renameIcon.setOnClickListener(actionListener);
        deleteIcon.setOnClickListener(actionListener);
        gridView.setOnItemClickListener(new VideoItemClickListener());

        // Runs last because the selection it restores toggles renameIcon and deleteIcon, which
        // must already be bound.
        loadPlaylists();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(refreshReceiver, refreshFilter);
    }

    /**
     * A pending refresh ends with the fragment, so it does not retry forever.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    class PlaylistSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
            String selection = null;
            String[] selectionArgs = null;
            String sortOrder = null;
            String playlist_name = "";
            // Maps the track_name and publishedAt columns onto the views with ids title and
            // titlePublishedAt in each row.
            String[] from = new String[]{"track_name", "publishedAt"};
            int[] to = new int[]{R.id.title, R.id.titlePublishedAt};
            String name = (String) adapterView.getItemAtPosition(pos);

            // Position 0 shows all favorites unfiltered, ordered by position_video, with rename
            // and delete hidden. Any other position filters by the chosen name, ordered by
            // position_playlist, with both icons shown. The name goes in as a bound argument, so
            // quotes in it need no escaping.
            if (pos != 0) {
                playlist_name = name;
                selection = "playlist_name = ?";
                selectionArgs = new String[]{playlist_name};
                selectedPlaylist = playlist_name;
                renameIcon.setVisibility(View.VISIBLE);
                deleteIcon.setVisibility(View.VISIBLE);
                sortOrder = "position_playlist";
            } else if (pos == 0) {
                playlist_name = "";
                selection = null;
                selectedPlaylist = "---video---";
                selectionArgs = null;
                renameIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
                sortOrder = "position_video";
            }

            // The cursor is handed to the adapter, and a new adapter is built on every selection, so
            // the previous adapter's cursor is closed first.
            if (videoAdapter != null) {
                videoAdapter.changeCursor(null);
            }
            // The query result is handed to the adapter along with the playlist name, which is
            // empty for the all-videos entry.
            videoAdapter = new FavoriteVideoAdapter(getActivity(), R.layout.row_video, getActivity().getContentResolver().query(MediaContract.favoriteUri, null, selection, selectionArgs, sortOrder), from, to, playlist_name);
            gridView.setAdapter(videoAdapter);

            videoAdapter.notifyDataSetChanged();
            // Saved under the key that loadPlaylists reads, so the next rebuild returns to this
            // entry.
            MediaUtils.putDefaultInt(getActivity(), "SPINNER_POSITION_FAVORITE", pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    }

    class VideoItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The item at the position is cast to a Cursor and passed on with that position.
            openTrackAt(getActivity(), (Cursor) adapterView.getItemAtPosition(position), position, true);
        }
    }

    class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Clicks from any other view id fall through and do nothing.
            switch (view.getId()) {
                case R.id.favoriteDelete:
                    showDeleteDialog();
                    break;
                case R.id.favoriteRename:
                    showRenameDialog();
                    break;
            }
        }
    }

    private void showDeleteDialog() {
        // Does nothing while no playlist has been chosen, since selectedPlaylist is then null.
        if (!TextUtils.isEmpty(selectedPlaylist)) {
            final FragmentActivity act = getActivity();
            final View checkBoxView = LayoutInflater.from(act).inflate(R.layout.dialog_remove_playlist, null);
            final CheckBox removeFromStorageCheckBox = (CheckBox) checkBoxView.findViewById(R.id.checkboxIsRemoveItems);

            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(act);
            // The title is the body text, a space, the name and " ?", for example body + " Trips
            // ?".
            alertBuilder.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + selectedPlaylist + " ?");
            // The checkbox view itself is handed over, not its checked state at this point.
            alertBuilder.setPositiveButton(R.string.ok, new DeleteConfirmListener(this, act, removeFromStorageCheckBox));
            alertBuilder.setNegativeButton(R.string.cancel, new CancelClickListener());
            AlertDialog dialog = alertBuilder.create();
            dialog.setView(checkBoxView);
            dialog.show();
            // getButton returns the buttons only once the dialog has been shown, so the colors are
            // set after show().
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
        }
    }

    class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
        }
    }

    class PlaylistChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each broadcast posts its own runnable one second later, so two quick broadcasts
            // cause two reloads.
            handler.postDelayed(new RefreshRunnable(), 1000);
        }

        class RefreshRunnable implements Runnable {

            @Override
            public void run() {
                // retry until the fragment is attached again
                if (isAdded()) {
                    // Rebuilds the spinner from the provider, and the restored selection then
                    // reloads the grid.
                    loadPlaylists();
                } else {
                    // While isAdded() is false, this reschedules every 1000 ms until onDestroy.
                    handler.postDelayed(this, 1000);
                }
            }
        }
    }
}
