/*
 * Builds the app's home screen: a ViewPager whose adapter asks PageFragment.newInstance for each
 * position, and an options menu whose settings item opens the setting activity. lockscreenCl opens
 * the Lockscreen activity when a view wired to it by onClick is pressed. The log hook runs before
 * super.onCreate, and the pager is found only after setContentView has inflated the layout that
 * holds it.
 */
package ru.dormelio.flytweaksre;

import adrt.ADRTLogCatReader;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/*
 * main activity: four tabs in a pager, the settings menu and the way to the lockscreen screen
 */
public class MainActivity extends FragmentActivity {

	/**
	 * getCount returns this value, so the adapter asks for positions 0 to 3 only.
	 */
	static final int PAGE_COUNT = 4;

	ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		pager = (ViewPager) findViewById(R.id.pager);
		// The support fragment manager is needed because this activity and the adapter both come
		// from the support library.
		pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_settings:
			startActivity(new Intent(this, setting.class));
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// bound in tab1
	public void lockscreenCl(View v) {
		// An onClick handler must be public, return void and take one View; otherwise the layout's
		// binding fails when the view is pressed.
		startActivity(new Intent(this, Lockscreen.class));
	}

	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only for a position it holds no fragment for yet.
			return PageFragment.newInstance(position);
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
		}
	}
}
