/*
 * Shows three built-in drawables in a pager and advances it by itself. A Timer fires after 2
 * seconds and then every 8 seconds, and each tick posts to a Handler so the page change runs on
 * the thread that created the fragment. The timer is cancelled when the view is destroyed, which
 * stops ticks from moving a pager that no longer exists.
 */
package com.rennefen.shreebahuchar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bhavsar.utility.Utilities;

import java.util.Timer;
import java.util.TimerTask;

public class HomeFragement extends Fragment {

	public static final int[] images = new int[] { R.drawable.splash,
			R.drawable.homeimage, R.drawable.homeimage3 };
	ProgressDialog loadingProgress;
	Utilities utilities = new Utilities();
	ExtendedViewPager mViewPager;
	Timer timer;
	TimerTask timerTask;
	/**
	 * Created along with the fragment, so it posts to the thread that built the fragment, normally
	 * the main thread; the TimerTask itself runs on the timer's own thread.
	 */
	final Handler handler = new Handler();
	int currentPage = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingProgress = utilities.loadingProgressDialog(getActivity());
		loadingProgress.show();
		View rootView = inflater.inflate(R.layout.homefragement, container,
				false);

		mViewPager = (ExtendedViewPager) rootView.findViewById(R.id.view_pager);

		// Pages come from local resources, so the progress dialog is both shown and hidden within
		// this method.
		mViewPager.setAdapter(new TouchImageAdapter());
		
		utilities.hideProgressIndicator(getActivity(), loadingProgress, null);
		timer = new Timer();
		initializeTimerTask();
		timer.schedule(timerTask, 2000, 8000);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		timer.cancel();
		super.onDestroyView();
	}

	public void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						// With 3 images the pages go 1, 2, 0, 1, … The first tick turns from
						// page 0 to page 1.
						if (++currentPage == images.length) {
							currentPage = 0;
						}
						mViewPager.setCurrentItem(currentPage, true);
					}
				});
			}
		};
	}

	/**
	 * Static because it reads only the static images array; the page count and contents are fixed.
	 */
	static class TouchImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			TouchImageView img = new TouchImageView(container.getContext());
			img.setImageResource(images[position]);
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
