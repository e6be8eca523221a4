/*
 * Saves versioned push configuration into a ConfigStore. Each config type's version number is kept
 * in the store's preferences under a key built from the type's value, and getConfigInt and
 * setConfigInt read and write that number. applyConfigBatch compares each incoming version with
 * the stored one and applies only newer ones: it saves the version first, then commits that
 * version's items. applyConfigList commits a whole item list without any version check. toPairs
 * turns thrift config items into (id, value) pairs for both paths.
 */
package com.xiaomi.push.service;

import android.util.Pair;

import com.xiaomi.xmpush.thrift.ConfigBatchMessage;
import com.xiaomi.xmpush.thrift.ConfigListMessage;

import java.util.ArrayList;
import java.util.List;

public class ConfigHelper {

  /**
   * Builds one key per config type, so a type whose getValue() is 5 maps to "oc_version_5".
   */
  private static String getVersionKey(com.xiaomi.xmpush.thrift.ConfigType typeId) {
    String key = "oc_version_" + typeId.getValue();
    return key;
  }

  /**
   * Items whose type code is unknown are dropped, so the result can be shorter than params. With
   * checkDefault true, an item flagged as default gives a pair whose value is null.
   */
  private static List<Pair<Integer, Object>> toPairs(
      List<com.xiaomi.xmpush.thrift.ConfigItem> params, boolean checkDefault) {
    if (ListUtils.util.isEmpty(params)) {
      // params is null or empty, return null
      return null;
    }

    // parse List<ConfigItem> to List<Pair<Integer, Object>>
    List<Pair<Integer, Object>> list = new ArrayList<Pair<Integer, Object>>();
    Pair<Integer, Object> pair;
    for (com.xiaomi.xmpush.thrift.ConfigItem param : params) {
      int id = param.getKey();
      com.xiaomi.xmpush.thrift.ConfigValueType type = com.xiaomi.xmpush.thrift.ConfigValueType
          .findByValue(param.getType());
      // findByValue returns null for a type code that is not in the enum.
      if (type == null) {
        continue;
      }
      pair = null;
      // if the value of this config is default, it only saves the id key
      if (checkDefault && param.isDefault) {
        list.add(new Pair<Integer, Object>(id, null));
        continue;
      }

      // The value is boxed as an Integer, Long, String or Boolean to match the declared type, so
      // readers must cast by type.
      switch (type) {
        case INT:
          int nv = param.getIntValue();
          pair = new Pair<Integer, Object>(id, nv);
          break;
        case LONG:
          long lv = param.getLongValue();
          pair = new Pair<Integer, Object>(id, lv);
          break;
        case STRING:
          String sv = param.getStringValue();
          pair = new Pair<Integer, Object>(id, sv);
          break;
        case BOOLEAN:
          boolean v = param.getBoolValue();
          pair = new Pair<Integer, Object>(id, v);
          break;
        default:
          break;
      }
      list.add(pair);
    }
    return list;
  }

  /**
   * When no version is stored, MISC_CONFIG reads as 1 and every other type reads as 0. A first
   * MISC_CONFIG batch therefore needs version 2 or higher to be applied.
   */
  public static int getConfigInt(ConfigStore configStore, com.xiaomi.xmpush.thrift.ConfigType typeId) {
    String key = getVersionKey(typeId);
    int defValue = 0;
    switch (typeId) {
      case MISC_CONFIG:
        defValue = 1;
        break;
    }
    return configStore.prefs.getInt(key, defValue);
  }

  public static void applyConfigList(ConfigStore configStore, ConfigListMessage configList) {
    // checkDefault is true here, so default-flagged items are committed with a null value. A null
    // or empty item list passes null to commitList.
    List<Pair<Integer, Object>> pairs = toPairs(configList.getConfigItems(), true);
    configStore.commitList(pairs);
  }

  public static void applyConfigBatch(ConfigStore configStore, ConfigBatchMessage configBatch) {
    for (com.xiaomi.xmpush.thrift.ConfigVersion version : configBatch.getConfigVersions()) {
      // Only strictly newer versions pass this check. With stored version 3, an incoming 3 is
      // skipped and an incoming 4 is applied, so the same batch received twice is applied once.
      if (version.getVersion() <= getConfigInt(configStore, version.getType())) {
        continue;
      }

      setConfigInt(configStore, version.getType(), version.getVersion());
      // checkDefault is false on this path, so items flagged as default keep their actual values.
      configStore.commitEntries(toPairs(version.configItems, false));
    }
  }

  public static void setConfigInt(ConfigStore configStore, com.xiaomi.xmpush.thrift.ConfigType typeId, int version) {
    String key = getVersionKey(typeId);
    // commit() writes synchronously instead of in the background.
    configStore.prefs.edit().putInt(key, version).commit();
  }
}
