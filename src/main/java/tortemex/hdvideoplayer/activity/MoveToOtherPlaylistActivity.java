/*
 * Dialog-style screen that moves a track, passed as the "EXTRA_TRACK" parcelable, to another
 * playlist. A CursorLoader on MediaContract.playlistUri fills the list. Tapping a row starts
 * MoveToOtherPlaylistTask on a new thread, and MoveResultRunnable then toasts and finishes on the
 * main thread through handler. The new-playlist button opens MakePlaylistActivity for a result; a
 * confirmed name goes to OtherCreatePlaylistTask, and OtherPlaylistCreatedRunnable restarts loader
 * 12345 to show it. handler and track are package-visible because those helper classes read them.
 */
package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import app.settings.SearchOrder;
import media.provider.MediaContract;
import tortemex.hdvideoplayer.R;

public class MoveToOtherPlaylistActivity extends Activity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private ListView playlistList;
    private ImageView newButton;
    private LinearLayout promptSection;
    private String trackType;

    /**
     * Cancel closes without setting a result. R.id.ok, when routed here, moves the track with an
     * empty playlist name.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                moveToPlaylist("");
                break;
        }
    }

    protected PlaylistAdapter playlistAdapter;
    /**
     * Created on the main thread with the activity, so runnables posted from worker threads run on
     * the main looper.
     */
    Handler handler = new Handler();
    /**
     * Set from the intent in onCreate. The move task and the result runnable both read it, so it
     * must be non-null before any move starts.
     */
    SearchOrder track;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        track = intent.getParcelableExtra("EXTRA_TRACK");

        // With no track there is nothing to move, so the screen closes, and the return stops the
        // layout from being set up.
        if (track == null) {
            finish();
            return;
        }

        trackType = track.getDate();

        setContentView(R.layout.activity_move_to_other_playlist);
        // Only the layout itself draws over the previous screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistList = ((ListView) findViewById(R.id.grid));
        promptSection = ((LinearLayout) findViewById(R.id.promptSec));
        Button cancel=(Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        this.newButton = ((ImageView) findViewById(R.id.newButton));
        // Only cancel and the new-playlist button get listeners here; a move is started by tapping
        // a list row.
        newButton.setOnClickListener(new CreatePlaylistClickListener());
        initPlaylistList();
    }

    private void moveToPlaylist(String playlist) {
        new Thread(new MoveToOtherPlaylistTask(this, playlist)).start();
    }

    class CreatePlaylistClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(MoveToOtherPlaylistActivity.this, MakePlaylistActivity.class);
            // Request code 3340 must match the check in onActivityResult, which is where the
            // entered title is read.
            startActivityForResult(intent, 3340);
        }
    }

    /**
     * The adapter starts with no cursor and receives one in onLoadFinished. Each row's
     * "playlist_name" column is bound to R.id.title.
     */
    private void initPlaylistList() {
        this.playlistAdapter = new PlaylistAdapter(this,
                R.layout.row_add_to_playlist, null,
                new String[]{"playlist_name"},
                new int[]{R.id.title}, 0);

        this.playlistList.setAdapter(this.playlistAdapter);
        this.playlistList.setOnItemClickListener(new PlaylistItemClickListener());
        // Loader id 12345 is the id that OtherPlaylistCreatedRunnable restarts, so both act on the
        // same loader.
        getLoaderManager().initLoader(12345, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No projection, selection or sort order, so every playlist row and column is loaded.
        return new CursorLoader(this, MediaContract.playlistUri, null, null, null, null);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the adapter keeps the rows it already has.
        if ((this.playlistAdapter != null) && (data != null)) {
            this.playlistAdapter.swapCursor(data);
        }
    }

    class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            // A cursor adapter's item is its cursor moved to that position, so the name read here
            // belongs to the tapped row.
            Cursor playlistCursor = (Cursor) adapterView.getItemAtPosition(position);
            if (playlistCursor != null) {
                String playlist = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_name"));
                moveToPlaylist(playlist);
            }
        }
    }

    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(resCode, reqCode, data);
        // The new title is read only when creation was confirmed.
        if ((resCode == RESULT_OK) && (reqCode == 3340)) {
            String title = data.getStringExtra("EXTRA_ALBUM_TITLE");
            // Creation runs on a worker thread; OtherPlaylistCreatedRunnable then reloads the list
            // or shows a failure toast.
            new Thread(new OtherCreatePlaylistTask(this, this, title)).start();
        }
    }

    /**
     * Clears the adapter's cursor so it no longer holds the data the loader is releasing.
     */
    public void onLoaderReset(Loader<Cursor> loader) {
        if (this.playlistAdapter != null) {
            this.playlistAdapter.swapCursor(null);
        }
    }

    protected class PlaylistAdapter extends SimpleCursorAdapter {
        public PlaylistAdapter(Context context, int layout, Cursor cursor, String[] from, int[] to, int flags) {
            super(context, layout, cursor, from, to, flags);
            LayoutInflater.from(context).inflate(layout, null);
        }

        public void bindView(View view, Context context, Cursor cursor) {
            super.bindView(view, context, cursor);
            TextView titleView = ((TextView) view.findViewById(R.id.title));
        }
    }
}
