/*
 * Lays out a list of string tags as TextViews that flow left to right and wrap into rows. setTags
 * and setTagsWithSelection copy the strings and call rebuildTags, which recreates one styled
 * TextView per tag and wires up click handling. onMeasure and onLayout then walk the children with
 * the same wrap test. They stop after the first row in single-line mode, or after the second in
 * double-line mode. In multi-select mode a click toggles membership in selectedTags, up to
 * maxSelectSize; otherwise it moves the highlight and notifies the listener.
 */
package com.talbevia.framework.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.DensityUtils;

import com.talbevia.framework.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.toast.Toaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FlowTagLayout extends ViewGroup {
    /**
     * 标签是否单行显示
     */
    public boolean singleLine = false;
    /**
     * 多行显示时：
     * true 最多只显示两行：第一行放不下换到第二行，第二行放不下的隐藏
     * false 标签多时，可无限换行显示
     */
    public boolean doubleLine = false;
    /**
     * The layout's own copy; the lists passed in are copied into it, not kept.
     */
    public List<String> tags = new ArrayList<>();
    /**
     * Keyed by tag text, so tags with equal text share one entry; it survives rebuildTags and
     * decides which new views start highlighted.
     */
    public Set<String> selectedTags = new HashSet<>(6);
    public OnTagClickListener onTagClickListener;
    /**
     * Highlighted view in single-select mode; rebuildTags does not reset it.
     */
    public TextView selectedView;
    /**
     * Views highlighted in multi-select mode; cleared and refilled on each rebuild.
     */
    public List<TextView> selectedViews = new ArrayList<>();
    /**
     * Zero or less means no limit on multi-select.
     */
    public int maxSelectSize = -1;
    public boolean multiSelect;
    public int tagMargin;
    public int tagBackground;

    public int tagPaddingLeft;
    public int tagPaddingRight;
    public int tagPaddingTop;
    public int tagPaddingBottom;

    /**
     * 各方向内边距的默认值
     */
    public int tagPadding;

    public int tagTextColor;
    public int tagSelectTextColor;
    public float tagTextSize;
    public int tagSelectBackground;


    /**
     * Reads no attributes, so colors, text size, paddings and margin stay zero.
     */
    public FlowTagLayout(Context context) {
        super(context);
    }


    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * 读取属性
     */
    public final void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TagLayout, 0, 0);
        try {
            tagTextColor = a.getColor(R.styleable.TagLayout_tag_text_color, getResources().getColor(android.R.color.holo_blue_light));
            // -1 marks the attribute as absent, in which case the selected color copies the normal
            // one; the selected background follows the same rule below.
            tagSelectTextColor = a.getColor(R.styleable.TagLayout_tag_text_select_color, -1);
            if (tagSelectTextColor == -1) {
                tagSelectTextColor = tagTextColor;
            }
            tagTextSize = a.getDimension(R.styleable.TagLayout_tag_text_size, DensityUtils.toPixels(13.0f));
            tagBackground = a.getResourceId(R.styleable.TagLayout_tag_background, 0);
            tagSelectBackground = a.getResourceId(R.styleable.TagLayout_tag_select_background, -1);
            if (tagSelectBackground == -1) {
                tagSelectBackground = tagBackground;
            }
            // These defaults are raw pixel counts: 6 for each padding side unless that side
            // overrides it, and 10 for the margin.
            tagPadding = a.getDimensionPixelOffset(R.styleable.TagLayout_tag_padding, 6);
            tagPaddingLeft = a.getDimensionPixelOffset(R.styleable.TagLayout_tag_padding_left, tagPadding);
            tagPaddingRight = a.getDimensionPixelOffset(R.styleable.TagLayout_tag_padding_right, tagPadding);
            tagPaddingBottom = a.getDimensionPixelOffset(R.styleable.TagLayout_tag_padding_bottom, tagPadding);
            tagPaddingTop = a.getDimensionPixelOffset(R.styleable.TagLayout_tag_padding_top, tagPadding);
            tagMargin = a.getDimensionPixelOffset(R.styleable.TagLayout_tag_margin, 10);
        } finally {
            a.recycle();
        }
    }

    /**
     * Neither line-mode setter requests a layout; the new mode applies from the next measure and
     * layout pass.
     */
    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public void setDoubleLine(boolean doubleLine) {
        this.doubleLine = doubleLine;
    }

    public void setTags(List<String> tags) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }

        // Null or empty input hides the layout without rebuilding, so earlier tag views stay
        // attached but invisible.
        if (tags == null || tags.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            rebuildTags();
            requestLayout();
        }
    }

    public void setTags(String[] tagsArray) {
        setTags(Arrays.asList(tagsArray));
    }

    /**
     * 处理标签点击事件
     */
    public interface OnTagClickListener {
        void onTagClick(FlowTagLayout parent, View view, int position, String tag);
    }

    /**
     * 设置多选；多选与单选同时使用时：设置多选优先
     */
    public void enableMultiSelect() {
        this.multiSelect = true;
    }

    /**
     * 设置最多选择个数
     */
    public void setMaxSelectSize(int maxSelectSize) {
        this.maxSelectSize = maxSelectSize;
    }

    /**
     * 设置ItemView被点击监听
     */
    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 设置选中的颜色
     */
    public void setTagSelectTextColor(int tagSelectTextColor) {
        // Only affects views styled after the call; tags already highlighted keep their old color
        // until restyled.
        this.tagSelectTextColor = tagSelectTextColor;
    }

    /**
     * These three factories make every child's params a MarginLayoutParams, which the casts in
     * onMeasure and onLayout depend on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows wrap against the full view width, and each new row restarts at the left padding.
        int width = getWidth();
        int lineLeft = getPaddingLeft();
        int lineTop = getPaddingTop();

        int count = getChildCount();
        int lineNum = 0; // 换行次数
        for (int index = 0; index < count; index++) {
            View view = getChildAt(index);
            if (view.getVisibility() == GONE) {
                continue;
            }

            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = view.getMeasuredHeight();

            MarginLayoutParams params = (MarginLayoutParams) view.getLayoutParams();
            int realWidth = params.leftMargin + lineLeft + measuredWidth + params.rightMargin;
            // With width 300, no padding and tags 100 wide plus a right margin of 10, the first
            // two land at x 0 and 110; the third would reach 330, so it starts a new row at x 0.
            if (realWidth > width) {
                // 换行
                lineNum++;
                // Later children get no layout call in this pass. A first tag wider than the row
                // already counts as a wrap, so single-line mode then places nothing.
                if (singleLine || lineNum == 2 && doubleLine) {
                    // 超出行数限制，不再布局后续元素
                    return;
                }
                // The new row's offset uses the wrapping tag's own height and vertical margins,
                // matching the height onMeasure adds for it.
                lineTop += params.topMargin + measuredHeight + params.bottomMargin;
                lineLeft = getPaddingLeft();
            }

            view.layout(lineLeft + params.leftMargin,
                    lineTop + params.topMargin,
                    lineLeft + params.leftMargin + measuredWidth,
                    lineTop + params.topMargin + measuredHeight);
            lineLeft += params.leftMargin + measuredWidth + params.rightMargin;
        }
    }

    /**
     * 获取选中tags
     */
    public Set<String> getSelectedTags() {
        return selectedTags;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int specWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        int specWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int specHeightMode = MeasureSpec.getMode(heightMeasureSpec);

        // 记录ViewGroup的宽高
        int width = getPaddingLeft() + getPaddingRight();
        int height = getPaddingTop() + getPaddingBottom();

        // 当前行的宽高
        int lineWidth = 0;
        int lineHeight = 0;

        // 得到内部元素的个数
        int childCount = getChildCount();

        int lineNum = 0; // 换行次数

        // Every child is measured here, including GONE ones that onLayout skips.
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);

            // 测量子View的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 得到LayoutParams
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // Each wrap adds the wrapping tag's height at once, and the last row's height is added
            // after the final child. Three tags of height 40, split two and one, give padding plus
            // 40 plus 40.
            if (getPaddingLeft() + lineWidth + childWidth > specWidthSize) {
                // 换行
                lineNum++;
                width = Math.max(width, lineWidth + getPaddingLeft() + getPaddingRight());
                height += childHeight;
                // Breaking skips the final-row step, so the height includes only the overflowing
                // tag's height added above; in single-line mode with equal heights that is exactly
                // one row.
                if (singleLine || lineNum == 2 && doubleLine) {
                    // 超出行数限制, 不再计算后续元素
                    break;
                }
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }

            // 最后一个元素时计入当前行
            if (index == childCount - 1) {
                width = Math.max(lineWidth + getPaddingLeft() + getPaddingRight(), width);
                height += lineHeight;
            }
        }
        // wrap_content的情况下，去除剩余空间
        setMeasuredDimension((specWidthMode == MeasureSpec.EXACTLY) ? specWidthSize : width,
                (specHeightMode == MeasureSpec.EXACTLY) ? specHeightSize : height);
    }

    /**
     * Set the listener or multi-select mode before this runs: click handlers are attached only
     * when one of them is present. Setting them later leaves existing tags unclickable until the
     * next rebuild.
     */
    public final void rebuildTags() {
        removeAllViews();
        selectedViews.clear();
        // One shared params object gives every tag no left or top margin, and tagMargin on the
        // right and bottom.
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, tagMargin, tagMargin);
        for (int i = 0; i < tags.size(); i++) {
            final TextView tagView = new TextView(getContext());
            tagView.setSingleLine(true);
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setPadding(tagPaddingLeft, tagPaddingTop, tagPaddingRight, tagPaddingBottom);
            tagView.setTextColor(tagTextColor);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tagTextSize);

            // Backgrounds, normal or selected, are applied only when a normal background resource
            // was given.
            if (tagBackground > 0) {
                tagView.setBackgroundResource(tagBackground);
            }

            final int position = i;
            final String tagTemp = tags.get(position);
            tagView.setText(tagTemp);

            // The highlight is restored by text, so after a rebuild every tag whose text is in
            // selectedTags starts selected.
            if (selectedTags.contains(tagTemp)) {
                selectedViews.add(tagView);
                tagView.setTextColor(tagSelectTextColor);
                if (tagBackground > 0) {
                    tagView.setBackgroundResource(tagSelectBackground);
                }
            }
            addView(tagView, lp);
            if (onTagClickListener != null || multiSelect) {
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Multi-select takes priority: the click only toggles the tag, and the
                        // listener is not called in this mode.
                        if (multiSelect) {
                            TextView selectedView = (TextView) v;
                            if (selectedViews.contains(selectedView)) {
                                setNormalStyle(selectedView);
                                selectedTags.remove(selectedView.getText().toString());
                                selectedViews.remove(selectedView);
                            } else {
                                // With a limit of 3 and three tags chosen, a fourth click shows
                                // the toast and changes nothing; the click is still tracked before
                                // returning.
                                if (maxSelectSize > 0 && selectedTags.size() >= maxSelectSize) {
                                    Toaster.showWhenForeground("最多只能选择" + maxSelectSize + "个");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                selectedTags.add(selectedView.getText().toString());
                                selectedViews.add(selectedView);
                                setSelectedStyle(selectedView);
                            }
                        } else {
                            // Here selectedView is the layout's field, so the previous highlight
                            // is cleared before the clicked tag takes it; selectedTags is not
                            // updated in this mode.
                            setNormalStyle(selectedView);
                            selectedView = (TextView) v;
                            setSelectedStyle(selectedView);
                            if (onTagClickListener != null) {
                                onTagClickListener.onTagClick(FlowTagLayout.this, tagView, position, tags.get(position));
                            }
                        }
                        // Click tracking runs on every path that reaches the end of the handler.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }

    /**
     * Null is ignored, which covers the first single-select click when nothing is highlighted yet.
     */
    public final void setNormalStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(tagTextColor);
        if (tagBackground > 0) {
            textView.setBackgroundResource(tagBackground);
        }
    }

    public final void setSelectedStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.setTextColor(tagSelectTextColor);
        if (tagBackground > 0) {
            textView.setBackgroundResource(tagSelectBackground);
        }
    }

    /**
     * Unlike setTags, this always rebuilds and leaves visibility unchanged, even for a null or
     * empty list; the given selection replaces the old one.
     */
    public void setTagsWithSelection(List<String> tags, Set<String> selectedTags) {
        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }

        this.selectedTags.clear();
        if (selectedTags != null) {
            this.selectedTags.addAll(selectedTags);
        }

        rebuildTags();
        requestLayout();
    }
}
