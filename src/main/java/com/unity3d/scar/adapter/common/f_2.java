/*
 * Declares the operations an ad adapter offers. These are initializing with a test-mode flag,
 * collecting signals for a list of sizes, and loading by ad unit and format. It also covers
 * showing by placement, two placement loads with different listener types, and a load into a
 * RelativeLayout of a given width and height. k_2 implements a, b, c and show.
 */
package com.unity3d.scar.adapter.common;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import java.util.List;

import ad.AdFormat;
import ad.AdPlacement;
import adapter.AdapterCallback;

/**
 * Common interface of the ad adapters.
 */
public interface f_2 {

    void b(Context context, boolean testMode, AdapterCallback adapterCallback);

    void c(Context context, List sizes, AdapterCallback adapterCallback);

    void show(Activity activity, String adUnitId, String placement);

    void e(Context context, AdPlacement adPlacement, h_2 listener);

    void f(Context context, AdPlacement adPlacement, i_2 listener);

    void d(Context context, RelativeLayout adContainer, AdPlacement adPlacement,
           int width, int height, g_2 listener);

    void a(Context context, String adUnitId, AdFormat format, AdapterCallback adapterCallback);
}
