/*
 * Pairs the object Gson built with the JSON it was built from, both fixed at construction.
 */
package com.obraren.sceneadsdk.base.net;

public interface ModelResponse {

	/**
	 * 解析好的实体与原始json
	 */
	class Result<T> {

		private final T model;

		private final org.json.JSONObject json;

		public Result(T model, org.json.JSONObject json) {
			this.model = model;
			this.json = json;
		}

		public T getModel() {
			return model;
		}

		public org.json.JSONObject getJson() {
			return json;
		}
	}
}
