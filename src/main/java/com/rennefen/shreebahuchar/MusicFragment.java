/*
 * Fills a list from two parallel string-array resources, showing each title and keeping its
 * matching key in the same row map. A tap reads that key back from the row and starts
 * DetailsMusicFragment with it as the musicKey extra.
 */
package com.rennefen.shreebahuchar;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.bhavsar.utility.Utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicFragment extends Fragment {
	ListView listView;
	Utilities utilities = new Utilities();
	ProgressDialog loadingProgress;
	HashMap<String, String> map;
	ArrayList<HashMap<String, Object>> arraylist;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The SimpleAdapter binds only musicTitle to rowTextView; musicKey stays in the row map
		// without being shown.
		String[] from = { "musicTitle" };
		int[] to = { R.id.rowTextView };
		loadingProgress = utilities.loadingProgressDialog(getActivity());
		loadingProgress.show();
		arraylist = new ArrayList<HashMap<String, Object>>();
		View rootView = inflater.inflate(R.layout.music_fragment, container,
				false);
		listView = (ListView) rootView.findViewById(R.id.listView_Music);
		String[] musicArrayValue = getResources().getStringArray(
				R.array.music_list_value);
		String[] musicArrayKey = getResources().getStringArray(
				R.array.music_list_key);
		ArrayList<HashMap<String, String>> musicList = new ArrayList<HashMap<String, String>>();
		// The loop length comes from the value array, so the key array needs at least as many
		// entries or the index throws. Example: titles A and B with keys k1 and k2 give the rows
		// {musicTitle=A, musicKey=k1} and {musicTitle=B, musicKey=k2}.
		for (int i = 0; i < musicArrayValue.length; i++) {
			map = new HashMap<String, String>();
			Log.i("Key value", musicArrayKey[i]);
			map.put("musicTitle", musicArrayValue[i]);
			map.put("musicKey", musicArrayKey[i]);
			musicList.add(map);
		}
		Log.i("Map Length", String.valueOf(map.size()));
		SimpleAdapter mAdapter = new SimpleAdapter(getActivity(), musicList,
				R.layout.music_raw, from, to);
		listView.setAdapter(mAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> row = (HashMap<String, Object>) listView
						.getItemAtPosition(position);
				String musicKey = (String) row.get("musicKey");
				Intent intentDetailsMusic = new Intent(getActivity()
						.getBaseContext(), DetailsMusicFragment.class);
				intentDetailsMusic.putExtra("musicKey", musicKey);
				startActivity(intentDetailsMusic);
			}
		});
		// The list is built synchronously, so the dialog opened above is hidden before this method
		// returns.
		utilities.hideProgressIndicator(getActivity(), loadingProgress, null);
		return rootView;
	}

}
