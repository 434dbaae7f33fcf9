/*
 * Detects shakes from the accelerometer. Each reading at least 70 ms after the previously accepted
 * one is compared with it, and the change across the three axes divided by the elapsed time gives
 * a speed score. A score of 3000 or more calls the registered OnShakeListener. stop unregisters
 * the listener, and a device without an accelerometer gets a toast from start instead.
 */
package tl.a.gzdy.wt.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.Toast;

import tl.a.gzdy.wt.utils.NetUtils;

/**
 * 摇一摇：监听加速度传感器，摇动够快时通知
 */
public class ShakeListener implements SensorEventListener {
	// 速度阈值，超过即为一次摇动
	private static final int SPEED_THRESHOLD = 3000;
	// 两次检测的最短间隔（毫秒）
	private static final int UPDATE_INTERVAL_TIME = 70;
	private SensorManager sensorManager;
	private Context mContext;
	private OnShakeListener onShakeListener;
	private float lastX, lastY, lastZ;
	private long lastUpdateTime;
	// 是否已有上一次读数
	private boolean hasLast;

	public ShakeListener(Context c) {
		mContext = c;
	}

	/**
	 * 开始监听
	 */
	public void start() {
		sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (sensor == null) {
			Toast.makeText(mContext, NetUtils.SHAKE, Toast.LENGTH_SHORT).show();
			return;
		}
		// The reset makes the first reading after a restart only seed the stored values, instead
		// of being compared with stale ones.
		hasLast = false;
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * 停止监听
	 */
	public void stop() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	public void setOnShakeListener(OnShakeListener listener) {
		onShakeListener = listener;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 事件时间戳是纳秒
		long currentUpdateTime = event.timestamp / 1000000;
		long timeInterval = currentUpdateTime - lastUpdateTime;
		if (hasLast && timeInterval < UPDATE_INTERVAL_TIME) {
			return;
		}
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];
		// 第一次只记下读数
		boolean first = !hasLast;
		hasLast = true;
		float deltaX = x - lastX;
		float deltaY = y - lastY;
		float deltaZ = z - lastZ;
		lastUpdateTime = currentUpdateTime;
		lastX = x;
		lastY = y;
		lastZ = z;
		if (first) {
			return;
		}
		// The vector difference is divided by milliseconds and scaled by 10000. A change of 2 over
		// 70 ms scores about 286, so a change of about 21 in that time is needed to reach 3000.
		double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
		if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
			onShakeListener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	public interface OnShakeListener {
		void onShake();
	}
}
