/*
 * Holds the app-wide enabled flag as a lazily loaded singleton that is saved with Java
 * serialization to state.data. getInstance reads the saved object on its first call and falls back
 * to a new state with the flag off; later calls return that same object. Changes stay in memory
 * until save is called.
 */
package com.security.scanner.model2;

import android.content.Context;

import com.security.scanner.notification.DialogHelper;

import org.joda.time.DateTime;

import java.io.IOException;
import java.io.Serializable;

public class AppState implements Serializable {
    static transient AppState instance;
    private boolean enabled = false;

    static {
        new DateTime(1973, 1, 1, 0, 0);
    }

    public AppState() {
        new DateTime(1973, 1, 1, 0, 0);
        new DateTime(1973, 1, 1, 0, 0);
    }

    public static synchronized AppState getInstance(Context context) {
        // Locking on the class guards the check and the load, so concurrent first calls create
        // only one instance.
        synchronized (AppState.class) {
            if (instance == null) {
                instance = (AppState) DialogHelper.readObject(context, "state.data");
                if (instance == null) {
                    instance = new AppState();
                }
            }
            return instance;
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public synchronized void save(Context context) {
        try {
            // The whole object is serialized, including the enabled flag.
            DialogHelper.writeObject(context, this, "state.data");
        } catch (IOException e) {
            // Failures are only printed, so callers get no signal that the state was not stored.
            e.printStackTrace();
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEpoch(DateTime dateTime) {
    }
}
