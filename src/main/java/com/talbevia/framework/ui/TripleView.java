/*
 * A text label drawn over a filled right triangle that spans the top and left edges, with the text
 * turned 45 degrees counterclockwise about the centre. The fill starts red, and setTextAndColor
 * changes fill and text together.
 */
package com.talbevia.framework.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class TripleView extends TextView {
    public Path  path=new Path();
    public Paint paint;
    public TripleView(Context context) {
        super(context);
        initPaint();
    }

    public TripleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public TripleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public final void initPaint() {
        paint=new Paint();
        paint.setColor(Color.RED);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width=getWidth();
        int height=getHeight();
        // The reused path is cleared on each draw, so a size change rebuilds the triangle from the
        // current width and height.
        path.reset();
        path.moveTo(0,0);
        path.lineTo(width, 0);
        path.lineTo(0,height);
        path.close();
        canvas.drawPath(path,paint);
        // Rotation comes after the triangle and before the text, so only the text is turned.
        canvas.rotate(-45,width/2,height/2);
        super.onDraw(canvas);
    }
    public void setTextAndColor(String text,int color)
    {
        paint.setColor(color);
        setText(text);
    }
}
