/*
 * Shows a list of image URLs either as one large image or as up to nine thumbnails in three rows.
 * showImage chooses the mode and each row's visibility and aspect ratio. showImageItems loads each
 * URL into its slot and makes a tap open ImageBrowserActivity at that image. Exactly four images
 * use a 2x2 arrangement, and a null or empty list hides the whole layout.
 */
package com.talbevia.find.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.DensityUtils;

import com.talbevia.find.R;
import com.talbevia.find.image.browser.ImageBrowserActivity;
import com.talbevia.framework.ui.FixAspectRatioLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import app.image.ImageLoader;
import app.core.AppContextHolder;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NineImageLayout extends LinearLayout
{
    /**
     * Used only when there is exactly one URL and showSingleImage is true.
     */
    public SingleImageView singleImage;

    public FixAspectRatioLinearLayout row1Layout;
    public FixAspectRatioLinearLayout row2Layout;
    public FixAspectRatioLinearLayout row3Layout;
    /**
     * Slot i maps to the view id named image(i+1). Up to three images show only row 1, so slots 0
     * to 2 form the first row.
     */
    public ImageView[] images = new ImageView[9];

    public Context mContext;

    /**
     * Set by every showImage call; false forces even a single image into the grid.
     */
    public boolean showSingleImage = true;

    public NineImageLayout(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        setOrientation(VERTICAL);
        mContext = context;
        inflate(context, R.layout.nine_image_layout, this);
        singleImage =  findViewById(R.id.singleImage);
        row1Layout =  findViewById(R.id.layout_image_row1);
        row2Layout =  findViewById(R.id.layout_image_row2);
        row3Layout = findViewById(R.id.layout_image_row3);
        String prefix = "image";
        // image views are looked up by id name: image1 .. image9
        for(int i = 0; i < 9; i++){
            // The id is resolved by name at runtime in the app's package, so renaming the layout
            // ids breaks this lookup without a compile error.
            int resId = AppContextHolder.context.getResources().getIdentifier(StringUtils.builderOf(prefix).append((i + 1)).toString(), "id", AppContextHolder.getPackageName());
            images[i] = findViewById(resId);
        }
    }

    /**
     * The urls must be non-null. All nine slots are visited on every call, so slots beyond the
     * list are reset to INVISIBLE. With more than nine URLs, only the first nine are shown, but
     * the browser gets the full list.
     */
    private void showImageItems(final List<String> urls)
    {

        int size = urls.size();

        for(int i=0; i< images.length; i++)
        {
            ImageView[] views = images;
            int index = i;
            // Slots 0, 1, 3 and 4 hold the images, and slots 2 and 5 to 8 stay invisible.
            if(size == 4)
            {
                // four images are laid out as a 2x2 grid using slots 0, 1, 3 and 4
                views = new ImageView[]{
                        images[0],images[1], images[3],images[4]
                };
                if(i == 0 || i ==1 || i == 3 || i ==4)
                {
                    images[i].setVisibility(VISIBLE);
                    // Maps a slot to its URL index; for example, slot 3 gives 2 and slot 4 gives
                    // 3.
                    index = i > 1 ? i-1:i;
                    ImageLoader loader = ImageLoader.forUrl(urls.get(index));
                    loader.setPlaceholder(R.drawable.icon_default_1vs1);
                    loader.into(mContext, images[i], null);
                }
                else
                {
                    images[i].setVisibility(INVISIBLE);
                }
            }
            else
            {
                if (i < size) {
                    images[i].setVisibility(VISIBLE);
                    ImageLoader loader = ImageLoader.forUrl(urls.get(i));
                    loader.setPlaceholder(R.drawable.icon_default_1vs1);
                    loader.into(mContext, images[i], null);
                } else {
                    images[i].setVisibility(INVISIBLE);
                }
            }
            // The click index is a position in urls. In the 2x2 case the browser receives only the
            // four used views, so the index lines up with that array; otherwise it gets all nine
            // slots.
            int clickIndex = index;
            ImageView[] clickViews = views;
            images[i].setOnClickListener(v -> {
                ImageBrowserActivity.start(DensityUtils.getActivity(this), urls, clickIndex, clickViews);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    public void showImage(String[] urls)
    {
        if (urls == null)
        {
            showImage((List<String>)  null);
        }
        else
        {
            showImage(new ArrayList<>(Arrays.asList(urls)));
        }
    }

    public void showImage(final List<String> urls)
    {
        showImage(true, urls);
    }
    /**
     * A non-null empty list still goes through showImageItems, which hides every slot, and then
     * the layout is hidden below.
     */
    public void showImage(boolean showSingle, final List<String> urls)
    {
        showSingleImage = showSingle;
        int count = 0;
        if(urls != null){
            count = urls.size();
            if (count > 0)
            {
                setVisibility(VISIBLE);
            }
            if(count == 1 && showSingleImage){
                row1Layout.setVisibility(GONE);
                row2Layout.setVisibility(GONE);
                row3Layout.setVisibility(GONE);
                singleImage.setVisibility(VISIBLE);
                singleImage.loadImage(
                        urls.get(0)
                );
                // Returning here skips the grid sizing, because all three rows are already GONE.
                return;
            }
            else{
                showImageItems(urls);
            }
        }
        // From here on, the grid path is taken or the list is null or empty.
        singleImage.setVisibility(GONE);
        if (count <= 0)
        {
            setVisibility(GONE);
        }
        else if (count <= 2)
        {
            // For one or two images only row 1 is used, with ratio 2 instead of 3. Slot 2 is set
            // to GONE rather than invisible, so only two slots take part in the row.
            row1Layout.setAspectRatio(2d);
            row1Layout.setVisibility(VISIBLE);
            row2Layout.setVisibility(GONE);
            row3Layout.setVisibility(GONE);
            images[2].setVisibility(GONE);
        }
        else if (count <= 3)
        {
            // Three images fill row 1 at ratio 3.
            row1Layout.setAspectRatio(3d);
            row1Layout.setVisibility(VISIBLE);
            row2Layout.setVisibility(GONE);
            row3Layout.setVisibility(GONE);
        }
        else if (count <= 6)
        {
            // Four to six images use two rows; for four, slots 2 and 5 stay invisible, which keeps
            // the 2x2 grid aligned.
            row1Layout.setVisibility(VISIBLE);
            row1Layout.setAspectRatio(3d);
            row2Layout.setVisibility(VISIBLE);
            row3Layout.setVisibility(GONE);
        }
        else
        {
            // Seven or more images show all three rows, and any URLs past nine have no slot.
            row1Layout.setVisibility(VISIBLE);
            row1Layout.setAspectRatio(3d);
            row2Layout.setVisibility(VISIBLE);
            row3Layout.setVisibility(VISIBLE);
        }
    }

    public NineImageLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public NineImageLayout(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
