/*
 * The constructor already registers with the accelerometer. stop unregisters this listener, and
 * start registers it again.
 */
package object.p2pipcam.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Calls onShake when the accelerometer reads more than twice the earth's gravity.
 */
public class ShakeListener implements SensorEventListener {
	/**
	 * About 19.6 m/s². At rest the reading includes gravity and is about 9.8, so a device lying
	 * still does not fire.
	 */
	private static final float SHAKE = 2 * SensorManager.GRAVITY_EARTH;

	public interface OnShakeListener {
		void onShake();
	}

	private final SensorManager sensorManager;
	private OnShakeListener listener;

	public ShakeListener(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		start();
	}

	public void setOnShakeListener(OnShakeListener listener) {
		this.listener = listener;
	}

	public void start() {
		Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A device without an accelerometer registers nothing and never fires.
		if (sensor != null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	public void stop() {
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		float x = event.values[0], y = event.values[1], z = event.values[2];
		// Fires on every reading above the limit, so one shake can call onShake several times.
		if (listener != null && Math.sqrt(x * x + y * y + z * z) > SHAKE) {
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
