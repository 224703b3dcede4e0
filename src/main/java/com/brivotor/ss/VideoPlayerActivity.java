/*
 * Plays the video whose address arrives in the videoURL extra, with standard playback controls,
 * and starts it as soon as the screen is created.
 */
package com.brivotor.ss;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoPlayerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_player);

		VideoView videoView = findViewById(R.id.video_player_view);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("videoURL")));
		videoView.start();
	}
}
