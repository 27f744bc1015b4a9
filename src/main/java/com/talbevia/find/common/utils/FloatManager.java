/*
 * Fetches a floating banner for a column page through TaskRunner and, if one arrives, shows it in
 * the activity's floatLayout view. The columnType picks the profile or the list banner API, and
 * any other value yields null, so nothing is shown. The shown banner opens its target through
 * GotoExecutor when tapped and hides when its close button is tapped. Task errors are ignored, so
 * the layout keeps whatever visibility the activity gave it. The activity must contain views with
 * the ids floatLayout, floatCover and floatClose.
 */
package com.talbevia.find.common.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.talbevia.find.R;
import com.talbevia.find.common.GotoExecutor;
import com.talbevia.find.common.api.ColumnApi;
import com.talbevia.framework.domain.Banner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;
import background.worker.TaskRunner;

public class FloatManager {
    public static final int COLUMN_PROFILE = 1;
    public static final int COLUMN_LIST = 2;
    public Activity context;

    public FloatManager(Activity context) {
        this.context = context;

    }

    private void showFloatLayout(final Banner banner) {
        View floatLayout = context.findViewById(R.id.floatLayout);
        floatLayout.setOnClickListener(v -> {
            // The banner's click type and params are passed to GotoExecutor together with a fixed
            // source label.
            GotoExecutor.execute(context, banner.getClickType(), banner.getParams(), "浮窗");
         SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        floatLayout.setVisibility(View.VISIBLE);
        ImageView floatCover = (ImageView)floatLayout.findViewById(R.id.floatCover);
        ImageLoader request = ImageLoader.forUrl(banner.getImageUrl());
        request.setPlaceholder(R.color.float_color);
        request.into(context, floatCover, null);

        // Closing only hides the view and records nothing, so a later loadFloatBanner call can
        // show it again.
        floatLayout.findViewById(R.id.floatClose).setOnClickListener(v -> {
            floatLayout.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });


    }






    public void loadFloatBanner(final int columnType) {
        TaskRunner.execute(
                2,
                context.hashCode(),
                new TaskRunner.TaskCallback() {

                    @Override
                    public Object executeTask(Object[] args) {

                        if (columnType == COLUMN_PROFILE) {
                            return ColumnApi.getInstance().getColumnProfileBanner();
                        }

                        if (columnType == COLUMN_LIST) {
                            return ColumnApi.getInstance().getColumnListBanner();
                        }
                        return null;
                    }

                    @Override
                    public void onTaskSuccess(Object result) {
                        Banner banner = (Banner) result;
                        // A null result, from an unknown column type or an API that returns no
                        // banner, leaves the layout untouched.
                        if (null != banner) {
                            showFloatLayout(banner);
                        }
                    }

                    @Override
                    public void onTaskError(Exception exception) {

                    }
                }
        );
    }
}
