/*
 * Shows the preference screen defined in R.xml.preferences and adds no handling of its own.
 */
package com.dalvenor.balls;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import lwp.dalvenor.ca.waterfalls_main.R;

public class SettingsActivity extends PreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.preferences);
        
    }
}
