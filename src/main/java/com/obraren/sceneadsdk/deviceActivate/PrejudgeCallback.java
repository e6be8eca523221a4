/*
 * Callback through which the prejudge flow returns its result bean.
 */
package com.obraren.sceneadsdk.deviceActivate;

public interface PrejudgeCallback {

	void attributionCallback(PrejudgeNatureBean prejudgeNatureBean);

}
