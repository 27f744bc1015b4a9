/*
 * On devices whose manufacturer reads "oppo" (case ignored) with SDK level 23 or lower, it stops
 * the runtime's finalizer watchdog daemon through reflection. Any failure in the reflective lookup
 * or call is only printed, so calling it elsewhere does nothing.
 */
package com.talbevia.find.common;

import android.annotation.SuppressLint;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class OppoFix {

    @SuppressLint("PrivateApi")
    public static void fixOppoBug() {
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("oppo") && Build.VERSION.SDK_INT <= 23) {

            try {
                Class<?> aClass = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                // stop is declared on the watchdog's superclass, so it is looked up there and then
                // invoked on the watchdog's static INSTANCE.
                Method method=aClass.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);

                Field field=aClass.getDeclaredField("INSTANCE");
                field.setAccessible(true);

                Object instance=field.get(null);
                method.invoke(instance);
            }catch (Throwable er){
                er.printStackTrace();
            }
    }
    }
}
