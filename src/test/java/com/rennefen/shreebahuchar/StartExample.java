/*
 * Saves screenshots of Home and the gallery, and holds the helpers the other tests import
 * statically. startAlbum writes one 8x8 PNG per PHOTO_COLOURS entry into a folder named ALBUM,
 * serves it with AlbumServer and points the JVM's HTTP proxy at that server. open clicks a menu
 * item by the id MainActivity assigns and runs the fragment commit. waitFor polls a condition
 * while advancing the main looper. Tests call startAlbum before opening anything that loads the
 * gallery.
 */
package com.rennefen.shreebahuchar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import album.AlbumServer;
import android.app.*;
import android.content.*;
import android.graphics.*;
import android.os.*;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;
import java.awt.image.*;
import java.io.*;
import java.nio.file.*;
import java.time.*;
import java.util.concurrent.*;
import javax.imageio.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.util.*;

/** Not a test: starts the app and saves target/home.png and gallery.png; helpers for the tests. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
	static final int[] PHOTO_COLOURS = { 0xFFFF0000, 0xFF00FF00, 0xFF0000FF };
	static final String ALBUM = "Navratri";
	/**
	 * Set once the server runs, so later calls in the same loaded class reuse it instead of
	 * starting another.
	 */
	static boolean albumStarted;

	/** The album stand-in, a photo of each colour, and the JVM's proxy at it. */
	static void startAlbum() throws Exception {
		if (!albumStarted) {
			File album = new File(Files.createTempDirectory("album").toFile(), ALBUM);
			album.mkdir();
			for (int i = 0; i < PHOTO_COLOURS.length; i++) {
				BufferedImage photo = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
				// p % 8 and p / 8 walk all 64 pixels row by row, so the whole photo is one colour.
				for (int p = 0; p < 64; p++) {
					photo.setRGB(p % 8, p / 8, PHOTO_COLOURS[i]);
				}
				ImageIO.write(photo, "png", new File(album, "photo" + i + ".png"));
			}
			System.setProperty("http.proxyHost", "127.0.0.1");
			// Port 0 lets the system pick a free port; the port actually bound is read back from
			// the server's address.
			System.setProperty("http.proxyPort", "" + AlbumServer.start(album, 0).getAddress().getPort());
			albumStarted = true;
		}
	}

	/** appcompat 23.2.1's Resources load drawable classes with the JVM's loader: give the sandbox's. */
	static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		ReflectionHelpers.setField(controller.get().getResources(), "mClassLoader", type.getClassLoader());
		return controller.setup();
	}

	@Test
	public void start() throws Exception {
		startAlbum();
		MainActivity activity = launch(MainActivity.class, null).get();
		save(activity, "home");
		GalleryFragment gallery = (GalleryFragment) open(activity, GalleryFragment.INDEX);
		waitFor(() -> gallery.mViewPager.getAdapter() != null && gallery.mViewPager.getChildCount() > 0
				&& ((ImageView) gallery.mViewPager.getChildAt(0)).getDrawable() != null);
		save(activity, "gallery");
	}

	static void save(Activity activity, String name) throws Exception {
		View screen = activity.getWindow().getDecorView();
		// The decor view must already be laid out, because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target folder must already exist
		// or the stream cannot open.
		try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static Fragment open(MainActivity activity, int position) {
		// Clicks the item whose id is position, matching the index ids MainActivity gives its
		// menu.
		shadowOf(activity).clickMenuItem(position);
		// commit only posts the transaction, so the looper is idled before the new fragment is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		// A condition gets ten seconds before the loop fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The sleep gives real worker threads, such as downloads, time to progress. idleFor
			// then advances the paused main looper 20 ms so posted and delayed work runs.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}
}
