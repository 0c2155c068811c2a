package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import tortemex.hdvideoplayer.R;

/**
 * Dialog-style activity that returns the typed playlist name as "EXTRA_ALBUM_TITLE" with
 * RESULT_OK.
 */
public class MakePlaylistActivity extends Activity {
    private Button createButton;
    private View.OnClickListener createListener = new CreateClickListener();
    private EditText playlistInput;
    private TextView promptView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stream 3 is AudioManager.STREAM_MUSIC, so volume keys adjust media volume here.
        setVolumeControlStream(3);
        requestWindowFeature(1);
        setContentView(R.layout.activity_make_playlist);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height for the dialog window.
        getWindow().setLayout(-1, -2);
        this.promptView = (TextView) findViewById(R.id.prompt);
        this.playlistInput = (EditText) findViewById(R.id.playlist);
        // Delayed by 200 ms so the window has focus when the keyboard is requested; it may not
        // appear if requested earlier.
        this.playlistInput.postDelayed(new ShowKeyboardTask(), 200);
        this.createButton = (Button) findViewById(R.id.create);
        this.createButton.setOnClickListener(this.createListener);
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CancelClickListener());
        this.promptView.setText(String.format(getString(R.string.create_playlist)));
    }

    class CreateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String playlist = MakePlaylistActivity.this.playlistInput.getText().toString();
            Intent data = new Intent();
            // Empty input shows a long toast and keeps the dialog open; a name of only spaces is
            // accepted.
            if (playlist == null || playlist.length() <= 0) {
                Toast.makeText(MakePlaylistActivity.this, R.string.empty_field, 1).show();
                return;
            } else {
                // -1 is RESULT_OK.
                MakePlaylistActivity.this.setResult(-1, data.putExtra("EXTRA_ALBUM_TITLE", playlist));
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

    class ShowKeyboardTask implements Runnable {
        @Override
        public void run() {
            ((InputMethodManager) MakePlaylistActivity.this.getSystemService("input_method"))
                    .showSoftInput(MakePlaylistActivity.this.playlistInput, 0);
        }
    }

}
