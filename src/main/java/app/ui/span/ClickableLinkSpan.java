/*
 * Clickable text span drawn in the white colour resource without underline; a click goes to the
 * optional listener and is then passed to the analytics tracker.
 */
package app.ui.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import app.util.DensityUtils;

import com.talbevia.framework.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ClickableLinkSpan extends ClickableSpan {

    public final OnTextClickListener listener;
    public int linkColor;

    public ClickableLinkSpan(final OnTextClickListener listener) {
        linkColor = DensityUtils.getColor(R.color.white);
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View widget) {
        // With no listener the click is still tracked.
        if (listener != null) {
            listener.onClick(widget);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
    }

    /**
     * 更新状态
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // The base call sets the link colour and underline first, so the lines below override
        // both.
        super.updateDrawState(ds);
        //设置文本颜色
        ds.setColor(linkColor);
        //去掉下划线
        ds.setUnderlineText(false);
    }

}
