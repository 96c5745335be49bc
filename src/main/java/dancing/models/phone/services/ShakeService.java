package dancing.models.phone.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import dancing.models.phone.DancingGirlActivity;

/**
 * While it runs, listens to the accelerometer; a shake, an acceleration well above gravity, opens
 * the dancing screen unless it is open.
 */
public class ShakeService extends Service implements SensorEventListener {

    /** A shake is an acceleration of more than this many times gravity. */
    static final float SHAKE_THRESHOLD_GRAVITY = 2.5f;
    private SensorManager sensorManager;

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // SENSOR_DELAY_UI delivers events at a rate suited to the UI, well below game rates.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // Magnitude over one g, about 1.0 at rest. A tilt (9.8, 9.8, 0) gives about 1.41; (25, 15,
        // 9.8) gives about 30.8 / 9.81 ≈ 3.14.
        double gForce = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        // Every event above the threshold can open the screen until its running flag is set, so
        // one shake may deliver several opens.
        if (gForce > SHAKE_THRESHOLD_GRAVITY && !DancingGirlActivity.DancingActivityRunning) {
            DancingGirlActivity.open(getApplicationContext());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        // Removes this listener from every sensor, so no event arrives after the service is gone.
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
