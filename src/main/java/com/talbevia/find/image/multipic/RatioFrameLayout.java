/*
 * Keeps its height tied to its width by a width-to-height ratio, taken from the ratio XML
 * attribute or defaulting to 0.57; setRatio changes it and triggers a new layout pass.
 */
package com.talbevia.find.image.multipic;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.talbevia.find.image.R;

public class RatioFrameLayout extends FrameLayout{

	
	public static final float DEFAULT_LAYOUT_RATIO = 0.57f;
	
	public float mRatio = DEFAULT_LAYOUT_RATIO;
	
	public RatioFrameLayout(Context context) {
		this(context, null);
	}
	
	public RatioFrameLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public RatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioFrameLayout); 
		mRatio = a.getFloat(R.styleable.RatioFrameLayout_ratio, DEFAULT_LAYOUT_RATIO);
		// The styled attributes are released once the ratio has been read.
		a.recycle();
	}

	/**
     * 设置layout的宽高比
     */
    public void setRatio(float ratio){
    	mRatio = ratio;
    	
    	requestLayout();
    }
    
    public float getRatio(){
    	return mRatio;
    }
    
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Height is width divided by ratio; for example a width of 570 px with ratio 0.57 gives
		// 1000 px.
		int heightSize = (int) (widthSize / getRatio());
		// EXACTLY makes the parent's own height constraint irrelevant; only the width spec is
		// kept.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
