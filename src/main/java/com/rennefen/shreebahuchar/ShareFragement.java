/*
 * Inflates the home layout and takes its share button. Each tap shows a progress dialog and calls
 * the utility's shareApp with the application context.
 */
package com.rennefen.shreebahuchar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.bhavsar.utility.Utilities;

public class ShareFragement extends Fragment{
	Button btnShare;
	ProgressDialog loadingProgress;
	Utilities utilities = new Utilities();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		loadingProgress = utilities.loadingProgressDialog(getActivity());
		
		View rootView = inflater.inflate(R.layout.homefragement, container, false);				
			btnShare = (Button) rootView.findViewById(R.id.btnShare);
			btnShare.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {				
					loadingProgress.show();
					utilities.shareApp(getActivity().getBaseContext());				
				}
			});
			// Runs once during creation, before any tap can show the dialog.
			utilities.hideProgressIndicator(getActivity(), loadingProgress, null);
		return rootView;
	}
	
}
