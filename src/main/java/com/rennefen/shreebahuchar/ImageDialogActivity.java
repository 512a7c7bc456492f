/*
 * Shows one saved image in a dialog-style activity, downloading the picture from the imageUrl
 * extra on a background thread while a progress dialog shows. The share and delete buttons look up
 * the database record by the imageID extra instead, and use 0 when that extra is missing.
 */
package com.rennefen.shreebahuchar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bhavsar.utility.DataBaseHelper;
import com.bhavsar.utility.Quotes;
import com.bhavsar.utility.Utilities;

public class ImageDialogActivity extends ActionBarActivity {
	ProgressDialog loadingProgress;
	/**
	 * Built in the field initializer with this activity as its context, before onCreate runs.
	 */
	DataBaseHelper dbBaseHelper = new DataBaseHelper(this);
	Utilities utility = new Utilities();
	ImageView imgViewDialog,imageViewDelete,imageViewShare;
	Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_dialog);
		// Tapping outside the window finishes the activity.
		this.setFinishOnTouchOutside(true);
		loadingProgress = utility.loadingProgressDialog(this);
		imgViewDialog = (ImageView) findViewById(R.id.imageViewDialog);
		imageViewDelete = (ImageView) findViewById(R.id.imageViewDelete);
		imageViewShare = (ImageView) findViewById(R.id.imageViewShare);

		Thread thread = new Thread() {
			public void run() {
				try {
					bitmap = utility.getBitmapImage(getIntent()
							.getStringExtra("imageUrl"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Called after the try so the dialog goes away even if the download fails; the
				// bitmap is then null, and setting it leaves the image view empty.
				utility.hideProgressIndicator(ImageDialogActivity.this,
						loadingProgress, null);

				ImageDialogActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						imgViewDialog.setImageBitmap(bitmap);
					}
				});

			}
		};
		thread.start();
		loadingProgress.show();
		imageViewShare.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// The image is fetched again on this thread from the record's stored address, then
				// written to the media store and shared as image/png through a chooser.
				Quotes quotes = dbBaseHelper.getQuotes(
						getIntent().getIntExtra("imageID", 0));
				Bitmap b = utility.getBitmapImage(quotes
						.getUrl());
				View view = new View(ImageDialogActivity.this);
				view.draw(new Canvas(b));
				String pathofBmp = MediaStore.Images.Media.insertImage(
						getContentResolver(), b, "Quinn", null);
				Uri bmpUri = Uri.parse(pathofBmp);
				final Intent shareIntent = new Intent(
						Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_STREAM,
						bmpUri);
				shareIntent.setType("image/png");
				startActivity(Intent.createChooser(shareIntent,
						"Share image using"));
			}
		});
		imageViewDelete.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Quotes quotes = dbBaseHelper.getQuotes(
						getIntent().getIntExtra("imageID", 0));
				// After the delete and the message, onBackPressed closes this screen and returns
				// to whatever opened it.
				dbBaseHelper.deleteQuotes(quotes);
				Toast.makeText(getBaseContext(), "Successfully deleted.", Toast.LENGTH_LONG).show();
				onBackPressed();
			}
		});
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
