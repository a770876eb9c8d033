/*
 * Stand-in for Firebase Remote Config. The Remote Config server stands on this machine: the
 * properties file named by the system property firebase.remoteconfig. A fetch reads it and
 * activates its values; with no such property or file the fetch fails and nothing changes.
 */
package com.google.firebase.remoteconfig;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Properties activated = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        String server = System.getProperty("firebase.remoteconfig");
        if (server == null) {
            return Tasks.forException(new IOException("no Remote Config server: firebase.remoteconfig is not set"));
        }
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(server)) {
            fetched.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        activated.clear();
        activated.putAll(fetched);
        Log.i("FirebaseRemoteConfig", "activated " + activated);
        return Tasks.forResult(true);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(activated.getProperty(key, "false").trim());
    }
}
