/*
 * Robolectric tests of the gallery and favourites flow, run against the album server that
 * StartExample.startAlbum starts. Every photo is one solid colour, so a page, a downloaded picture
 * or a shared image is identified by a single pixel. The tests cover paging through the album and
 * a load that fails after the user has left the screen. They also cover adding a favourite twice
 * and sharing it, and opening a favourite from the list to view, share and delete it.
 */
package com.rennefen.shreebahuchar;

import static com.rennefen.shreebahuchar.StartExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.*;
import android.view.*;
import android.widget.*;
import com.bhavsar.utility.*;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	static final Uri INSERTED = Uri.parse("content://media/external/images/media/1");
	ActivityController<MainActivity> controller;
	MainActivity activity;
	GalleryFragment gallery;
	ByteArrayOutputStream stored = new ByteArrayOutputStream();

	@Before
	public void openGallery() throws Exception {
		startAlbum();
		controller = launch(MainActivity.class, null);
		activity = controller.get();
		gallery = (GalleryFragment) open(activity, GalleryFragment.INDEX);
		waitFor(() -> gallery.mViewPager.getAdapter() != null);
	}

	static int colour(ImageView view) {
		// (4, 4) lies inside the 8x8 single-colour photos, so it stands for the whole picture.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4);
	}

	/** Shows the page and gives the colour of its picture once downloaded. */
	int showPage(int position) throws Exception {
		gallery.mViewPager.setCurrentItem(position);
		ImageView[] page = new ImageView[1];
		waitFor(() -> {
			for (int i = 0; i < gallery.mViewPager.getChildCount(); i++) {
				View child = gallery.mViewPager.getChildAt(i);
				// ViewPager children are not kept in page order, so each child's page is read from
				// the package-private position field of its LayoutParams.
				if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == position) {
					page[0] = (ImageView) child;
				}
			}
			return page[0].getDrawable() != null;
		});
		return colour(page[0]);
	}

	/** The chooser sends the photo of that colour as an image stream. */
	void assertShared(Intent chooser, int colour) {
		assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND + " image/png", send.getAction() + " " + send.getType());
		assertEquals(INSERTED, send.getParcelableExtra(Intent.EXTRA_STREAM));
		byte[] image = stored.toByteArray();
		int pixel = BitmapFactory.decodeByteArray(image, 0, image.length).getPixel(4, 4);
		// The mask keeps alpha and the top two bits of each channel, letting small shifts from
		// re-encoding pass. For example, 0xFF00FF00 masks to 0xFF00C000.
		assertEquals(colour & 0xFFC0C0C0, pixel & 0xFFC0C0C0);
	}

	@Test
	public void showsTheAlbumTitleAndEachPhotoOnItsOwnPage() throws Exception {
		assertEquals(ALBUM, gallery.textViewTital.getText().toString());
		assertEquals(PHOTO_COLOURS.length, gallery.mViewPager.getAdapter().getCount());
		for (int i = 0; i < PHOTO_COLOURS.length; i++) {
			assertEquals(PHOTO_COLOURS[i], showPage(i));
		}
		// Offline on first use, and left before the fetch fails
		String port = System.getProperty("http.proxyPort");
		// A server socket on a free port accepts the proxied connection but never answers, so the
		// fetch hangs until that socket is closed.
		try (java.net.ServerSocket offline = new java.net.ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + offline.getLocalPort());
			gallery = (GalleryFragment) open(activity, GalleryFragment.INDEX);
			GalleryFragment.arrayList = null;
			// Leaving for Home before the connection is closed makes the fetch fail only after the
			// gallery screen has been replaced. The asserts below expect an empty adapter and a
			// hidden dialog.
			open(activity, 0);
			offline.accept().close();
		}
		// Puts back the port that startAlbum set, so later tests reach the album again.
		System.setProperty("http.proxyPort", port);
		waitFor(() -> gallery.mViewPager.getAdapter() != null);
		assertEquals(0, gallery.mViewPager.getAdapter().getCount());
		assertFalse(gallery.loadingProgress.isShowing());
	}

	@Test
	public void favouriteStoresAndShareSendsTheShownPhoto() throws Exception {
		// Visiting page 2 before page 1 checks that favourite and share act on the page shown, not
		// the one loaded last.
		showPage(2);
		showPage(1);
		gallery.imageViewFav.performClick();
		gallery.imageViewFav.performClick();
		assertEquals("Allready favourite", ShadowToast.getTextOfLatestToast());
		// Read straight from the database: the second tap must have added no row.
		List<Quotes> rows = new DataBaseHelper(activity).getAllQuotes();
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).getUrl().endsWith("/photo1.png"));
		// Registered before the tap, so the image the share writes to INSERTED lands in stored.
		shadowOf(activity.getContentResolver()).registerOutputStream(INSERTED, stored);
		gallery.imageViewShare.performClick();
		assertShared(shadowOf(activity).getNextStartedActivity(), PHOTO_COLOURS[1]);
	}

	@Test
	public void aFavouriteOpensInTheDialogWhichShowsSharesAndDeletesIt() throws Exception {
		showPage(0);
		gallery.imageViewFav.performClick();
		// Index 3 opens FavouriteFragment, whose list reuses the music layout's id.
		ListView list = (ListView) open(activity, 3).getView().findViewById(R.id.listView_Music);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDialogActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("imageUrl").endsWith("/photo0.png"));

		// The dialog is launched with the exact intent the list tap produced.
		ImageDialogActivity dialog = launch(ImageDialogActivity.class, intent).get();
		waitFor(() -> dialog.imgViewDialog.getDrawable() != null);
		assertEquals(PHOTO_COLOURS[0], colour(dialog.imgViewDialog));
		shadowOf(dialog.getContentResolver()).registerOutputStream(INSERTED, stored);
		dialog.imageViewShare.performClick();
		assertShared(shadowOf(dialog).getNextStartedActivity(), PHOTO_COLOURS[0]);

		dialog.imageViewDelete.performClick();
		assertEquals("Successfully deleted.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());
		// Pausing and resuming reruns FavouriteFragment.onResume, which sets a fresh adapter on
		// the same ListView from the database.
		controller.pause().resume();
		assertEquals(0, list.getCount());
	}
}
