/*
 * Shows the preference screen inflated from R.xml.settings and stores its values in the
 * tropicfree_settings file, which the running engine reacts to.
 */
package com.blogspot.jaltelio.tropicfree;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen named by the wallpaper's metadata; it stores into the preferences that
 * TropicEngine listens to.
 */
public class TropicSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before addPreferencesFromResource, so the inflated preferences read and
		// write the named file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("tropicfree_settings");
		addPreferencesFromResource(R.xml.settings);
	}
}
