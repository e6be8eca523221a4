/*
 * Wraps one SharedPreferences file and one Editor made with it. Reads go straight to the file,
 * while put calls only stage values until commit() writes them on the global work thread or
 * commitImmediate() writes them on the caller's thread. Each static getter builds a new wrapper
 * and editor, so staged values are written only by the same wrapper's commit.
 * getSingleDefaultSharedPreference instead hands every caller one cached wrapper and its editor.
 */
package com.obraren.business.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

import thread.ThreadUtils;

/**
 * sp存储工具
 */
public final class PreferenceUtils {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	private PreferenceUtils() {
	}

	/**
	 * The commit is queued to a work thread, so the caller gets no result and the write may land
	 * after this method returns.
	 */
	private static void commitEditor(final SharedPreferences.Editor editor) {
		ThreadUtils.runInGlobalWorkThread(new Runnable() {
			@Override
			public void run() {
				editor.commit();
			}
		});
	}

	/**
	 * 清空所有sp存储的数据
	 *
	 * @param context 上下文
	 */
	public static void cleanAllData(Context context) {
		// Each getter builds a fresh wrapper, so these clears commit on the caller's thread.
		PreferenceUtils.getDefaultSharedPreference(context).clear();
		PreferenceUtils.getAccountPrivatePreference(context).clear();
		PreferenceUtils.getDefaultWebViewPreference(context).clear();
	}

	/**
	 * 用户信息私密存储sp文件
	 */
	public static PreferenceUtils getAccountPrivatePreference(final Context context) {
		return getSharedPreference(context, "account_private_file", Context.MODE_PRIVATE);
	}

	public static PreferenceUtils getDefaultSharedPreference(final Context context) {
		return getSharedPreference(context, "account_shared_file", Context.MODE_PRIVATE);
	}

	/**
	 * 默认webview sp文件
	 */
	public static PreferenceUtils getDefaultWebViewPreference(final Context context) {
		return getSharedPreference(context, "default_web_view", Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when context is null or opening the file throws, so callers must check the
	 * result. The editor is created here so put calls work without calling edit() first.
	 */
	public static PreferenceUtils getSharedPreference(final Context context, final String file, final int mode) {

		if (context != null) {
			try {
				final PreferenceUtils utils = new PreferenceUtils();
				utils.preferences = context.getSharedPreferences(file, mode);
				utils.editor = utils.preferences.edit();
				return utils;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Cached wrapper for the shared account file, volatile so the double-checked locking below
	 * publishes a fully built instance.
	 */
	private static volatile PreferenceUtils sInstance;

	public static PreferenceUtils getSingleDefaultSharedPreference(final Context context) {
		if (sInstance == null) {
			synchronized (PreferenceUtils.class) {
				if (sInstance == null) {
					// The context is used only on the first successful call. If that call returns
					// null, the field stays null and the next call tries again.
					sInstance = getSharedPreference(context, "account_shared_file", Context.MODE_PRIVATE);
				}
			}
		}
		return sInstance;
	}

	/**
	 * 预初始化所有sp文件
	 */
	public static void init() {
		// The returned wrappers are discarded, so the only lasting effect is that each file is
		// opened through getSharedPreferences here.
		PreferenceUtils.getDefaultWebViewPreference(AppContextUtils.getApplicationContext());
		PreferenceUtils.getDefaultSharedPreference(AppContextUtils.getApplicationContext());
		PreferenceUtils.getAccountPrivatePreference(AppContextUtils.getApplicationContext());
	}

	public void clear() {
		if (editor != null) {
			editor.clear().commit();
		} else {
			if (preferences != null) {
				editor = preferences.edit();
				editor.clear().commit();
			}
		}
	}

	public void commit() {
		if (editor != null) {
			commitEditor(editor);
		}
	}

	public boolean commitImmediate() {
		// Commits on the calling thread and returns false when there is no editor or the write
		// fails.
		return editor != null && editor.commit();
	}

	public boolean contains(final String key) {
		return preferences != null && key != null && preferences.contains(key);
	}

	@SuppressLint("CommitPrefEdits")
	public void edit() {
		if (editor == null && preferences != null) {
			editor = preferences.edit();
		}
	}

	public Map<String, ?> getAll() {
		return preferences.getAll();
	}

	/**
	 * Each getter falls back to defValue when no preferences object is held, and also when the key
	 * is missing from the file.
	 */
	public boolean getBoolean(final String key, final boolean defValue) {
		if (preferences != null) {
			return preferences.getBoolean(key, defValue);
		}
		return defValue;
	}

	public float getFloat(final String key, final float defValue) {
		if (preferences != null) {
			return preferences.getFloat(key, defValue);
		}
		return defValue;
	}

	public int getInt(final String key, final int defValue) {
		if (preferences != null) {
			return preferences.getInt(key, defValue);
		}
		return defValue;
	}

	public long getLong(final String key, final long defValue) {
		if (preferences != null) {
			return preferences.getLong(key, defValue);
		}
		return defValue;
	}

	public String getString(final String key, final String defValue) {
		if (preferences != null) {
			return preferences.getString(key, defValue);
		}
		return defValue;
	}

	@TargetApi(11)
	public Set<String> getStringSet(final String key, final Set<String> defValues) {
		if (preferences != null) {
			return preferences.getStringSet(key, defValues);
		}
		return defValues;
	}

	/**
	 * Put methods only stage the value in the editor. Nothing is stored until commit() or
	 * commitImmediate(), and with no editor the value is dropped.
	 */
	public void putBoolean(final String key, final boolean value) {
		if (editor != null) {
			editor.putBoolean(key, value);
		}
	}

	public void putFloat(final String key, final float value) {
		if (editor != null) {
			editor.putFloat(key, value);
		}
	}

	public void putInt(final String key, final int value) {
		if (editor != null) {
			editor.putInt(key, value);
		}
	}

	public void putLong(final String key, final long value) {
		if (editor != null) {
			editor.putLong(key, value);
		}
	}

	public void putString(final String key, final String value) {
		if (editor != null) {
			editor.putString(key, value);
		}
	}

	@TargetApi(11)
	public void putStringSet(final String key, final Set<String> values) {
		if (editor != null) {
			editor.putStringSet(key, values);
		}
	}

	public void registerOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public void remove(String key) {
		// Uses a new editor and commits at once, so values staged through put methods are neither
		// written nor discarded by this call.
		preferences.edit().remove(key).commit();
	}

	public void unregisterOnSharedPreferenceChangeListener(final SharedPreferences.OnSharedPreferenceChangeListener listener) {
		preferences.unregisterOnSharedPreferenceChangeListener(listener);
	}
}
