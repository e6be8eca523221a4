/*
 * Thin static wrappers over the default EventBus that register and unregister subscribers and post
 * a StringMessageEvent carrying only a what code.
 */
package com.obraren.sceneadsdk.base.common;

import org.greenrobot.eventbus.EventBus;

public class EventBusHelper {

	public static void register(Object object) {
		EventBus.getDefault().register(object);
	}

	public static void unregister(Object object) {
		EventBus.getDefault().unregister(object);
	}

	public static void setEvent(int what) {
		EventBus.getDefault().post(new StringMessageEvent(what));
	}

}
