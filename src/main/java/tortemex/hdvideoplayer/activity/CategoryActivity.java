/*
 * Shows the videos of one folder. It reads a SearchOrder from the "EXTRA_TRACK" extra, shows its
 * url as the title and puts a FolderVideosFragment built from its title into R.id.main.
 * MenuActivitymain sends a track whose title and url are both the video's summary. Tapping the
 * title image closes the screen.
 */
package tortemex.hdvideoplayer.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.video.ui.FolderVideosFragment;
import app.settings.SearchOrder;

import tortemex.hdvideoplayer.R;

public class CategoryActivity extends BaseDisplayActivity implements View.OnClickListener {

    private Intent intent;

    private ImageView titleImage;

    private TextView titleView;
    private SearchOrder track;

    /**
     * Null is ignored; otherwise the fragment in R.id.main is replaced, so repeated calls never
     * stack fragments.
     */
    protected void showFragment(Fragment fragment) {
        if (fragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.main, fragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleImage:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_window);
        intent = getIntent();
        // The launching intent must carry this extra; if it is missing, track is null and the
        // calls below throw NullPointerException.
        track = (SearchOrder) intent.getParcelableExtra("EXTRA_TRACK");
        titleView = (TextView) findViewById(R.id.title);
        titleImage = (ImageView) findViewById(R.id.titleImage);
        titleImage.setOnClickListener(this);
        titleView.setText(track.getUrl());
        showFragment(FolderVideosFragment.newInstance(track.getTitle()));
    }
}
