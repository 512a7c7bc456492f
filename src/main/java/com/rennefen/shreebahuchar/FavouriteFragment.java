/*
 * Lists the stored favourites by URL, because Quotes.toString returns the URL. A tap opens
 * ImageDialogActivity with that row's URL as "imageUrl" and its row id as "imageID". The list is
 * rebuilt in onResume, so a row deleted elsewhere is gone when this screen comes back.
 */
package com.rennefen.shreebahuchar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bhavsar.utility.DataBaseHelper;
import com.bhavsar.utility.Quotes;

/** The stored favourites, read again whenever the screen comes into view. */
public class FavouriteFragment extends Fragment {
	ListView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuses the music screen's layout and list id.
		View rootView = inflater.inflate(R.layout.music_fragment, container, false);
		listView = (ListView) rootView.findViewById(R.id.listView_Music);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter holds Quotes, so the cast matches the item at that row.
				Quotes quotes = (Quotes) listView.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), ImageDialogActivity.class);
				intent.putExtra("imageUrl", quotes.getUrl());
				intent.putExtra("imageID", quotes.getId());
				startActivity(intent);
			}
		});
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The helper lives for one resume only: getAllQuotes has already copied every row into a
		// list, so closing it leaves the adapter's data intact.
		DataBaseHelper db = new DataBaseHelper(getActivity());
		listView.setAdapter(new ArrayAdapter<Quotes>(getActivity(), R.layout.music_raw,
				R.id.rowTextView, db.getAllQuotes()));
		db.close();
	}
}
