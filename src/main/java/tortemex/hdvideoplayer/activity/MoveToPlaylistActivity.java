/*
 * Dialog-style screen that adds a track, passed as the "EXTRA_TRACK" parcelable, to a playlist.
 * Playlists come from a CursorLoader on MediaContract.playlistUri. Tapping a row, or ok with an
 * empty name, starts AddToPlaylistTask on a new thread, and AddToPlaylistResultRunnable then
 * toasts and finishes on the main thread through handler. The new-playlist button opens
 * MakePlaylistActivity; a confirmed title goes to CreatePlaylistTask, whose
 * PlaylistCreatedRunnable restarts loader 12345 to show the new row.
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
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import app.settings.SearchOrder;
import media.provider.MediaContract;
import tortemex.hdvideoplayer.R;

public class MoveToPlaylistActivity extends Activity
        implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener {
    private ListView playlistList;
    private ImageView newButton;

    /**
     * Cancel closes without setting a result. Ok adds the track with an empty playlist name, and
     * PlaylistManager decides how that name is handled.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok:
                addToPlaylist("");
                break;
        }

    }

    protected PlaylistAdapter playlistAdapter;
    /**
     * Built on the main thread with the activity, so results posted by worker tasks run on the UI
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Read by AddToPlaylistTask on its worker thread and by AddToPlaylistResultRunnable on the
     * main thread.
     */
    SearchOrder track;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        track = intent.getParcelableExtra("EXTRA_TRACK");

        if (track == null) {
            finish();
        }

        setContentView(R.layout.activity_move_to_playlist);
        // The window background is made transparent, so only the layout draws over the screen
        // underneath.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playlistList = ((ListView) findViewById(R.id.grid));
        newButton = (ImageView) findViewById(R.id.newButton);
        newButton.setOnClickListener(new CreatePlaylistClickListener());
        Button ok=(Button) findViewById(R.id.ok);
        Button cancel=(Button) findViewById(R.id.cancel);

        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);
        initPlaylistList();
    }

    /**
     * A new thread for each call keeps the provider write off the main thread.
     */
    private void addToPlaylist(String playlist) {
        new Thread(new AddToPlaylistTask(this, playlist)).start();
    }

    class CreatePlaylistClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(MoveToPlaylistActivity.this, MakePlaylistActivity.class);
            // 3340 must match the request code tested in onActivityResult.
            startActivityForResult(intent, 3340);
        }
    }

    private void initPlaylistList() {
        this.playlistAdapter = new PlaylistAdapter(this,
                R.layout.row_add_to_playlist, null,
                new String[]{"playlist_name"},
                new int[]{R.id.title}, 0);

        this.playlistList.setAdapter(this.playlistAdapter);
        this.playlistList.setOnItemClickListener(new PlaylistItemClickListener());
        // Loader id 12345 is also the id that PlaylistCreatedRunnable restarts, so a newly created
        // playlist reloads this list.
        getLoaderManager().initLoader(12345, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every playlist row and column is loaded, with no selection or sort order.
        return new CursorLoader(this, MediaContract.playlistUri, null, null, null, null);
    }

    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null cursor is ignored, so the adapter keeps its current rows.
        if ((this.playlistAdapter != null) && (data != null)) {
            this.playlistAdapter.swapCursor(data);
        }
    }

    class PlaylistItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
            // The item is the adapter's cursor moved to the tapped position, so the name is read
            // from that row.
            Cursor playlistCursor = (Cursor) adapterView.getItemAtPosition(position);
            if (playlistCursor != null) {
                String playlist = playlistCursor.getString(playlistCursor.getColumnIndex("playlist_name"));
                addToPlaylist(playlist);
            }
        }
    }

    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(resCode, reqCode, data);
        // Only RESULT_OK from request 3340 creates the playlist named in "EXTRA_ALBUM_TITLE".
        if ((resCode == RESULT_OK) && (reqCode == 3340)) {
            String title = data.getStringExtra("EXTRA_ALBUM_TITLE");
            // The title is created on a worker thread; PlaylistCreatedRunnable then reloads the
            // list or shows a failure toast.
            new Thread(new CreatePlaylistTask(this, this, title)).start();
        }
    }

    public void onLoaderReset(Loader<Cursor> loader) {
        // Clears the adapter's cursor while the loader releases its data.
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
        }
    }
}
