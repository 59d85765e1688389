/*
 * Turns accelerometer readings into shake callbacks. After start registers it at game rate,
 * onSensorChanged samples at most once per 100 ms and compares the summed axes with the previous
 * sample. It calls the listener's onShake when the change per time crosses a threshold, and stop
 * unregisters it.
 */
package com.privavio.list.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeDetector implements SensorEventListener {
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeListener listener;
	private long lastTimestamp;
	private float previousX, previousY, previousZ;
	private float currentX, currentY, currentZ;
	private float shakeSpeed;
	
	public ShakeDetector(Context context, ShakeListener listener) {
		this.listener = listener;
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}
	
	public void start() {
		// Devices without an accelerometer get no registration, so start does nothing there.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Grab the accelerometer values
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long currentTimestamp = System.currentTimeMillis();
			long dt = currentTimestamp - lastTimestamp;
			// lastTimestamp starts at 0, so the first event always passes, and its dt is so large
			// that its speed stays near zero.
			if (dt > 100) {
				lastTimestamp = currentTimestamp;
				currentX = event.values[0];
				currentY = event.values[1];
				currentZ = event.values[2];
				// Calculate how fast the shake was to see if it meets our THRESHOLD
				shakeSpeed = Math.abs(currentX + currentY + currentZ - previousX - previousY - previousZ)/ dt * 10000;
				
				if (shakeSpeed > 3000 && listener != null) {
					listener.onShake();
				}
				// Record current values to compare in the next pass
				previousX = event.values[0];
				previousY = event.values[1];
				previousZ = event.values[2];
			}
		}
	}
	
}
