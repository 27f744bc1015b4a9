/*
 * Turns raw device angles from an OrientationEventListener into coarse reports for a
 * RotationListener, but only while the system ACCELEROMETER_ROTATION setting reads 1. An angle
 * within 10 degrees of 0, 90, 180 or 270 snaps to that rotation. A new rotation is stored in
 * lastRotation and reported as 0 or 1, while a repeat or an unknown angle is reported as
 * SCREEN_ORIENTATION_UNSPECIFIED. No callbacks arrive until a caller enables orientationListener.
 */
package app.orientation;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import app.core.AppContextHolder;
import app.log.Logger;

public class OrientationSensor {
	public final OrientationEventListener orientationListener;
	/**
	 * Starts at -1, so the first snapped angle never matches it and is always reported.
	 */
	public       int                      lastRotation        = -1;

	public OrientationSensor(Context context, final RotationListener listener) {
		orientationListener =
			new OrientationEventListener(context) {
				@Override
				public void onOrientationChanged(int orientation) {
					if (listener == null)
						return;

					int orientationLocked = 0;
					try {
						// Read again on every callback; if the setting is missing the error is
						// logged and the 0 keeps the callback silent.
						orientationLocked = Settings.System.getInt(AppContextHolder.context.getContentResolver(),
								Settings.System.ACCELEROMETER_ROTATION);
					} catch (Settings.SettingNotFoundException e) {
						Logger.error("common-util", e);
					}

					if (1 == orientationLocked) {
						if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
							listener.onRotationChanged(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							return;
						}
						int rotation = 0;
						// Bounds are exclusive: 355 snaps to 0 and 85 to 90, but 10, 45 or 350
						// return with no report and leave lastRotation unchanged.
						if ((orientation > 350) || (orientation < 10)) {
							rotation = 0;
						} else if ((orientation > 80) && (orientation < 100)) {
							rotation = 90;
						} else if ((orientation > 170) && (orientation < 190)) {
							rotation = 180;
						} else if ((orientation > 260) && (orientation < 280)) {
							rotation = 270;
						} else {
							return;
						}

						if (lastRotation == rotation) {
							listener.onRotationChanged(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
							return;
						}

						lastRotation = rotation;

						// 0 for upright or upside down, 1 for sideways
						if ((lastRotation == 0) || (lastRotation == 180)) {
							listener.onRotationChanged(0);
						} else {
							listener.onRotationChanged(1);
						}
					}
				}
			};
	}
}
