/*
 * Builds the sensor with a callback that appends each reported orientation to a list, then feeds
 * angles straight into its listener and compares the list. The first reading comes with
 * auto-rotate off in system settings, the rest with it on. In-between angles and the unknown
 * reading must report SCREEN_ORIENTATION_UNSPECIFIED.
 */
package app.orientation;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.talbevia.find.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** sensor readings snapped to portrait or landscape, only while the system lets it rotate. */
@RunWith(RobolectricTestRunner.class)
public class OrientationSensorTest {

    @BeforeClass
    public static void standIn() {
        AppHost.server();
    }

    @Test
    public void snapsReadingsAndHonoursTheRotationLock() {
        List<Integer> rotations = new ArrayList<>();
        // Calling the listener field directly feeds chosen angles without any device sensor
        // events.
        OrientationEventListener sensor = new OrientationSensor(AppHost.app(), rotations::add).orientationListener;
        ContentResolver resolver = AppHost.app().getContentResolver();

        // rotation locked by the user: no callbacks
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0);
        sensor.onOrientationChanged(90);
        // Checked right after the call, so the lock has to suppress the callback at once, not
        // later.
        assertEquals(0, rotations.size());

        // A value of 1 turns auto-rotate back on, so the readings below are reported again.
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 1);
        for (int degrees : new int[]{85, 95, 45, 355, 180, 270, OrientationEventListener.ORIENTATION_UNKNOWN}) {
            sensor.onOrientationChanged(degrees);
        }
        // Seven readings give six callbacks, since the second landscape reading adds nothing.
        int none = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // 85 landscape, 95 the same again, 45 between, 355 and 180 portrait, 270 landscape, unknown
        assertEquals(Arrays.asList(1, none, 0, 0, 1, none), rotations);
    }
}
