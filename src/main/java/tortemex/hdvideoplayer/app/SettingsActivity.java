/*
 * Settings screen built on the framework PreferenceActivity: onCreate styles the action bar, then
 * places a SettingsFragment that inflates the settings XML and attaches a listener to each of five
 * preferences. Each listener copies the new value into the matching static field of
 * BaseDisplayActivity and returns true so the value is also saved, keeping those fields in step
 * with what HdVideoApp loaded at startup. The static changed flag is raised by the layout,
 * keep-screen-on and portrait listeners and is checked when the activity is destroyed; the Up
 * button finishes the activity.
 */
package tortemex.hdvideoplayer.app;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.widget.TextView;

import tortemex.hdvideoplayer.R;
import tortemex.hdvideoplayer.activity.BaseDisplayActivity;

public class SettingsActivity extends PreferenceActivity
{
    /**
     * Static, so it outlives each activity instance; nothing here sets it back to false.
     */
    static boolean changed;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(Bundle savedInstanceState)
    {
        ActionBar mActionBar = getActionBar();
        if (mActionBar != null)
        {
            try {
                mActionBar.setDisplayHomeAsUpEnabled(true);
                mActionBar.setDisplayShowTitleEnabled(true);
                // Finds the platform's own action bar title view by resource name; if it is
                // missing, setTextColor throws after the background is set and the catch skips the
                // rest.
                int titleId = getResources().getIdentifier("action_bar_title", "id", "android");
                TextView yourTextView = (TextView) findViewById(titleId);
                // Opaque light grey, behind the black title.
                mActionBar.setBackgroundDrawable(new ColorDrawable(0xFFF2F2F2));
                yourTextView.setTextColor(Color.BLACK);
            }catch (Exception e){
                // Styling failures are ignored
            }

        }
        super.onCreate(savedInstanceState);
        // Replacing the content view puts the fragment in place of any existing content; a new
        // fragment is created on each onCreate.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    public static class SettingsFragment extends PreferenceFragment
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Must come before the findPreference lookups below, which find nothing until the XML
            // is inflated.
            addPreferencesFromResource(R.xml.settings);

            final String[] arrayThemes = getResources().getStringArray(R.array.entries_layout);
            ListPreference lp = (ListPreference) findPreference("layout");
            // The saved value is a numeric string indexing entries_layout, so "1" shows
            // arrayThemes[1] as the starting summary.
            lp.setSummary(arrayThemes[Integer.valueOf(lp.getValue())]);
            lp.setOnPreferenceChangeListener(new LayoutPreferenceListener(this,lp, arrayThemes));

            CheckBoxPreference sleep_mode_off = (CheckBoxPreference) findPreference("sleep_mode_off");
            sleep_mode_off.setOnPreferenceChangeListener(new SleepModeListener());

            CheckBoxPreference switchToNextVideo = (CheckBoxPreference) findPreference("switch_to_next_video");
            switchToNextVideo.setOnPreferenceChangeListener(new SwitchToNextVideoListener());

            CheckBoxPreference portrait_mode_off = (CheckBoxPreference) findPreference("portrait_mode_off");
            portrait_mode_off.setOnPreferenceChangeListener(new PortraitModeListener());

            CheckBoxPreference main_video_viewer = (CheckBoxPreference) findPreference("main_video_viewer");
            main_video_viewer.setOnPreferenceChangeListener(new MainVideoViewerListener());
            Spannable summaryText = new SpannableString(getString(R.string.settings_video_viewer_summary));
            // The span covers the whole summary, from 0 to its length, turning all of it white.
            summaryText.setSpan(new ForegroundColorSpan(Color.WHITE), 0, summaryText.length(), 0);
            main_video_viewer.setSummary(summaryText);


        }

        class SleepModeListener implements Preference.OnPreferenceChangeListener
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                boolean isNewOn = (Boolean) newValue;
                // The flag is raised only when the value really differs from the current one.
                if (BaseDisplayActivity.keepScreenOn != isNewOn) changed = true;
                BaseDisplayActivity.keepScreenOn = isNewOn;
                return true;
            }
        }

        class SwitchToNextVideoListener implements Preference.OnPreferenceChangeListener
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Unlike the keep-screen-on and portrait listeners, this one does not raise the
                // changed flag.
                BaseDisplayActivity.switchToNextVideo = (Boolean) newValue;

                return true;
            }
        }

        class PortraitModeListener implements Preference.OnPreferenceChangeListener
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                boolean isNewOn = (Boolean) newValue;
                if (BaseDisplayActivity.forcePortrait != isNewOn) changed = true;
                BaseDisplayActivity.forcePortrait = isNewOn;
                return true;
            }
        }

        class MainVideoViewerListener implements Preference.OnPreferenceChangeListener
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                // Takes the new checkbox value; returning true saves it as well.
                BaseDisplayActivity.isDefaultEnabled=(Boolean) newValue;
                return true;
            }
        }
    }


    @Override
     public void onDestroy()
    {
        super.onDestroy();

        if (changed)
        {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This is the Up arrow turned on in onCreate; finishing returns to the previous screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
