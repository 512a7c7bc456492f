package com.bhavsar.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Helpers that the screens share. */
public class Utilities {

	public ProgressDialog loadingProgressDialog(Context context) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("Loading...");
		return progressDialog;
	}

	/** Dismisses the dialog on the UI thread; worker threads call it. Every caller passes null. */
	public void hideProgressIndicator(Activity activity,
			final ProgressDialog progressDialog, String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressDialog.dismiss();
			}
		});
	}

	/** Downloads the image at url, mutable: the share actions draw on it. */
	public Bitmap getBitmapImage(String url) {
		try {
			InputStream inputStream = new URL(url).openStream();
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inMutable = true;
				return BitmapFactory.decodeStream(inputStream, null, options);
			} finally {
				inputStream.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Shares a link to the app's store page. The context may be a base context: a new task. */
	public void shareApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + context.getPackageName());
		Intent chooser = Intent.createChooser(intent, "Share app using");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
