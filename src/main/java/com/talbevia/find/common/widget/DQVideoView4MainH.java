/*
 * A main-feed video view on BaseDQVideoView that sits inside a RoundFrameLayout with a cover, a
 * play overlay and a click area. setPlayParams releases playback when the URL changes, always sets
 * resize mode 4, and loads the cover or falls back to black. The caller starts playback with play,
 * which passes the URL to GlobalPlayer, and wires taps through setCoverClickListener. internalPlay
 * only hides the overlay and logs no start event, while release still logs an end event when the
 * player was playing and the id is at least 0. Subclasses pick a different layout by overriding
 * getLayoutRes.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talbevia.find.R;
import com.talbevia.find.common.GlobalPlayer;
import com.talbevia.find.thirdparty.log.LogManager;
import com.talbevia.framework.ui.RoundFrameLayout;

import app.image.ImageLoader;
import app.toast.Toaster;

import java.util.List;

public class DQVideoView4MainH extends BaseDQVideoView {

    public RoundFrameLayout videoLayout;
    public View playLayout;
    public View clickLayout;
    public ImageView cover;

    public DQVideoView4MainH(Context context) {
        super(context);
        init(context);
    }

    public DQVideoView4MainH(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DQVideoView4MainH(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init calls this during construction, so an override cannot rely on its own subclass's fields
     * and should return a constant.
     */
    public int getLayoutRes() {return R.layout.videoview_dq_main_h;}

    @Override
    public void init(Context context) {
        inflate(context, getLayoutRes(), this);
        super.init(context);
        // View lookups run after both inflation and super.init, so they find the children of the
        // layout getLayoutRes chose.
        initView();
    }

    public void initView() {
        videoLayout = findViewById(R.id.videoLayout);
        playLayout = findViewById(R.id.play_layout);
        clickLayout = findViewById(R.id.clickLayout);
        cover = findViewById(R.id.video_cover);
    }

    @Override
    public void internalPlay(final String url, long videoId) {
        super.internalPlay(url, videoId);
        playLayout.setVisibility(View.GONE);
    }

    @Override
    public void pause() {
        videoView.pause();
        playLayout.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void resume() {
        videoView.resume();
        playLayout.setVisibility(View.GONE);
        videoView.setBackgroundColor(Color.BLACK);
    }

    @Override
    public void release() {
        super.release();
        // The end event depends on the boolean returned here. Resetting videoId to -1 stops a
        // repeated release from logging again.
        boolean isPlaying = videoView.release();
        playLayout.setVisibility(View.VISIBLE);
        videoView.setBackgroundColor(Color.WHITE);
        playingUrl = null;
        if (isPlaying && videoId >= 0) {
            LogManager.logVideoEnd(videoId);
            videoId = -1;
        }
    }

    /**
     * Forwards the radius to the rounded frame that wraps the video.
     */
    public void setCorners(int cornerRadius){
        videoLayout.setCorners(cornerRadius);
    }

    public void setCoverClickListener(OnClickListener onClickListener) {
        clickLayout.setOnClickListener(onClickListener);
    }

    /**
     * An empty URL shows a toast and returns, but only after loopPlay and playingUrl have been
     * overwritten.
     */
    public void play(String url, boolean loop, int pVideoId) {
        loopPlay = loop;
        playingUrl = url;
        if (TextUtils.isEmpty(playingUrl)) {
            Toaster.showWhenForeground("服务错误，视频播放地址为空");
            return;
        }

        GlobalPlayer.getInstance().play(getContext(), this, playingUrl, pVideoId);
    }

    /**
     * Only the first cover is used; a null or empty list becomes null and leads to the black
     * fallback.
     */
    public void setPlayParams(String videoUrl, List<String> coverUrls) {
        String cover = null;
        if(coverUrls != null && coverUrls.size() > 0){
            cover = coverUrls.get(0);
        }
        setPlayParams(videoUrl, cover);
    }

    public void setPlayParams(String videoUrl, String coverUrl) {
        if (!TextUtils.equals(playingUrl, videoUrl)) {
            release();
        }
        // Unlike the sibling views, the resize mode here does not depend on the host activity or
        // the URL.
        videoView.setResizeMode(4);

        playingUrl = videoUrl;
        if (!TextUtils.isEmpty(coverUrl)) {
            ImageLoader loader = ImageLoader.forUrl(coverUrl);
            loader.setPlaceholder(R.drawable.icon_column_16vs9);
            loader.into(getContext(), cover, null);

        } else {
            cover.setImageResource(R.color.text_black);
        }
    }

}
