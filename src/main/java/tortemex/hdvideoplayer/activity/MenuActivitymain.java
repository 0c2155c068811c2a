package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.SearchOrder;

import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.app.HdVideoApp;
import tortemex.hdvideoplayer.utils.ImageLoader;
import tortemex.hdvideoplayer.utils.MediaUtils;

/**
 * Bottom menu for one video: open, share, open its category, or delete, driven by the
 * "EXTRA_TRACK" extra.
 */
public class MenuActivitymain extends Activity implements View.OnClickListener {
    private String deleteMessage;
    public ImageLoader menuHelper;
    private TextView categoryView;
    private Button cancelButton;
    private TextView deleteLine;
    private TextView deleteView;
    private Boolean fromLastView;
    private Boolean fromPlayer;
    private Boolean isFavorite;
    private TextView openView;
    private Button okButton;
    private String playlistName;
    private TextView shareView;
    private SearchOrder track;

    private void initViews() {
        new HdVideoApp();
        this.menuHelper = new ImageLoader(this);
        Intent intent = getIntent();
        this.deleteMessage = getString(R.string.dialog_delete_from_favorite_body);
        // A missing "EXTRA_TRACK" leaves track null and initViews throws at the getSource call.
        this.track = (SearchOrder) intent.getParcelableExtra("EXTRA_TRACK");
        this.isFavorite = Boolean.valueOf(intent.getBooleanExtra("EXTRA_IS_FAVORITE", false));
        this.fromPlayer = Boolean.valueOf(intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER", false));
        this.fromLastView = Boolean.valueOf(intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW", false));
        this.playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");
        this.openView = (TextView) findViewById(R.id.menuOpenVideo);
        this.shareView = (TextView) findViewById(R.id.menuShareLink);
        this.categoryView = (TextView) findViewById(R.id.menuCategory);
        this.deleteView = (TextView) findViewById(R.id.menuDelete);
        this.track.getSource();
        this.shareView.setText(R.string.share);
        this.categoryView.setOnClickListener(this);
        this.deleteView.setOnClickListener(this);
        this.shareView.setOnClickListener(this);
        this.openView.setOnClickListener(this);
        findViewById(R.id.menuAddToPlaylist).setOnClickListener(this);
        String summary = this.track.getSummary();
        // 8 is GONE and 0 is VISIBLE; with no summary the category entry is hidden.
        if (TextUtils.isEmpty(summary)) {
            this.categoryView.setVisibility(8);
        } else {
            this.categoryView.setVisibility(0);
            this.categoryView.setText(summary);
        }
        // Opening from the player hides "open", since that video is already playing.
        if (this.fromPlayer.booleanValue()) {
            this.openView.setVisibility(8);
        }
    }

    /**
     * Callers pass track.getUrl() as title, getSource() as path and getTitle() as id, matching the
     * menuDelete click.
     */
    protected void showDeleteDialog(String title, String path, String id) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog1);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.delet);
        this.deleteLine = (TextView) dialog.findViewById(R.id.deletline);
        this.cancelButton = (Button) dialog.findViewById(R.id.cancel2);
        this.okButton = (Button) dialog.findViewById(R.id.ok2);
        // The message is the stored prompt text followed directly by the title, then the path on
        // its own line.
        this.deleteLine.setText(this.deleteMessage + title +" ?\n" + path);
        dialog.show();

        this.cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
        this.okButton.setOnClickListener(new DeleteFileClickListener(this, this, id, path));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 with RESULT_OK (-1) tells the main screen to refresh favorites and closes
        // this menu.
        if (requestCode == 20 && resultCode == -1) {
            sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.menuDelete) {
            showDeleteDialog(track.getUrl(), track.getSource(), track.getTitle());
        } else if (id != R.id.menuOpenVideo) {
            if (id == R.id.menuShareLink) {
                Intent i = new Intent("android.intent.action.SEND");
                i.setType("video/*");
                Uri uri = Uri.parse("file:///" + this.track.getSource());
                i.putExtra("android.intent.extra.STREAM", uri);
                if (MediaUtils.isIntentResolvable(this, i)) {
                    startActivity(Intent.createChooser(i, getResources().getString(R.string.share)));
                } else {
                    // 0 is Toast.LENGTH_SHORT; the menu closes whether or not sharing started.
                    Toast.makeText(this, R.string.cannot_share, 0).show();
                }
                finish();
            } else if (id == R.id.menuCategory) {
                // The category opens as a new track whose title and url both hold the summary,
                // which CategoryActivity uses as folder and heading.
                SearchOrder new_track = new SearchOrder();
                new_track.setTitle(track.getSummary());
                new_track.setUrl(this.track.getSummary());
                new_track.setDate("media");
                Intent i = new Intent(this, CategoryActivity.class);
                i.putExtra("EXTRA_TRACK", (Parcelable) new_track);
                startActivity(i);
                finish();
            } else if (id == R.id.menuAddToPlaylist) {
                // A favourite moves to another playlist; any other video is added. Request 20 is
                // the one onActivityResult waits for.
                Intent i = new Intent(this, this.isFavorite.booleanValue() ? MoveToOtherPlaylistActivity.class : MoveToPlaylistActivity.class);
                i.putExtra("EXTRA_TRACK", (Parcelable) this.track);
                startActivityForResult(i, 20);
            }
        } else {
            MediaUtils.openVideo(this, this.track, this.fromLastView.booleanValue());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 80 is Gravity.BOTTOM, anchoring the menu at the bottom of the screen.
        getWindow().setGravity(80);
        setContentView(R.layout.activity_menu_main);
        // Color 0 is fully transparent, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }
}
