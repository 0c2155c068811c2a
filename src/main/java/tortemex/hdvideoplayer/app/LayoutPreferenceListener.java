/*
 * Listens for changes to the layout list. It parses the chosen value as an index, raises
 * SettingsActivity.changed and looks the display text up in the entries array it was given.
 */
package tortemex.hdvideoplayer.app;

import android.preference.ListPreference;
import android.preference.Preference;

import tortemex.hdvideoplayer.activity.BaseDisplayActivity;

/**
 * Keeps the layout summary and BaseDisplayActivity.layoutMode in step with the chosen entry.
 */
class LayoutPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsActivity.SettingsFragment fragment;
    final ListPreference preference;
    final String [] entries;
    LayoutPreferenceListener(final SettingsActivity.SettingsFragment fragment, final ListPreference preference, final String [] entries)
    {
        this.fragment=fragment;this.preference=preference;this.entries=entries;
    }
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value must be a numeric string inside the entries bounds: "2" selects entries[2],
        // while other text or an out-of-range index throws.
        Integer newVal = Integer.valueOf(newValue.toString());
        SettingsActivity.changed = true;
        BaseDisplayActivity.layoutMode =newVal;
        this.preference.setSummary(entries[newVal]);

        // Returning true lets the framework save the new value.
        return true;
    }
}
