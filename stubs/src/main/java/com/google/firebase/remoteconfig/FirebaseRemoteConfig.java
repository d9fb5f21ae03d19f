// Stand-in for Firebase Remote Config, which can't be had here. It holds no values until they are
// set with setDefaults, as the console would set them; fetch always succeeds and activateFetched
// makes the set values the active ones.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> fetched = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(Map<String, Object> defaults) {
        fetched.clear();
        fetched.putAll(defaults);
        active.clear();
        active.putAll(defaults);
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        return new Task<>(true);
    }

    public boolean activateFetched() {
        active.clear();
        active.putAll(fetched);
        return true;
    }

    public long getLong(String key) {
        Object value = active.get(key);
        return value == null ? 0 : Long.parseLong(value.toString());
    }

    public String getString(String key) {
        Object value = active.get(key);
        return value == null ? "" : value.toString();
    }
}
