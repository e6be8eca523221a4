/*
 * Shared constants: the platform file separator, a channel enum carrying its numeric id, and the
 * SDK's storage paths.
 */
package com.obraren.sceneadsdk.base.common;

import android.os.Environment;

import java.io.File;

/**
 * SDK常量
 */
public interface IConstants {

	String SEPARATOR = File.separator;

	/**
	 * 百度内容联盟频道
	 */
	enum BaiDuChannel {
		/**
		 * 推荐
		 */
		CHANNEL_RECOMMEND(1022);

		private final int value;

		BaiDuChannel(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	interface FilePaths {
		/**
		 * Evaluated once, when FilePaths is first used, under the external storage root.
		 */
		String APP_PATH = Environment.getExternalStorageDirectory().getPath() + SEPARATOR + "xmscenesdk";
		String DOWNLOAD_APP_PATH = APP_PATH + SEPARATOR + "app_download";
	}
}
