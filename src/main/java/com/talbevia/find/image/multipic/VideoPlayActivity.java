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

import app.player.e_2;

/**
 * Plays the video at the "path" extra, with an optional "title" extra.
 */
public class VideoPlayActivity extends BaseToolbarActivity {
	public ExoVideoView videoView;
	public String title;
	/**
	 * Passes a null title, which onCreate turns into an empty string.
	 */
	public static void play(Activity context, String path){
		play(context, path, null);
	}
	
	public static void play(Activity context, String path, String title){
		Intent intent = new Intent(context, VideoPlayActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("title", title);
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
		
		e_2 item = new e_2(path);
		// A null or empty title becomes "", so the item never holds null here.
		item.a = TextUtils.isEmpty(title) ? "" : title;
		videoView.e();
		videoView.a(item);
		videoView.setBackListener(new ExoVideoPlaybackControlView.f_2(){

			@Override
			public boolean a(View view, boolean isPlaying) {
				// Closes the activity when the back control is pressed.
				finish();
				return false;
			}
			
		});
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // videoView is assigned only in onCreate, so each lifecycle call checks it before use.
	    if (videoView != null) {
            videoView.k();
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
		if (videoView != null) {
			videoView.j();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(videoView != null) {
			videoView.l();
		}
	}
}
