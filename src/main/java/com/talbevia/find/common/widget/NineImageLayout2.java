/*
 * Shows up to nine images in a three-row grid with an add cell after the last image, and passes
 * taps on each cell's add or delete button to listeners the caller sets. init inflates the layout,
 * looks up the nine cells by resource names built from the index, and tags each delete button with
 * its zero-based position. showImage turns null input into an empty list and fills the cells
 * through showImageItems. It then hides rows by the item count plus one add cell, capped by
 * maxSize, so setMaxSize only takes effect if it is called before showImage.
 */
package com.talbevia.find.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talbevia.find.R;
import com.talbevia.find.image.browser.ImageBrowserActivity;
import com.talbevia.framework.ui.FixAspectRatioLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.image.ImageLoader;
import app.core.AppContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * 九宫格图片
 */
public class NineImageLayout2 extends LinearLayout implements View.OnClickListener {

    public Context mContext;

    public FixAspectRatioLinearLayout row1Layout;
    public FixAspectRatioLinearLayout row2Layout;
    public FixAspectRatioLinearLayout row3Layout;

    public FrameLayout[] imageLayout = new FrameLayout[9];//整个里面的布局
    public ImageView[] images = new ImageView[9];//图片
    public View[] addViews = new View[9];//添加按钮
    public View[] deleteViews = new View[9];//删除按钮

    public View.OnClickListener addClickListener;
    public View.OnClickListener deleteClickListener;

    /**
     * Only limits which rows showImage leaves visible: 3 or less keeps row 1, 6 or less keeps rows
     * 1 and 2. Cells are still filled for every item up to nine.
     */
    public int maxSize = 9;

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }


    public NineImageLayout2(Context context) {
        super(context);
        init(context);
    }

    public NineImageLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NineImageLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.setOrientation(LinearLayout.VERTICAL);
        this.mContext = context;

        LinearLayout.inflate(context, R.layout.nine_image_layout2, this);

        row1Layout = (FixAspectRatioLinearLayout) findViewById(R.id.layout_image_row1);
        row2Layout = (FixAspectRatioLinearLayout) findViewById(R.id.layout_image_row2);
        row3Layout = (FixAspectRatioLinearLayout) findViewById(R.id.layout_image_row3);

        //动态获取id然后找layout和image
        for (int i = 0; i < 9; i++) {
            // Cell ids are looked up by the names "imageLayout1" to "imageLayout9" through the
            // app-wide context, so the inflated layout must define all nine for the lookups below
            // to find a cell.
            int layout = AppContextHolder.context.getResources().getIdentifier("imageLayout" + (i + 1), "id", AppContextHolder.getPackageName());
            imageLayout[i] = (FrameLayout) findViewById(layout);

            addViews[i] = imageLayout[i].findViewById(R.id.add);

            images[i] = (ImageView) imageLayout[i].findViewById(R.id.image);

            deleteViews[i] = imageLayout[i].findViewById(R.id.delete);
            //tag用来标识它的位置，用户获取点击删除的是第几个
            deleteViews[i].setTag(i);
            // Add and delete buttons both route through this class's onClick, which picks the
            // listener by view id.
            deleteViews[i].setOnClickListener(this);

            addViews[i].setOnClickListener(this);
        }
    }

    /**
     * 显示图片，并在末尾显示添加按钮
     */
    private void showImageItems(List<String> items) {
        // Every add button is hidden first. Cells below the item count get their image and a tap
        // handler, and later cells go INVISIBLE rather than GONE so they keep their space in the
        // row. The cell right after the last image then shows the add button, and nine or more
        // items show none. For example, 4 items fill cells 0 to 3 and cell 4 shows the add button.
        int imageCount = items.size();
        ImageView[] images = this.images;

        for (int i = 0; i < 9; i++) {
            addViews[i].setVisibility(GONE);
            if (i < imageCount) {
                imageLayout[i].setVisibility(VISIBLE);
                ImageLoader.forUrl(items.get(i)).into(mContext, this.images[i], null);
                // The lambda needs an effectively final copy of the loop index, and the browser
                // opens at that position with all nine ImageViews passed along, hidden ones
                // included.
                int finalI = i;
                this.images[i].setOnClickListener(v -> {
                    ImageBrowserActivity.start((Activity) mContext, items, finalI, images);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else {
                imageLayout[i].setVisibility(View.INVISIBLE);
                // Clearing the listener stops a hidden cell from opening the browser with items
                // from an earlier call.
                this.images[i].setOnClickListener(null);
            }
        }

        if (imageCount < 9) {
            imageLayout[imageCount].setVisibility(VISIBLE);
            addViews[imageCount].setVisibility(View.VISIBLE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        //添加删除按钮，哪个删我们就知道哪个删了
        switch (view.getId()) {
            case R.id.delete:  //当点击删除按钮时
                if (deleteClickListener != null)
                    deleteClickListener.onClick(view);
                break;
            case R.id.add: //当添加按钮时
                if (addClickListener != null)
                    addClickListener.onClick(view);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        this.addClickListener = listener;
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        deleteClickListener = listener;
    }

    /**
     * 显示图片
     */
    public void showImage(String[] imageArr) {
        // A null array shows an empty grid with only the add cell; otherwise the array is copied
        // into a new list.
        if (imageArr == null) {
            showImage(new ArrayList<>(1));
        } else {
            showImage(new ArrayList<>(Arrays.asList(imageArr)));
        }
    }

    /**
     * 显示图片
     */
    public void showImage(List<String> imageList) {
        if (imageList == null) {
            imageList = new ArrayList<>(1);
        }
        showImageItems(imageList);
        // Counts the images plus one slot for the add cell, with rows shown in groups of three.
        // For example, 2 images give 3 slots and only row 1, 3 images give 4 slots and rows 1 and
        // 2, and 6 or more give all three rows.
        int rowCount = imageList.size() + 1;
        if (rowCount <= 0) {
            row1Layout.setVisibility(GONE);
            row2Layout.setVisibility(GONE);
            row3Layout.setVisibility(GONE);
        } else if (rowCount <= 3) {
            row1Layout.setVisibility(VISIBLE);
            row2Layout.setVisibility(GONE);
            row3Layout.setVisibility(GONE);
        } else if (rowCount <= 6) {
            row1Layout.setVisibility(VISIBLE);
            row2Layout.setVisibility(VISIBLE);
            row3Layout.setVisibility(GONE);
        } else {
            row1Layout.setVisibility(VISIBLE);
            row2Layout.setVisibility(VISIBLE);
            row3Layout.setVisibility(VISIBLE);
        }
        // maxSize then caps the rows whatever the count, so with maxSize 3 and five images only
        // row 1 stays visible even though cells 3 and 4 were filled.
        if (maxSize <= 3) {
            row2Layout.setVisibility(GONE);
            row3Layout.setVisibility(GONE);
        } else if (maxSize <= 6) {
            row3Layout.setVisibility(GONE);
        }
    }
}
