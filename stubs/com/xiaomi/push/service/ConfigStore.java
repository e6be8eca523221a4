// Stand-in for the Xiaomi push SDK: keeps config entries in preferences ("oc_<id>"), a null value removes one.
package com.xiaomi.push.service;

import android.content.SharedPreferences;
import android.util.Pair;

import java.util.List;

public class ConfigStore {
    public SharedPreferences prefs;

    public ConfigStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public void commitList(List<Pair<Integer, Object>> pairs) {
        commitEntries(pairs);
    }

    public void commitEntries(List<Pair<Integer, Object>> pairs) {
        if (pairs == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (Pair<Integer, Object> pair : pairs) {
            if (pair == null) {
                continue;
            }
            String key = "oc_" + pair.first;
            if (pair.second == null) {
                editor.remove(key);
            } else {
                editor.putString(key, String.valueOf(pair.second));
            }
        }
        editor.commit();
    }
}
