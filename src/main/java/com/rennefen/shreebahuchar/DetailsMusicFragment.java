/*
 * Plays the raw resource named by the "musicKey" extra as soon as the activity opens. A single
 * button, built in code, is the whole layout and toggles pause and play. The player is released in
 * onDestroy.
 */
package com.rennefen.shreebahuchar;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

/** Plays the res/raw track that "musicKey" names; its button pauses and resumes it. */
public class DetailsMusicFragment extends ActionBarActivity {
	MediaPlayer mediaPlayer;
	Button btnPlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String musicKey = getIntent().getStringExtra("musicKey");
		mediaPlayer = MediaPlayer.create(this,
				getResources().getIdentifier(musicKey, "raw", getPackageName()));
		mediaPlayer.start();
		btnPlay = new Button(this);
		btnPlay.setText("Pause");
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label always shows the action the next tap will take, so it flips with each
				// state change.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btnPlay.setText("Play");
				} else {
					mediaPlayer.start();
					btnPlay.setText("Pause");
				}
			}
		});
		setContentView(btnPlay);
	}

	@Override
	protected void onDestroy() {
		// Frees the player's native resources; the button's listener must not touch mediaPlayer
		// after this.
		mediaPlayer.release();
		super.onDestroy();
	}
}
