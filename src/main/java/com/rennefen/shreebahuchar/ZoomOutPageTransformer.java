package com.rennefen.shreebahuchar;

import android.support.v4.view.ViewPager;
import android.view.View;

/** A page shrinks and fades away from the centre; one more than a width away is hidden. */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.5f;

	@Override
	public void transformPage(View view, float position) {
		if (position < -1 || position > 1) {
			view.setAlpha(0);
			return;
		}
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
		view.setScaleX(scale);
		view.setScaleY(scale);
		view.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
	}
}
