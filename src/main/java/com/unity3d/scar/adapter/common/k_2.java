/*
 * Partial f_2 base that forwards initializing, signal collection and loading to the NativeAdapter
 * in field a, which must be set before those calls. show looks up a loaded ad by placement in map
 * b and reports a missing one through d. Otherwise it stores the ad in c and hands a Runnable that
 * shows it to l_2.a. The e, f and d adapter methods are left to subclasses.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ad.AdFormat;
import ad.LoadedAd;
import adapter.AdapterCallback;
import adapter.NativeAdapter;

public abstract class k_2 implements f_2 {

    protected d_2 d;
    /**
     * Maps placement to LoadedAd. ConcurrentHashMap rejects null keys, so show with a null
     * placement throws.
     */
    protected Map b = new ConcurrentHashMap();
    protected NativeAdapter a;
    protected LoadedAd c;

    public k_2(d_2 errorHandler) {
        this.d = errorHandler;
    }

    @Override
    public void a(Context context, String adUnitId, AdFormat format, AdapterCallback adapterCallback) {
        a.loadAd(context, adUnitId, format, adapterCallback);
    }

    @Override
    public void b(Context context, boolean testMode, AdapterCallback adapterCallback) {
        a.initialize(context, testMode, adapterCallback);
    }

    @Override
    public void c(Context context, List sizes, AdapterCallback adapterCallback) {
        a.collectSignals(context, sizes, adapterCallback);
    }

    @Override
    public void show(final Activity activity, final String adUnitId, final String placement) {
        LoadedAd ad = (LoadedAd) b.get(placement);
        if (ad == null) {
            d.handleError(b_2.f(placement,
                    adUnitId,
                    "Could not find ad for placement '" + placement + "'."));
            return;
        }
        // The Runnable reads field c when it runs, not the local ad, so c must hold the ad at that
        // point.
        c = ad;

        l_2.a(new Runnable() {
            @Override
            public void run() {
                c.show(activity);
            }
        });
    }
}
