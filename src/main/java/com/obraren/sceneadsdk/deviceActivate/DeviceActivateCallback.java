/*
 * Callback through which the activation flow returns its result bean.
 */
package com.obraren.sceneadsdk.deviceActivate;

public interface DeviceActivateCallback {

	void attributionCallback(DeviceActivateBean deviceActivateBean);

}
