/*
 * Robolectric tests of MainActivity's menu navigation, the share screen's chooser, the music
 * list's rows and taps, and DetailsMusicFragment's player. Most tests launch MainActivity through
 * StartExample.launch and switch screens with open. The player test builds its activity directly
 * with a musicKey extra and registers the track with ShadowMediaPlayer first.
 */
package com.rennefen.shreebahuchar;

import static com.rennefen.shreebahuchar.StartExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.support.v4.app.Fragment;
import android.widget.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.*;
import org.robolectric.shadows.util.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnHomeAndItsNavigationOpensEachScreen() throws Exception {
		startAlbum();
		MainActivity activity = launch(MainActivity.class, null).get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
				instanceof HomeFragement);
		Class<?>[] screens = { HomeFragement.class, MusicFragment.class, GalleryFragment.class,
				FavouriteFragment.class, ShareFragement.class };
		// Opening from the last index down makes every step switch to a different screen and ends
		// back on Home.
		for (int i = screens.length - 1; i >= 0; i--) {
			Fragment fragment = open(activity, i);
			assertEquals(screens[i], fragment.getClass());
			// isShown needs the fragment's view to be attached and visible, not merely created.
			assertTrue(fragment.getView().isShown());
		}
	}

	@Test
	public void shareButtonOpensChooserWithLinkToTheApp() {
		MainActivity activity = launch(MainActivity.class, null).get();
		open(activity, 4).getView().findViewById(R.id.btnShare).performClick();
		// The chooser is read from the application's shadow. The FLAG_ACTIVITY_NEW_TASK asserted
		// below is what lets a non-activity context start it.
		Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " text/plain", send.getAction() + " " + send.getType());
		// The link ends with the package name, which is taken from the context.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.rennefen.shreebahuchar"));
	}

	@Test
	public void listsEachTitleAndATapOpensThePlayerWithThatRowsKey() {
		MainActivity activity = launch(MainActivity.class, null).get();
		ListView list = (ListView) open(activity, 1).getView().findViewById(R.id.listView_Music);
		String[] titles = activity.getResources().getStringArray(R.array.music_list_value);
		String[] keys = activity.getResources().getStringArray(R.array.music_list_key);
		assertEquals(titles.length, list.getCount());
		for (int i = 0; i < titles.length; i++) {
			// Each row's view is a TextView whose text must be the title at the same index.
			assertEquals(titles[i], ((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
			list.performItemClick(null, i, i);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(DetailsMusicFragment.class.getName(), started.getComponent().getClassName());
			// Row i sends music_list_key[i], so the title and key arrays must stay in the same
			// order.
			assertEquals(keys[i], started.getStringExtra("musicKey"));
		}
	}

	@Test
	public void playerPlaysTheTrackOfItsKeyPausesResumesAndLetsItGo() {
		// ShadowMediaPlayer prepares only sources it has been told about. MediaInfo(1000, 0) gives
		// garbo a 1000 ms duration and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.rennefen.shreebahuchar/"
				+ R.raw.garbo), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<DetailsMusicFragment> controller = Robolectric.buildActivity(
				DetailsMusicFragment.class, new Intent().putExtra("musicKey", "garbo")).setup();
		ShadowMediaPlayer player = shadowOf(controller.get().mediaPlayer);
		assertEquals(R.raw.garbo, player.getSourceResId());
		assertEquals(State.STARTED, player.getState());
		Button button = controller.get().btnPlay;
		button.performClick();
		assertEquals(State.PAUSED, player.getState());
		assertEquals("Play", button.getText().toString());
		button.performClick();
		assertEquals(State.STARTED, player.getState());
		assertEquals("Pause", button.getText().toString());
		controller.destroy();
		// END is the shadow's state after release, which onDestroy performs.
		assertEquals(State.END, player.getState());
	}
}
