/*
 * Fetches a photo album feed as JSON on a background thread and collects each entry's image
 * address into a list. Then, on the UI thread, it shows the album title and hands the list to a
 * pager whose pages download their own bitmaps. A progress dialog shows while the feed loads and
 * is hidden when the thread finishes, whether parsing worked or not. Share and favourite both act
 * on the page currently shown. Share downloads that image again and sends it through the media
 * store; favourite saves its address in the local database unless it is already there.
 */
package com.rennefen.shreebahuchar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bhavsar.utility.DataBaseHelper;
import com.bhavsar.utility.JsonReader;
import com.bhavsar.utility.Quotes;
import com.bhavsar.utility.Utilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
	public static final int INDEX = 2;
	Activity activity;
	ProgressDialog loadingProgress;
	ExtendedViewPager mViewPager;
	/**
	 * Static, so one list is shared by every instance of this fragment, and each feed load
	 * replaces it. It stays null until the background thread reaches its assignment, which is why
	 * the adapter counts null as zero pages.
	 */
	static ArrayList<String> arrayList;
	Utilities utility = new Utilities();
	JsonReader jsonReader;
	ImageView imgViewGallery;
	Bitmap bitmap;
	TextView textViewTital;	
	ImageView imageViewFav,imageViewShare,imageViewHome,imageViewArrowLeft,imageViewArrowRight;
	/**
	 * Index used by share and favourite: each sets it to the page shown when tapped. The arrows
	 * step it.
	 */
	int check = 0;
	String title;
	Vibrator vibrator;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gallery_fragment, container,
				false);
		activity = getActivity();
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		loadingProgress = utility.loadingProgressDialog(getActivity());
		textViewTital = (TextView) rootView.findViewById(R.id.textViewTital);		
		imageViewFav = (ImageView) rootView.findViewById(R.id.imageViewFav);
		imageViewShare = (ImageView) rootView.findViewById(R.id.imageViewShare);
		imageViewHome = (ImageView) rootView.findViewById(R.id.imageViewHome);
		imageViewArrowLeft = (ImageView) rootView
				.findViewById(R.id.imageViewArrowLeft);
		imageViewArrowRight = (ImageView) rootView
				.findViewById(R.id.imageViewArrowRight);
		
		mViewPager = (ExtendedViewPager) rootView.findViewById(R.id.view_pager);
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		imageViewArrowLeft.setVisibility(View.GONE);
		imageViewArrowRight.setVisibility(View.GONE);

		RelativeLayout layout = (RelativeLayout) rootView
				.findViewById(R.id.relativeLayoutMain);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		p.addRule(RelativeLayout.CENTER_HORIZONTAL);
		p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		// Network access and parsing run off the UI thread; every view change is sent back through
		// runOnUiThread.
		Thread thread = new Thread() {
			public void run() {
				try {
					jsonReader = new JsonReader();
					String result = jsonReader
							.postData("http://picasaweb.google.com/data/feed/base/user/100000000000000000000/albumid/1000000000000000000?alt=json&hl=en_US");

					// Wrap the response so it parses as a JSON array
					result = "[" + result + "]";
					JSONArray listJsons = new JSONArray(result);

					// Path read: feed.title.$t becomes the title, and feed.entry is an array whose
					// items each give content.src as an image address. Each nested value is read
					// with getString and parsed again from its text form.
					JSONObject json = new JSONObject(listJsons.getJSONObject(0)
							.getString("feed"));
					JSONObject jsonTital = new JSONObject(json.getString("title"));
					title = jsonTital.getString("$t");
					JSONArray jsonArrayEntry = new JSONArray(
							json.getString("entry"));

					// The list is created only after the title and entries are found. A failure
					// before this line leaves the previous list, or null, in place; a failure
					// inside the loop leaves a partial list.
					arrayList = new ArrayList<String>();

					for (int i = 0; i < jsonArrayEntry.length(); i++) {
						JSONObject json_data_entry = new JSONObject(jsonArrayEntry
								.getJSONObject(i).getString("content"));

						arrayList.add(json_data_entry.getString("src"));
						Log.i("jsonArrayEntry", json_data_entry.getString("src"));
					}

				} catch (Exception e) {

					e.printStackTrace();
				}
				// Sits outside the try, so the dialog is hidden even when the fetch or the parse
				// throws.
				utility.hideProgressIndicator(activity, loadingProgress,
						null);

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// title is still null here if parsing failed before it was set.
							textViewTital.setText(title);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// The adapter is made only now, after the list is filled, so getCount sees
						// its final size.
						mViewPager.setAdapter(new TouchImageAdapter());
						mViewPager.setCurrentItem(0);
						Log.i("First Check Constant", String.valueOf(check));
					}
				});

			}
		};
		thread.start();
		loadingProgress.show();

		// Left steps check down and wraps from 0 to arrayList.size(); right steps it up to
		// arrayList.size() and then wraps to 0. With 3 images, tapping right from 2 gives 3, and
		// the next tap gives 0.
		imageViewArrowLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (check > 0) {
						--check;
					} else {
						check = arrayList.size();
					}
					mViewPager.setCurrentItem(check);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		imageViewArrowRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (check < arrayList.size()) {
						++check;
					} else {
						check = 0;
					}
					mViewPager.setCurrentItem(check);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		imageViewShare.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				try {
					vibrator.vibrate(80);
					// The index comes from the pager rather than from the arrow count, so a page
					// reached by swiping is the one shared.
					check = mViewPager.getCurrentItem();
					// The bitmap is fetched anew from the stored address; the bitmap already
					// loaded in the page is not reused.
					Bitmap b = utility.getBitmapImage(arrayList.get(check));
					View view = new View(getActivity());
					view.draw(new Canvas(b));
					// insertImage stores the bitmap in the shared media store and returns its
					// content address as a string, which becomes the EXTRA_STREAM for the chooser.
					// If any step throws, the catch only logs it and no chooser opens.
					String pathofBmp = MediaStore.Images.Media.insertImage(
							getActivity().getContentResolver(), b,
							"Avery", null);
					Uri bmpUri = Uri.parse(pathofBmp);
					final Intent shareIntent = new Intent(
							Intent.ACTION_SEND);
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							bmpUri);
					shareIntent.setType("image/png");
					startActivity(Intent.createChooser(shareIntent,
							"Share image using"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		imageViewHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					vibrator.vibrate(80);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		});
		imageViewFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					vibrator.vibrate(80);
					check = mViewPager.getCurrentItem();
					// The address string is the duplicate key. When checkImageExist returns more
					// than zero the image is already saved, so a second tap shows a message
					// instead of adding another row.
					DataBaseHelper db = new DataBaseHelper(getActivity());	
					String imageUrl = arrayList.get(check);					
					if(db.checkImageExist(imageUrl) > 0){
						Toast.makeText(getActivity().getBaseContext(), "Allready favourite", Toast.LENGTH_LONG).show();
					}else {					
						db.addQuotes(new Quotes("",arrayList.get(check)));
						Toast.makeText(getActivity().getBaseContext(), "Favourite successfully", Toast.LENGTH_LONG).show();									
					}
					db.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return rootView;
	}

	/**
	 * Downloads one image on a background thread into the shared bitmap field and shows it in
	 * imgViewGallery, with the progress dialog covering the wait. If the download throws, the
	 * field keeps whatever bitmap it held before, and that bitmap is set instead.
	 */
	private void setImageGallery(final int index) {
		Log.i("Set ImageGalleryCheck Constant", String.valueOf(index));
		Thread thread = new Thread() {
			public void run() {
				try {
					bitmap = utility.getBitmapImage(arrayList.get(index));
				} catch (Exception e) {
					e.printStackTrace();
				}
				utility.hideProgressIndicator(activity, loadingProgress,
						null);

				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imgViewGallery.setImageBitmap(bitmap);
					}
				});

			}
		};
		thread.start();
		loadingProgress.show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public class TouchImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Zero until the feed thread has built the list.
			return arrayList == null ? 0 : arrayList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Each page starts empty and gets its bitmap later from its own thread; the view is
			// returned at once so the pager can lay it out. The thread keeps its own bitmap field,
			// so pages that load at the same time don't overwrite one another.
			final TouchImageView img = new TouchImageView(container.getContext());

			Thread thread = new Thread() {
				Bitmap bitmap;

				public void run() {
					try {
						bitmap = utility.getBitmapImage(arrayList.get(position));
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.i("InstantiateItem position", String.valueOf(position));
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							img.setImageBitmap(bitmap);
						}
					});

				}
			};
			thread.start();
			container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return img;
		}

		/**
		 * The page view itself is the key object, so removing a page and matching a view to its
		 * key both use the view directly.
		 */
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
