/*
 * Checks MainActivity as a launcher starts it, and holds helpers that the other test classes
 * import. launch resolves the package's launch intent, loads the class it names and casts the
 * built activity to MainActivity, so a manifest naming another launcher activity fails the cast.
 * assertReturnsToMain takes the next started intent from the Robolectric shadow and requires
 * MainActivity with CLEAR_TOP set. RecordingInflater lets a test capture the layout id that
 * PageFragment inflates for each position.
 */
package ru.dormelio.flytweaksre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** Starts the app as a launcher does: the activity that the manifest names for MAIN/LAUNCHER. */
	static MainActivity launch() throws ClassNotFoundException {
		Context context = RuntimeEnvironment.getApplication();
		// If the manifest names no launcher activity this is null, and the next line throws.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> start =
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		return (MainActivity) Robolectric.buildActivity(start, launcher).setup().get();
	}

	static Intent nextStarted(Activity activity) {
		// Robolectric removes the intent it returns, so each call yields the next one, or null
		// when none is left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** setting and Lockscreen go back with CLEAR_TOP, so no second MainActivity is stacked. */
	static void assertReturnsToMain(Activity activity) {
		Intent next = nextStarted(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Tests the single flag bit; other flags may be set too.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** Records which layout a page asks for. */
	static class RecordingInflater extends LayoutInflater {
		int layout;

		RecordingInflater(Context context) {
			super(context);
		}

		@Override
		public LayoutInflater cloneInContext(Context context) {
			// Returning itself keeps the recording on this object if the fragment clones the
			// inflater for its context.
			return this;
		}

		@Override
		public View inflate(int resource, ViewGroup root) {
			// Only this two-argument overload records; a three-argument call would leave layout at
			// 0.
			layout = resource;
			// A fresh inflater from the context builds the real view, so this override does not
			// call itself.
			return LayoutInflater.from(getContext()).inflate(resource, root);
		}
	}

	@Test
	public void launcherOpensPagerOnFirstTab() throws Exception {
		MainActivity activity = launch();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(4, pager.getAdapter().getCount());
		// Finding tab1's button shows that page 0 was created during setup.
		assertNotNull(activity.findViewById(R.id.tab1Button1));
	}

	@Test
	public void eachPageShowsItsOwnTab() throws Exception {
		MainActivity activity = launch();
		FragmentPagerAdapter adapter =
				(FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		int[] tabs = {R.layout.tab1, R.layout.tab2, R.layout.tab3, R.layout.tab4};
		for (int page = 0; page < tabs.length; page++) {
			PageFragment fragment = (PageFragment) adapter.getItem(page);
			// Lifecycle calls are made by hand with no saved state and no container.
			fragment.onCreate(null);
			RecordingInflater inflater = new RecordingInflater(activity);
			assertNotNull(fragment.onCreateView(inflater, null, null));
			// Page n is expected to inflate tab n+1, e.g. page 0 gives tab1.
			assertEquals(tabs[page], inflater.layout);
		}
		// Position 4 lies past the four pages, and its view is expected to be null.
		PageFragment outside = PageFragment.newInstance(4);
		outside.onCreate(null);
		assertNull(outside.onCreateView(new RecordingInflater(activity), null, null));
	}

	@Test
	public void settingsItemOpensSetting() throws Exception {
		MainActivity activity = launch();
		shadowOf(activity).clickMenuItem(R.id.menu_settings);
		assertEquals(setting.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void tab1ButtonOpensLockscreen() throws Exception {
		MainActivity activity = launch();
		activity.findViewById(R.id.tab1Button1).performClick();
		assertEquals(Lockscreen.class.getName(), nextStarted(activity).getComponent().getClassName());
	}
}
