package com.galtario.ceramahabahuciofflinev1.Compon;

import b.q.e_2;
import b.q.f_2;
import b.q.j;
import b.q.o;

/**
 * Passes only the ON_START event to AppOpenManager.onStart. Calls with onAny set and every other
 * event are ignored. When a logger is given, onStart runs only if it accepts the call.
 */
public class AppOpenManager_LifecycleAdapter implements e_2 {

    public final AppOpenManager mReceiver;

    public AppOpenManager_LifecycleAdapter(AppOpenManager receiver) {
        mReceiver = receiver;
    }

    @Override
    public void callMethods(j owner, f_2.a_2 event, boolean onAny, o logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == f_2.a_2.ON_START) {
            if (!hasLogger || logger.a("onStart", 1)) {
                mReceiver.onStart();
            }
            return;
        }
    }
}
