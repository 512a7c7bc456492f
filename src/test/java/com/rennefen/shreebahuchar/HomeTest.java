/*
 * Robolectric tests of the home screen's picture pager: its timed page turns, and how a zoomed
 * TouchImageView takes a drag before the pager turns the page.
 */
package com.rennefen.shreebahuchar;

import static com.rennefen.shreebahuchar.StartExample.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void picturesTurnTwoSecondsAfterOpeningThenEveryEightWrappingToTheFirst() throws Exception {
		MainActivity left = launch(MainActivity.class, null).get();
		ExtendedViewPager leftPager = (ExtendedViewPager) left.findViewById(R.id.view_pager);
		// This first activity moves to screen 1, so its home pager, still held in leftPager, must
		// stop turning.
		open(left, 1);
		long last = System.currentTimeMillis();
		ExtendedViewPager pager = (ExtendedViewPager) launch(MainActivity.class, null).get()
				.findViewById(R.id.view_pager);
		assertEquals(0, pager.getCurrentItem());
		// The first interval also absorbs the time spent launching the second activity. Later
		// intervals get a flat 1500 ms for scheduling and polling.
		long slack = System.currentTimeMillis() - last + 1500;
		for (int page : new int[] { 1, 2, 0 }) {
			waitFor(() -> pager.getCurrentItem() == page);
			assertEquals(0, leftPager.getCurrentItem());
			// The first turn is due 2000 ms after opening and each later turn 8000 ms after the
			// previous one. The order 1, 2, 0 shows the wrap back to the first page.
			long wait = System.currentTimeMillis() - last, expected = page == 1 ? 2000 : 8000;
			assertTrue(wait > expected - 300 && wait < expected + slack);
			last += wait;
			slack = 1500;
		}
	}

	static void touch(View view, int action, float... xs) {
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		// Pointer ids 0 and 1 are always passed, but xs.length decides how many pointers are used;
		// every pointer sits at y 200.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, new int[] { 0, 1 }, coords, 0, 1, 1, 0, 0, 0, 0));
	}

	/** One finger from x to x + dx, in steps. */
	static void drag(View view, float x, float dx) {
		touch(view, MotionEvent.ACTION_DOWN, x);
		for (int step = 1; step <= 10; step++) {
			touch(view, MotionEvent.ACTION_MOVE, x + dx * step / 10);
		}
		touch(view, MotionEvent.ACTION_UP, x + dx);
	}

	@Test
	public void pinchedPicturePansUnderADragUntilItsEdgeThenThePageTurns() {
		MainActivity activity = launch(MainActivity.class, null).get();
		((HomeFragement) activity.getSupportFragmentManager()
				.findFragmentById(android.R.id.content)).timer.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		ExtendedViewPager pager = (ExtendedViewPager) activity.findViewById(R.id.view_pager);
		TouchImageView picture = (TouchImageView) pager.getChildAt(0);
		assertFalse(picture.canScrollHorizontally(1));

		// Shifting 1 by ACTION_POINTER_INDEX_SHIFT puts pointer index 1 into the action, which
		// marks the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(picture, MotionEvent.ACTION_DOWN, 60);
		// Two fingers centred on x 160 spread from 200 px to 400 px apart, zooming the picture in.
		touch(picture, MotionEvent.ACTION_POINTER_DOWN | second, 60, 260);
		touch(picture, MotionEvent.ACTION_MOVE, 35, 285);
		touch(picture, MotionEvent.ACTION_MOVE, -40, 360);
		touch(picture, MotionEvent.ACTION_POINTER_UP | second, -40, 360);
		assertTrue(picture.canScrollHorizontally(1));
		assertTrue(picture.canScrollHorizontally(-1));

		// The zoomed picture takes this 280 px leftward drag and pans until its right edge meets
		// the view's. Only the next drag turns the page.
		drag(pager, 300, -280);
		assertEquals(0, pager.getCurrentItem());
		assertFalse(picture.canScrollHorizontally(1));
		drag(pager, 300, -280);
		assertEquals(1, pager.getCurrentItem());
	}
}
