/*
 * Checks SeekBarPreference the way the settings screen uses it. A preference built from XML-style
 * attributes is added to a live TropicSettings screen, and its dialog view (a message, a label and
 * a bar) is inspected. The bar opens at the saved value, or at the default when nothing is saved.
 * The label shows progress plus one, followed by the optional text suffix. Every move is saved and
 * reported to the change listener at once.
 */
package com.blogspot.jaltelio.tropicfree;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;

@RunWith(RobolectricTestRunner.class)
public class SeekBarPreferenceTest {
	private final TropicSettings settings = Robolectric.buildActivity(TropicSettings.class).setup().get();
	private final SharedPreferences prefs = settings.getSharedPreferences("tropicfree_settings", 0);

	/** Built from attributes as a preference XML declares them, and put on the settings screen. */
	private SeekBarPreference declared(String text) {
		// The key is speed, the max 10 and the default 3. The text attribute, when given, becomes
		// the label's suffix.
		AttributeSetBuilder attrs = Robolectric.buildAttributeSet()
				.addAttribute(android.R.attr.key, "speed")
				.addAttribute(android.R.attr.max, "10")
				.addAttribute(android.R.attr.defaultValue, "3")
				.addAttribute(android.R.attr.dialogMessage, "How fast");
		if (text != null) {
			attrs.addAttribute(android.R.attr.text, text);
		}
		SeekBarPreference preference = new SeekBarPreference(settings, attrs.build());
		// Adding the preference to the screen attaches it to the activity's preference manager,
		// which is what gives it the tropicfree_settings file to read and write.
		settings.getPreferenceScreen().addPreference(preference);
		return preference;
	}

	@Test
	public void dialogOpensAtSavedValueAndSavesEveryMove() {
		// The saved 7 overrides the declared default of 3.
		prefs.edit().putInt("speed", 7).commit();
		SeekBarPreference preference = declared(" px");
		final List<Object> changes = new ArrayList<Object>();
		preference.setOnPreferenceChangeListener((changed, value) -> changes.add(value));

		LinearLayout dialog = (LinearLayout) preference.onCreateDialogView();
		assertEquals("How fast", ((TextView) dialog.getChildAt(0)).getText().toString());
		SeekBar bar = (SeekBar) dialog.getChildAt(2);
		assertEquals(10, bar.getMax());
		assertEquals(7, bar.getProgress());
		// The label is progress + 1 followed by the suffix, so 7 shows as "8 px". With no suffix,
		// 0 shows as "1".
		assertEquals("8 px", ((TextView) dialog.getChildAt(1)).getText().toString());

		changes.clear();
		bar.setProgress(4);
		assertEquals("5 px", ((TextView) dialog.getChildAt(1)).getText().toString());
		// The move is written at once, without waiting for the dialog's OK, and reported to the
		// listener exactly once. A freshly built dialog then opens at the saved 4.
		assertEquals(4, prefs.getInt("speed", -1));
		assertEquals(Arrays.asList((Object) 4), changes);
		assertEquals(4, ((SeekBar) ((LinearLayout) preference.onCreateDialogView()).getChildAt(2)).getProgress());
	}

	@Test
	public void withNothingSavedOpensAtDefaultAndLabelsWithoutSuffix() {
		LinearLayout dialog = (LinearLayout) declared(null).onCreateDialogView();
		SeekBar bar = (SeekBar) dialog.getChildAt(2);
		assertEquals(3, bar.getProgress());
		bar.setProgress(0);
		assertEquals("1", ((TextView) dialog.getChildAt(1)).getText().toString());
	}
}
