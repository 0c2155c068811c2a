/*
 * Bottom-anchored action menu for one video, passed as a SearchOrder in "EXTRA_TRACK". Its entries
 * open the video, share its file, open its summary as a category in CategoryActivity, add it to or
 * move it between playlists, or delete it after a confirmation dialog. The playlist entry starts a
 * child screen with request 20, and a RESULT_OK reply sends "ACTION_UPDATE_MAIN_FAVORITE" and
 * closes the menu. Boolean extras decide whether the open entry is shown, which playlist screen is
 * used and how the video is opened.
 */
package tortemex.hdvideoplayer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import app.settings.SearchOrder;

import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.app.HdVideoApp;
import tortemex.hdvideoplayer.utils.ImageLoader;
import tortemex.hdvideoplayer.utils.MediaUtils;

public class MenuActivitymain extends Activity implements View.OnClickListener {
    /**
     * Text placed before the title in the delete confirmation.
     */
    private String deleteMessage;
    public ImageLoader imageLoader;
    private TextView categoryView;
    private Button cancelButton;
    private TextView deleteLine;
    private TextView deleteView;
    /**
     * This and the next two flags come from intent extras and default to false when absent.
     */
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
        this.imageLoader = new ImageLoader(this);
        Intent intent = getIntent();
        this.deleteMessage = getString(R.string.dialog_delete_from_favorite_body);
        // Required extra: if it is missing, track is null and the calls below throw
        // NullPointerException.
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
        // With no summary the category entry is hidden.
        if (TextUtils.isEmpty(summary)) {
            this.categoryView.setVisibility(View.GONE);
        } else {
            this.categoryView.setVisibility(View.VISIBLE);
            this.categoryView.setText(summary);
        }
        // When opened from the player, the open-video entry is hidden.
        if (this.fromPlayer.booleanValue()) {
            this.openView.setVisibility(View.GONE);
        }
    }

    /**
     * onClick passes track.getUrl(), track.getSource() and track.getTitle() as title, path and id.
     */
    protected void showDeleteDialog(String title, String path, String id) {
        final Dialog dialog = new Dialog(this, R.style.CustomDialog1);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.delet);
        // These dialog view fields are overwritten each time a delete dialog is built.
        this.deleteLine = (TextView) dialog.findViewById(R.id.deletline);
        this.cancelButton = (Button) dialog.findViewById(R.id.cancel2);
        this.okButton = (Button) dialog.findViewById(R.id.ok2);
        // With title "a.mp4" and path "/v/a.mp4" the text is deleteMessage, then "a.mp4 ?", a
        // newline and "/v/a.mp4".
        this.deleteLine.setText(this.deleteMessage + title +" ?\n" + path);
        dialog.show();

        // Listeners are attached after show(), but clicks are handled later on the same UI thread,
        // so none can arrive before this line.
        this.cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
        this.okButton.setOnClickListener(new DeleteFileClickListener(this, this, id, path));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 20 with RESULT_OK tells the main screen to refresh favorites and closes
        // this menu.
        if (requestCode == 20 && resultCode == RESULT_OK) {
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
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                Uri uri = Uri.parse("file:///" + this.track.getSource());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                if (MediaUtils.isIntentResolvable(this, shareIntent)) {
                    startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share)));
                } else {
                    // The menu closes whether or not sharing started.
                    Toast.makeText(this, R.string.cannot_share, Toast.LENGTH_SHORT).show();
                }
                finish();
            } else if (id == R.id.menuCategory) {
                // Title and url are both the summary, and date is "media"; CategoryActivity shows
                // the url as its title and loads FolderVideosFragment by the title.
                SearchOrder categoryTrack = new SearchOrder();
                categoryTrack.setTitle(track.getSummary());
                categoryTrack.setUrl(this.track.getSummary());
                categoryTrack.setDate("media");
                Intent categoryIntent = new Intent(this, CategoryActivity.class);
                categoryIntent.putExtra("EXTRA_TRACK", (Parcelable) categoryTrack);
                startActivity(categoryIntent);
                finish();
            } else if (id == R.id.menuAddToPlaylist) {
                // A favourite moves to another playlist; any other video is added. Request 20 is
                // the one onActivityResult waits for.
                Intent playlistIntent = new Intent(this, this.isFavorite.booleanValue() ? MoveToOtherPlaylistActivity.class : MoveToPlaylistActivity.class);
                playlistIntent.putExtra("EXTRA_TRACK", (Parcelable) this.track);
                // The menu is not finished here; it stays open and closes in onActivityResult only
                // on RESULT_OK, so a cancelled playlist screen returns to this menu.
                startActivityForResult(playlistIntent, 20);
            }
        } else {
            // Opens the video using the from-last-view flag, then closes the menu.
            MediaUtils.openVideo(this, this.track, this.fromLastView.booleanValue());
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the menu at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_menu_main);
        // Only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run after setContentView, since it looks up this layout's views.
        initViews();
    }
}
