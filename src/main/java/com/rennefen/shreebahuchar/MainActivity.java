/*
 * Shows one screen at a time in android.R.id.content and switches screens through an options menu
 * built from the nav_items array. Each item's id is its index in that array, and displayView turns
 * the index into a new fragment. The array order must therefore match the switch: 1 is music,
 * GalleryFragment.INDEX is the gallery, 3 is favourites, 4 is share, and any other index is Home.
 */
package com.rennefen.shreebahuchar;

import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;

/** The launcher: Home first, and a menu that opens each screen by its place in nav_items. */
public class MainActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The share actions download the picture on the UI thread.
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		// After a recreation the fragment manager restores the last screen, and calling
		// displayView(0) here would replace it with Home.
		if (savedInstanceState == null) {
			displayView(0);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String[] titles = getResources().getStringArray(R.array.nav_items);
		for (int i = 0; i < titles.length; i++) {
			menu.add(Menu.NONE, i, i, titles[i]);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		displayView(item.getItemId());
		return true;
	}

	void displayView(int position) {
		Fragment fragment;
		switch (position) {
		case 1:
			fragment = new MusicFragment();
			break;
		// GalleryFragment.INDEX must be a constant distinct from 1, 3 and 4, or the switch does
		// not compile.
		case GalleryFragment.INDEX:
			fragment = new GalleryFragment();
			break;
		case 3:
			fragment = new FavouriteFragment();
			break;
		case 4:
			fragment = new ShareFragement();
			break;
		default:
			fragment = new HomeFragement();
		}
		// replace discards the current fragment, so each selection builds the screen afresh.
		getSupportFragmentManager().beginTransaction()
				.replace(android.R.id.content, fragment).commit();
	}
}
