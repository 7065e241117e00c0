/*
 * Plays a video on a VideoPlayerScreen: init finds the layout's VideoView, attaches the standard
 * controls and starts playing the URI taken from the launching intent.
 */
package tv.u.android.controller;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import tv.u.android.R;
import tv.u.android.view.activity.VideoPlayerScreen;

/**
 * Plays the "videoSource" intent extra with the standard media controls.
 */
public class VideoPlayerScreenController {

	private VideoPlayerScreen activity;

	public VideoPlayerScreenController(VideoPlayerScreen activity) {
		this.activity = activity;
	}

	/**
	 * Call only after the activity has set its content view, or findViewById finds no VideoView.
	 */
	public void init() {
		VideoView videoView = (VideoView) activity.findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(activity));
		videoView.setVideoURI(Uri.parse(activity.getIntent().getStringExtra("videoSource")));
		videoView.start();
	}
}
