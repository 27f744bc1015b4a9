/*
 * A card that shows a link's title and its icon, loaded from iconurl, and opens the link's url
 * through GotoExecutor when tapped.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.framework.domain.Link;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;

public class LinkLayout extends FrameLayout {

    public ImageView linkCover;

    public TextView linkTitle;

    public LinkLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_link_layout, this);
        linkCover = findViewById(R.id.linkCover);
        linkTitle = findViewById(R.id.linkTitle);
    }

    /**
     * The link must be non-null. Each call replaces the click listener, so a recycled card always
     * opens the link it shows last.
     */
    public void showLink(final Link link){
        linkTitle.setText(link.title);
        ImageLoader.forUrl(link.iconurl).into(getContext(),linkCover, null);
        setOnClickListener(v -> {
            // Passes the fixed type 2 together with the link's url, and then records the click for
            // analytics.
            GotoExecutor.execute(getContext(),2,link.url);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    public LinkLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
