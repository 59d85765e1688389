/*
 * Callback a ShakeDetector calls each time it detects a shake.
 */
package com.privavio.list.util;

public interface ShakeListener {
	public void onShake();
}
