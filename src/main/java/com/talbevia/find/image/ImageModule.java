/*
 * Registers an ActivityCallback under the key "ImageBrowser" in the shared CallbackRegistry map;
 * its result handler does nothing.
 */
package com.talbevia.find.image;

import android.app.Activity;

import app.callback.ActivityCallback;
import app.callback.CallbackRegistry;

public class ImageModule {
    public static void install() {
        CallbackRegistry.callbacks.put("ImageBrowser", new ActivityCallback() {
            @Override
            public void onResult(Activity activity, int code) {
            }
        });
    }
}
