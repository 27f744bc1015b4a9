/*
 * Receives OrientationSensor's reports: 0, 1 or SCREEN_ORIENTATION_UNSPECIFIED, not degrees.
 */
package app.orientation;

public interface RotationListener {
	void onRotationChanged(int degree);
}
