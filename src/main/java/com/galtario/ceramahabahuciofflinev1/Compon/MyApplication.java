package com.galtario.ceramahabahuciofflinev1.Compon;

import android.app.Application;
import android.os.RemoteException;

import c.e.b.d.a.z.b_2;
import c.e.b.d.a.z.c_2;
import c.e.b.d.b.a_2;
import c.e.b.d.g.a.b0;
import c.e.b.d.g.a.cb;
import c.e.b.d.g.a.dn2;
import c.e.b.d.g.a.hl;
import c.e.b.d.g.a.ko2;
import c.e.b.d.g.a.l0;
import c.e.b.d.g.a.lo2;
import c.e.b.d.g.a.mo2;
import c.e.b.d.g.a.vl2;
import c.e.b.d.g.a.wa;

import app.ads.AdManager;
import app.storage.PreferenceStore;

import java.util.Objects;

/**
 * Starts the mobile ads SDK when the process starts. Then, only when the banner loads preference
 * is true, it creates the app open manager.
 */
public class MyApplication extends Application {

    private static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        c_2 onInitializationCompleteListener =
                new c_2() {
                    @Override
                    public void onInitializationComplete(b_2 initializationStatus) {
                    }
                };
        // Initialize the mobile ads SDK
        ko2 settingManager = ko2.f();
        // Under the lock the listener is either queued, called at once with the current status, or
        // initialization is started. The flag set in the last branch keeps a later call from
        // starting it again.
        synchronized (settingManager.b) {
            if (settingManager.d) {
                ko2.f().a.add(onInitializationCompleteListener);
            } else if (settingManager.e) {
                onInitializationCompleteListener.onInitializationComplete(settingManager.a());
            } else {
                settingManager.d = true;
                ko2.f().a.add(onInitializationCompleteListener);
                try {
                    if (wa.b == null) {
                        wa.b = new wa();
                    }
                    wa.b.a(this, null);
                    settingManager.e(this);
                    settingManager.c_4.o1(settingManager.new a_2(null));
                    settingManager.c_4.F2(new cb());
                    settingManager.c_4.x0();
                    dn2 settingService = settingManager.c_4;
                    Runnable runnable = () -> settingManager.b(this);
                    settingService.z6(null, new c.e.b.d.e.b_2<>(runnable));
                    Objects.requireNonNull(settingManager.g);
                    Objects.requireNonNull(settingManager.g);
                    l0.a(this);
                    b0<Boolean> flag = l0.a3;
                    if (!vl2.j.f.a(flag).booleanValue() && !settingManager.c().endsWith("0")) {
                        a_2.O2("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settingManager.h = new lo2(settingManager);
                        hl.b.post(new mo2(settingManager, onInitializationCompleteListener));
                    }
                } catch (RemoteException e) {
                    // A remote failure is logged and swallowed; the app continues without
                    // initialized ads.
                    a_2.C2("MobileAdsSettingManager initialization failed", e);
                }
            }
        }

        // Without this preference no app open ads run for the whole process, and a toast is shown
        // instead. The static field ties the manager to the process lifetime.
        if(PreferenceStore.getBooleanAds(AdManager.BANNERLOADS, MyApplication.this)){
            appOpenManager = new AppOpenManager(this);
        }else{
            AdManager.showToast(this);
        }
    }
}
