/*
 * Loads banner, interstitial and rewarded ads through one AdWrapper built from AdSettings with the
 * given gmaId. The same wrapper goes to the AdDataCollector stored in inherited field a. Each of
 * d, e and f builds its ad from the context, the wrapper, the placement, inherited field d and the
 * caller's listener, then wraps the load call in a Runnable handed to l_2.a. Interstitial and
 * rewarded ads are put into inherited field b under their placement id only once their
 * AdLoadListener reports onAdLoaded. Banners are loaded with no load listener and are never put
 * there.
 */
package adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import ad.AdLoadListener;
import ad.AdPlacement;

import collector.AdDataCollector;

import formats.BannerAd;
import formats.InterstitialAd;
import formats.RewardedAd;

import settings.AdSettings;

import wrapper.AdWrapper;

public class AdAdapter extends k_2 implements f_2 {
    private AdWrapper adWrapper;

    public AdAdapter(d_2 errorHandler, String gmaId) {
        super(errorHandler);
        // The wrapper must exist before the next line, because the collector is given it.
        this.adWrapper = new AdWrapper(new AdSettings(gmaId));
        this.a = new AdDataCollector(this.adWrapper);
    }

    @Override // com.unity3d.scar.adapter.common.f_2
    public void d(Context context, RelativeLayout layout, AdPlacement placement, int width, int height, g_2 listener) {
        final BannerAd bannerAd = new BannerAd(context, layout, this.adWrapper, placement, width, height, this.d, listener);
        l_2.a(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // With a null load listener, a banner never reaches b, unlike the other two
                // formats.
                bannerAd.load(null);
            }
        });
    }

    @Override // com.unity3d.scar.adapter.common.f_2
    public void e(Context context, AdPlacement placement, h_2 listener) {
        final InterstitialAd interstitialAd = new InterstitialAd(context, this.adWrapper, placement, this.d, listener);
        l_2.a(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                interstitialAd.load(new AdLoadListener() {
                    @Override // ad.AdLoadListener
                    public void onAdLoaded() {
                        // An ad that never calls onAdLoaded is not stored under its placement id.
                        AdAdapter.this.b.put(placement.getPlacementId(), interstitialAd);
                    }
                });
            }
        });
    }

    @Override // com.unity3d.scar.adapter.common.f_2
    public void f(Context context, AdPlacement placement, i_2 listener) {
        final RewardedAd rewardedAd = new RewardedAd(context, this.adWrapper, placement, this.d, listener);
        l_2.a(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                rewardedAd.load(new AdLoadListener() {
                    @Override // ad.AdLoadListener
                    public void onAdLoaded() {
                        AdAdapter.this.b.put(placement.getPlacementId(), rewardedAd);
                    }
                });
            }
        });
    }
}
