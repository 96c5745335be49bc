/*
 * Runs the three services under Robolectric. The audio watcher is driven by the looper's virtual
 * clock and a shadow AudioManager, the shake listener by synthetic accelerometer events, and the
 * head service is checked through the shadow window manager's view list. Each service is started
 * the way the app starts it: a home row is clicked or the dancing screen is paused, and the
 * service is then built from the intent that queued.
 */
package dancing.models.phone;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import dancing.models.phone.gifmaker.AnimatedGifImageView;
import dancing.models.phone.services.CheckAudioService;
import dancing.models.phone.services.DancingHeadService;
import dancing.models.phone.services.ShakeService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noDancingScreen() {
        // The flag is static and survives from one test to the next, so it is cleared before each
        // one.
        DancingGirlActivity.DancingActivityRunning = false;
    }

    private void passSeconds(int seconds) {
        // Advancing the virtual clock runs the watcher's delayed post once for each second passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private void assertDancingScreenOpened(boolean opened) {
        // This call removes the intent from the queue, so null means nothing has started since the
        // last check.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(opened, started != null);
        if (opened) {
            assertEquals(DancingGirlActivity.class.getName(), started.getComponent().getClassName());
            // A dancing screen started from a service or the application context needs
            // FLAG_ACTIVITY_NEW_TASK.
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    /** Starts the service the way a tap on the given home row does. */
    private <T extends android.app.Service> ServiceController<T> startFromHome(Class<T> service, int row) {
        Robolectric.setupActivity(MainActivity.class).findViewById(row).performClick();
        // startCommand(0, 1) delivers no flags and start id 1.
        return Robolectric.buildService(service, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private List<View> heads() {
        List<View> heads = new ArrayList<>();
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(WindowManager.class));
        for (View view : windows.getViews()) {
            if (view instanceof AnimatedGifImageView) heads.add(view);
        }
        return heads;
    }

    private ServiceController<DancingHeadService> headAfterDancingScreenPauses() {
        ActivityController<DancingGirlActivity> dancing = Robolectric.buildActivity(DancingGirlActivity.class).setup();
        // The pause queues the head service's intent, and destroy clears the running flag before
        // that service is built.
        dancing.pause().stop().destroy();
        return Robolectric.buildService(DancingHeadService.class, shadowOf(app).getNextStartedService()).create();
    }

    @Test
    public void musicStartingOpensTheDancingScreenAndStoppingMutesIt() {
        startFromHome(CheckAudioService.class, R.id.activateOnMusic);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // There is a check at creation and another after a second, with music off both times, so
        // nothing opens.
        passSeconds(1);
        assertDancingScreenOpened(false);
        shadowOf(audio).setIsMusicActive(true);
        passSeconds(1);
        assertDancingScreenOpened(true);
        shadowOf(audio).setIsMusicActive(false);
        passSeconds(1);
        // The first broadcast recorded in this test is expected to be the mute.
        assertEquals("mute", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void musicOpensNoSecondDancingScreenAndStopsWatchingWhenDestroyed() {
        ServiceController<CheckAudioService> watcher = startFromHome(CheckAudioService.class, R.id.activateOnMusic);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // With the flag set, the rise in music is seen but opens nothing.
        DancingGirlActivity.DancingActivityRunning = true;
        shadowOf(audio).setIsMusicActive(true);
        passSeconds(1);
        assertDancingScreenOpened(false);
        // After destroy the polling callback is removed, so the later fall in music sends no
        // broadcast.
        watcher.destroy();
        shadowOf(audio).setIsMusicActive(false);
        passSeconds(1);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }

    @Test
    public void aShakeOpensTheDancingScreenATiltDoesNot() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ServiceController<ShakeService> shake = startFromHome(ShakeService.class, R.id.shaketoActivate);
        // A tilt: sqrt(9.8² + 9.8²) is about 13.86 m/s², about 1.41 g, which is below 2.5.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {9.8f, 9.8f, 0}).build());
        assertDancingScreenOpened(false);
        // A shake: sqrt(25² + 15² + 9.8²) is about 30.76 m/s², about 3.14 g, which is above 2.5.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25, 15, 9.8f}).build());
        assertDancingScreenOpened(true);
        DancingGirlActivity.DancingActivityRunning = true;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {25, 15, 9.8f}).build());
        assertDancingScreenOpened(false);
        shake.destroy();
        // destroy unregisters the service, so it no longer receives sensor events.
        assertFalse(shadowOf(sensors).hasListener(shake.get()));
    }

    @Test
    public void theHeadShowsAfterTheDancingScreenPausesAndATapOpensIt() {
        // Without "head" stored, the service would stop before adding any view.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("toggleHead", "head").commit();
        ServiceController<DancingHeadService> head = headAfterDancingScreenPauses();
        assertEquals(1, heads().size());
        // The tap opens the dancing screen, removes the overlay window and stops the service.
        heads().get(0).performClick();
        assertDancingScreenOpened(true);
        assertTrue(heads().isEmpty());
        assertTrue(shadowOf(head.get()).isStoppedBySelf());
    }

    @Test
    public void muteRemovesTheHeadAndWithTheHeadOffItStopsAtOnce() {
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("toggleHead", "head").commit();
        ServiceController<DancingHeadService> head = headAfterDancingScreenPauses();
        // The broadcast reaches the receiver registered in onCreate once the looper is idled.
        app.sendBroadcast(new Intent("mute"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heads().isEmpty());
        assertTrue(shadowOf(head.get()).isStoppedBySelf());

        // With "null" stored, onCreate stops the service before any view is added.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putString("toggleHead", "null").commit();
        head = headAfterDancingScreenPauses();
        assertTrue(heads().isEmpty());
        assertTrue(shadowOf(head.get()).isStoppedBySelf());
    }
}
