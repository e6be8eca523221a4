/*
 * Holds one Volley request for cancellation; the static helpers skip null handles and print,
 * rather than throw, any exception from cancelling.
 */
package com.obraren.business.net;

import com.android.volley.Request;

import java.util.List;

/**
 * Wraps a {@link Request} so callers can cancel it
 */
public class RequestHandle {
	private final Request request;

	public RequestHandle(Request request) {
		this.request = request;
	}

	public static RequestHandle newInstance(Request request) {
		return new RequestHandle(request);
	}

	public static void cancel(RequestHandle handle) {
		if (handle != null) {
			try {
				handle.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void cancel(List<RequestHandle> handle) {
		// Each item goes through the null-tolerant single-handle cancel, so one failing item does
		// not stop the rest.
		for (RequestHandle item : handle) {
			cancel(item);
		}
	}

	public void cancel() {
		request.cancel();
	}

}
