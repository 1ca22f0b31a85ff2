/*
 * Tests the setting activity, which keeps a path string under "path" in the "settings" shared
 * preferences. Helpers open a fresh activity, read those preferences and find the text field;
 * apply types text and clicks each Button beside the field. The tests cover saving, reopening with
 * and without a stored value, empty input and up navigation, and the return cases end at
 * MainActivity with CLEAR_TOP.
 */
package ru.dormelio.flytweaksre;

import static org.junit.Assert.assertEquals;
import static ru.dormelio.flytweaksre.MainActivityTest.assertReturnsToMain;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	static setting open() {
		return Robolectric.buildActivity(setting.class).setup().get();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	static EditText field(setting activity) {
		return (EditText) activity.findViewById(R.id.settingsEditText1);
	}

	/** Types the text and presses the screen's button, bound to applyCl. */
	static void apply(setting activity, String text) {
		EditText field = field(activity);
		field.setText(text);
		ViewGroup screen = (ViewGroup) field.getParent();
		// Every Button among the field's direct siblings is clicked, so a second button in that
		// parent would be pressed too.
		for (int i = 0; i < screen.getChildCount(); i++) {
			if (screen.getChildAt(i) instanceof Button) {
				screen.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void applySavesTypedPathAndReturnsToMain() {
		setting activity = open();
		apply(activity, "/sdcard/tweaks/");
		assertEquals("/sdcard/tweaks/", prefs().getString("path", null));
		assertReturnsToMain(activity);
	}

	@Test
	public void reopeningShowsSavedPathElseLayoutText() {
		// With nothing stored, the field keeps the text set in the layout.
		assertEquals("/sdcard/flytweaks/", field(open()).getText().toString());
		// commit writes synchronously, so the next open reads the new value.
		prefs().edit().putString("path", "/mnt/ext/").commit();
		assertEquals("/mnt/ext/", field(open()).getText().toString());
	}

	@Test
	public void emptyFieldIsSavedAsEmptyText() {
		apply(open(), "");
		// The null default shows that empty input is stored as "" rather than left unset.
		assertEquals("", prefs().getString("path", null));
	}

	@Test
	public void upReturnsToMain() {
		setting activity = open();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertReturnsToMain(activity);
	}
}
