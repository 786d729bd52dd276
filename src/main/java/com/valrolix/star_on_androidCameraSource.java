/*
 * Interface for a camera-backed frame source: it reports frame width and height, takes a listener,
 * exposes the Android Camera parameters and device info, and accepts callback byte buffers.
 */
package com.valrolix;

import android.hardware.Camera;

import com.valrolix.star_on_android.internal.DevCamera;

public interface star_on_androidCameraSource {

	public int getWidth();
	public int getHeight();

	public void setListener(star_on_androidListener listener);

	public Camera.Parameters getParameters();
	public DevCamera.DeviceInfo getDeviceInfo();

	public void addCallbackBuffer(byte[] buf);

}
