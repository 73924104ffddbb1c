// Stand-in for the Cast framework (play-services-cast-framework, which cannot run without Play services): the shared Cast context; no device is ever found, a session exists only when one is started on SessionManager.startStandInSession.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    /** The manifest meta-data key naming the app's OptionsProvider class. */
    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY =
            "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sharedInstance;

    private final Context appContext;
    private final CastOptions castOptions;
    private final SessionManager sessionManager;
    private final List<CastStateListener> castStateListeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    private CastContext(Context appContext, CastOptions castOptions) {
        this.appContext = appContext;
        this.castOptions = castOptions;
        this.sessionManager = new SessionManager(this);
    }

    /**
     * Made once per application from the OptionsProvider that the manifest names; throws
     * IllegalStateException when the manifest names none or it cannot be made.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The Cast framework keeps one instance per process and throws IllegalStateException when
        // called off the main thread. This stub checks no thread and makes a new instance whenever
        // the application context differs.
        if (sharedInstance == null || sharedInstance.appContext != app) {
            sharedInstance = new CastContext(app, readOptions(app));
        }
        return sharedInstance;
    }

    private static CastOptions readOptions(Context app) {
        String className = null;
        try {
            ApplicationInfo info = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                className = info.metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Cannot read the application's meta-data", e);
        }
        if (className == null) {
            throw new IllegalStateException("The manifest must name the OptionsProvider in the meta-data "
                    + OPTIONS_PROVIDER_CLASS_NAME_KEY);
        }
        try {
            OptionsProvider provider = (OptionsProvider) Class.forName(className)
                    .getDeclaredConstructor().newInstance();
            return provider.getCastOptions(app);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalStateException("Cannot make the OptionsProvider " + className, e);
        }
    }

    public CastOptions getCastOptions() {
        return castOptions;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public int getCastState() {
        return castState;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener != null && !castStateListeners.contains(listener)) {
            castStateListeners.add(listener);
        }
    }

    public void removeCastStateListener(CastStateListener listener) {
        castStateListeners.remove(listener);
    }

    void setCastState(int newState) {
        if (newState == castState) {
            return;
        }
        castState = newState;
        for (CastStateListener listener : new ArrayList<>(castStateListeners)) {
            listener.onCastStateChanged(newState);
        }
    }
}
