/*
 * Sets up the scripting core once, while AppContext.context is still null. Setup creates one
 * instance of each helper class, loads AppState from the default shared preferences and calls
 * ScriptCore.init. Both entry points return true whether or not any work was done.
 */
package com.ralvatia.tool;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ralvatia.bean.AppState;
import com.ralvatia.bean.FBInfo;
import com.ralvatia.bean.RalvaTia;
import com.ralvatia.bean.TimeInfo;
import com.ralvatia.callback.CallbackRegistry;
import com.ralvatia.callback.ConfigCallback;
import com.ralvatia.core.AppContext;
import com.ralvatia.core.CoreCallback;
import com.ralvatia.core.ScriptCore;

public class RalvaTiaInitializer {

    /**
     * Initialized means AppContext.context is non-null; nothing in this class sets it.
     */
    public static final boolean isInitialized() {
        return AppContext.context != null;
    }

    public final static boolean init(Context context) {
        if (!isInitialized()) {
            // The instances are discarded; creating them forces each class to load and run its
            // static initialization before ScriptCore.init.
            new FBInfo();
            new RalvaTia();
            new TimeInfo();
            new IDBuilder();
            new DeviceInfo();
            new NativeCallback();
            AppState.init(PreferenceManager.getDefaultSharedPreferences(context));
            ScriptCore.init(context);
        }
        return true;
    }

    public final static boolean initWithCallbacks(Context context, CoreCallback ralvaTiaCallback, ConfigCallback configCallback) {
        if (!isInitialized()) {
            new FBInfo();
            new RalvaTia();
            new TimeInfo();
            new IDBuilder();
            new DeviceInfo();
            new NativeCallback();
            // The core callback is installed before ScriptCore.init, so it is already set when
            // init runs; a null config callback is simply not registered.
            ScriptCore.setCallback(ralvaTiaCallback);
            if (configCallback != null) {
                CallbackRegistry.register(configCallback);
            }
            AppState.init(PreferenceManager.getDefaultSharedPreferences(context));
            ScriptCore.init(context);
        }
        return true;
    }
}
