/*
 * Drives the Lockscreen activity under Robolectric against a real /system/build.prop, which is
 * written fresh before each test and deleted after it. Each test builds a Recording subclass,
 * clicks an image button, answers the AlertDialog that appears and checks the file and the next
 * started activity. Recording notes the writing thread and releases a semaphore after each write,
 * so awaitWrite can block on a background write while idling the main looper. The expected output
 * drops every line holding a curlockscreen key and appends a marker comment plus the new value.
 */
package ru.dormelio.flytweaksre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.dormelio.flytweaksre.MainActivityTest.assertReturnsToMain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * This machine, run as root, stands in for the rooted phone: /system/build.prop is made here with
 * sample lines, and Debian's su runs the piped commands.
 */
@RunWith(RobolectricTestRunner.class)
public class LockscreenTest {

	static final File BUILD_PROP = new File("/system/build.prop");
	/**
	 * Two lines carry curlockscreen keys and two do not; the second-button test expects both keyed
	 * lines gone, even the ro. one, and the other two kept in order.
	 */
	static final String SAMPLE = "ro.product.model=sample\n"
			+ "ro.curlockscreen.style=2\n"
			+ "curlockscreen=5\n"
			+ "ro.sf.lcd_density=240\n";

	/** Keeps the thread that writes build.prop, and lets a test wait until each write is done. */
	public static class Recording extends Lockscreen {
		/**
		 * It starts with no permits, so each successful tryAcquire matches exactly one finished
		 * write.
		 */
		final Semaphore written = new Semaphore(0);
		/**
		 * Volatile because the writer thread sets it and the test thread reads it.
		 */
		volatile Thread writer;

		@Override
		public void write_new_build_prop(int p) {
			writer = Thread.currentThread();
			super.write_new_build_prop(p);
			// The release comes after super returns, so a waiting test sees the finished file; if
			// super throws, no permit is given and awaitWrite fails on its limit.
			written.release();
		}
	}

	Recording activity;

	@Before
	public void phone() throws Exception {
		BUILD_PROP.getParentFile().mkdirs();
		Files.write(BUILD_PROP.toPath(), SAMPLE.getBytes(StandardCharsets.UTF_8));
		// The app's data folder, relative to the working directory as it is to / on a phone.
		new File("data/data/ru.dormelio.flytweaksre").mkdirs();
		// The activity is built after the file exists, so anything it reads while starting sees
		// SAMPLE.
		activity = Robolectric.buildActivity(Recording.class).setup().get();
	}

	@After
	public void clean() {
		BUILD_PROP.delete();
	}

	static String buildProp() throws Exception {
		return new String(Files.readAllBytes(BUILD_PROP.toPath()), StandardCharsets.UTF_8);
	}

	/** Robolectric hands the writer's startActivity to the main looper, so it is idled meanwhile. */
	void awaitWrite() throws Exception {
		// Each try waits 10 ms and the assertion fails at i = 3000, so a write gets about 30
		// seconds plus looper idling.
		for (int i = 0; !activity.written.tryAcquire(10, TimeUnit.MILLISECONDS); i++) {
			assertTrue(i < 3000);
			ShadowLooper.idleMainLooper();
		}
	}

	AlertDialog press(int button) {
		activity.findViewById(button).performClick();
		// This works only if the click shows its dialog before returning.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void secondButtonConfirmRewritesBuildPropAndStartsMain() throws Exception {
		press(R.id.im2).getButton(Dialog.BUTTON_POSITIVE).performClick();
		awaitWrite();
		// A second idle runs the startActivity that the writer posted after its release, before
		// the intent is checked.
		ShadowLooper.idleMainLooper();
		assertEquals("ro.product.model=sample\n"
				+ "ro.sf.lcd_density=240\n"
				+ "# Added by flytweaks program\n"
				+ "curlockscreen=403\n", buildProp());
		assertReturnsToMain(activity);
	}

	@Test
	public void firstButtonConfirmWritesLockscreenOne() throws Exception {
		press(R.id.im1).getButton(Dialog.BUTTON_POSITIVE).performClick();
		awaitWrite();
		ShadowLooper.idleMainLooper();
		// Only the tail is checked: the marker line followed by the value 1 for the first button.
		assertTrue(buildProp().endsWith("# Added by flytweaks program\ncurlockscreen=1\n"));
		assertReturnsToMain(activity);
	}

	@Test
	public void confirmWritesOffTheMainThread() throws Exception {
		for (int button : new int[] {R.id.im1, R.id.im2}) {
			press(button).getButton(Dialog.BUTTON_POSITIVE).performClick();
			awaitWrite();
			// Checked per button, since each button starts its own write.
			assertNotSame(Looper.getMainLooper().getThread(), activity.writer);
		}
	}

	@Test
	public void cancelLeavesBuildPropUnchanged() throws Exception {
		for (int button : new int[] {R.id.im1, R.id.im2}) {
			AlertDialog dialog = press(button);
			dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
			// Idling lets the dismissal take effect before isShowing is read.
			ShadowLooper.idleMainLooper();
			assertFalse(dialog.isShowing());
		}
		assertEquals(SAMPLE, buildProp());
		// Null means neither cancel started any activity.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void onlyDialogs21And22ExistAndNeitherIsCancelable() {
		assertFalse(shadowOf(activity.onCreateDialog(21)).isCancelable());
		assertFalse(shadowOf(activity.onCreateDialog(22)).isCancelable());
		// Any id other than 21 and 22 is expected to give null.
		assertNull(activity.onCreateDialog(23));
	}

	@Test
	public void upReturnsToMain() {
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertReturnsToMain(activity);
	}
}
