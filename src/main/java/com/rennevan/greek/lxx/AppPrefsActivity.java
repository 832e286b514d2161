/*
 * Shows a preference screen inflated from the prefs XML resource; its entries keep their values in
 * the app's default shared preferences.
 */
package com.rennevan.greek.lxx;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings that ReaderActivity.onResume reads: "fontSizeSeek" and "showVersesNewLines".
 */
public class AppPrefsActivity extends PreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.prefs);
	}
}
