// Stand-in for the Cast framework (play-services-cast-framework, which cannot run without Play services): told when the cast state changes.
package com.google.android.gms.cast.framework;

public interface CastStateListener {
    void onCastStateChanged(int newState);
}
