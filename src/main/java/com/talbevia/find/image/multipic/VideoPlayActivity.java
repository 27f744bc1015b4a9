/*
 * Plays one video in full screen from a path passed by play. onCreate builds a MediaItem from the
 * path and title extras and hands it to the ExoVideoView, and the player's back control finishes
 * the activity. The player is paused in onPause, resumed in onResume and released in onDestroy.
 */
package com.talbevia.find.image.multipic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbevia.find.image.R;
import com.talbevia.framework.base.BaseToolbarActivity;
import com.galravan.player.ui.ExoVideoPlaybackControlView;
import com.galravan.player.ui.ExoVideoView;

import app.player.MediaItem;

public class VideoPlayActivity extends BaseToolbarActivity {
	public ExoVideoView videoView;
	public String title;
	/**
	 * Plays the video with no title; the label then becomes empty.
	 */
	public static void play(Activity context, String path){
		play(context, path, null);
	}
	
	public static void play(Activity context, String path, String title){
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("title", title);
		// Started without a request code, so nothing is returned to the caller.
		context.startActivity(intent);
	}

	@Override
	public boolean isLightTheme() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player);
		
		String title = getIntent().getStringExtra("title");
		videoView = (ExoVideoView) findViewById(R.id.videoview);
		String path = getIntent().getStringExtra("path");
		
		MediaItem item = new MediaItem(path);
		// A null or empty title gives an empty label.
		item.label = TextUtils.isEmpty(title) ? "" : title;
		// The view is switched to full screen before its source is set.
		videoView.enterFullScreen();
		videoView.setSource(item);
		videoView.setBackListener(new ExoVideoPlaybackControlView.BackListener(){

			@Override
			public boolean onBack(View view, boolean isPlaying) {
				finish();
				return false;
			}
			
		});
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Releasing the player in onDestroy frees it once the activity is gone.
	    if (videoView != null) {
            videoView.release();
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.pause();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(videoView != null) {
			videoView.resume();
		}
	}
}
