/*
 * Builds and shows a long, centred toast with a custom layout holding an image, a message and an
 * optional number badge, inflated from the application context in AppContextHolder.
 */
package com.talbevia.find.common;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DensityUtils;

import com.talbevia.find.R;

import app.core.AppContextHolder;

public class ToastUtils {
    /**
     * state selects the badge. 0 hides it; any other value is shown as text, red when positive and
     * grey-black when negative, so 20 shows "20" in red and -5 shows "-5" in the darker colour.
     */
    public static void showToastView(int imageRes, String val, int state) {
        View toastView = LayoutInflater.from(AppContextHolder.context).inflate(R.layout.toast_common, null);
        TextView textView = (TextView) toastView.findViewById(R.id.content);
        ImageView imageView = (ImageView) toastView.findViewById(R.id.imageview);
        imageView.setImageResource(imageRes);
        TextView flowerView = (TextView) toastView.findViewById(R.id.flower);
        textView.setText(val);
        if (state == 0) {
            // INVISIBLE rather than GONE keeps the badge's space, so the layout is the same size
            // whatever the state.
            flowerView.setVisibility(View.INVISIBLE);
        } else {
            DensityUtils.setViewBackground(flowerView, R.drawable.icon_flower_red);
            flowerView.setVisibility(View.VISIBLE);
            if (state > 0) {
                flowerView.setTextColor(DensityUtils.getColor(R.color.common_red));
            } else {
                flowerView.setTextColor(DensityUtils.getColor(R.color.text_black3));
            }
            flowerView.setText(String.valueOf(state));
        }
        // The Toast is built directly on the application context, and like any Toast it needs a
        // thread with a Looper, normally the main thread.
        Toast mToast = new Toast(AppContextHolder.context);
        mToast.setView(toastView);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }
}
