/*
 * Shows the picture through its own Matrix. fit() scales and centres the picture into the view and
 * resets saveScale to 1. A pinch multiplies both matrix and saveScale, and a one-finger move pans
 * only while saveScale is above 1. After each scale or pan, keepInView shifts the picture back
 * into place. canScrollHorizontally reports how much room is left to pan, which a parent pager can
 * use to leave a drag to the picture.
 */
package com.rennefen.shreebahuchar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** A fitted picture that a pinch zooms (up to MAX_SCALE) and a drag pans while zoomed. */
public class TouchImageView extends ImageView {
	static final float MAX_SCALE = 4f;
	Matrix matrix = new Matrix();
	/**
	 * Zoom relative to the fitted size, kept between 1 and MAX_SCALE.
	 */
	float saveScale = 1f;
	PointF last = new PointF();
	ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						// Clamps the step so saveScale stays in range. At saveScale 3, a detector
						// factor of 2 becomes min(2, 4/3), ending at exactly 4. At saveScale 1, a
						// factor of 0.5 becomes max(1, 0.5) = 1.
						float factor = Math.max(1f / saveScale,
								Math.min(detector.getScaleFactor(), MAX_SCALE / saveScale));
						saveScale *= factor;
						matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						keepInView();
						return true;
					}
				});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A new bitmap, like a new size, refits the picture and drops any zoom.
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	void fit() {
		Drawable drawable = getDrawable();
		// Before layout the width is 0; onSizeChanged calls fit again once the size is known.
		if (drawable == null || getWidth() == 0) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()),
				Matrix.ScaleToFit.CENTER);
		saveScale = 1f;
		setImageMatrix(matrix);
	}

	RectF pictureBounds() {
		Drawable drawable = getDrawable();
		RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		matrix.mapRect(bounds);
		return bounds;
	}

	/** Centres a picture smaller than the view; a larger one leaves no gap at an edge. */
	void keepInView() {
		RectF bounds = pictureBounds();
		matrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
				correction(bounds.top, bounds.bottom, getHeight()));
	}

	static float correction(float start, float end, float size) {
		if (end - start <= size) {
			// Centres along this axis. Take size 400 with the picture at 50..250: the shift is
			// (400 - 250 - 50) / 2 = 50, moving it to 100..300.
			return (size - end - start) / 2;
		}
		// A larger picture is moved only to close a gap. With size 400, a picture at 30..830
		// shifts by -30; one at -500..300 shifts by +100.
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return false;
		}
		scaleDetector.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
				&& saveScale > 1f) {
			matrix.postTranslate(event.getX() - last.x, event.getY() - last.y);
			keepInView();
		}
		// last is updated on every event, including DOWN and pinch moves, so the first pan after a
		// pinch starts from the finger's current spot instead of jumping.
		last.set(event.getX(), event.getY());
		setImageMatrix(matrix);
		return true;
	}

	/** True while the zoomed picture can still pan that way (negative: to its left). */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (getDrawable() == null || saveScale <= 1f) {
			return false;
		}
		RectF bounds = pictureBounds();
		// The 0.5 px margin ignores float rounding after keepInView has aligned an edge to 0 or to
		// the width.
		return direction < 0 ? bounds.left < -0.5f : bounds.right > getWidth() + 0.5f;
	}
}
