/*
 * Dialog-style screen that asks for a playlist name. It shows a prompt, an input field and create
 * and cancel buttons, and requests the soft keyboard 200 ms after creation. Create returns the
 * typed name as "EXTRA_ALBUM_TITLE" with RESULT_OK and closes; an empty name shows a toast and
 * keeps the screen open. Cancel closes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import tortemex.hdvideoplayer.R;

public class MakePlaylistActivity extends Activity {
    private Button createButton;
    /**
     * Built at field initialization, before onCreate, and attached to the create button there.
     */
    private View.OnClickListener createListener = new CreateClickListener();
    private EditText playlistInput;
    private TextView promptView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Volume keys adjust media volume here.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_make_playlist);
        // The window spans the full width but is only as tall as its content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.promptView = (TextView) findViewById(R.id.prompt);
        this.playlistInput = (EditText) findViewById(R.id.playlist);
        // The keyboard request is posted on the input view, so it runs on the UI thread 200 ms
        // later, after onCreate has returned.
        this.playlistInput.postDelayed(new ShowKeyboardTask(), 200);
        this.createButton = (Button) findViewById(R.id.create);
        this.createButton.setOnClickListener(this.createListener);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener());
        // String.format with no arguments still parses format sequences, so a percent sign in
        // create_playlist must be written as %%.
        this.promptView.setText(String.format(getString(R.string.create_playlist)));
    }

    class CreateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String playlist = MakePlaylistActivity.this.playlistInput.getText().toString();
            Intent data = new Intent();
            // toString never returns null here, so in practice only length zero is rejected; a
            // name of two spaces has length 2 and is accepted.
            if (playlist == null || playlist.length() <= 0) {
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
                return;
            } else {
                // putExtra returns the same intent, so the result carries the typed name.
                MakePlaylistActivity.this.setResult(Activity.RESULT_OK, data.putExtra("EXTRA_ALBUM_TITLE", playlist));
                MakePlaylistActivity.this.finish();
                return;
            }
        }
    }

    class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            MakePlaylistActivity.this.finish();
        }
    }

    /**
     * Posted from onCreate with a 200 ms delay; flag 0 requests the keyboard with no extra
     * options.
     */
    class ShowKeyboardTask implements Runnable {
        @Override
        public void run() {
            ((InputMethodManager) MakePlaylistActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .showSoftInput(MakePlaylistActivity.this.playlistInput, 0);
        }
    }

}
