/*
 * Converts ironSource impression callbacks into AppMetrica ad-revenue reports. For each non-null
 * impression it reads the revenue, ad unit, network, placement and precision, and maps the ad unit
 * to an ad type. It then sends the result through the module facade taken from the client context
 * given at construction.
 */
package io.appmetrica.analytics.adrevenue.ironsource.v7.impl;

import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

import io.appmetrica.analytics.coreutils.internal.WrapUtils;
import io.appmetrica.analytics.modulesapi.internal.client.ClientContext;
import io.appmetrica.analytics.modulesapi.internal.client.adrevenue.ModuleAdRevenue;
import io.appmetrica.analytics.modulesapi.internal.client.adrevenue.ModuleAdType;
import io.appmetrica.analytics.modulesapi.internal.common.InternalClientModuleFacade;

import java.math.BigDecimal;
import java.util.Currency;

public final class c_2 implements ImpressionDataListener {

    public final b_2 b = new b_2();
    public final ClientContext a;

    public c_2(final ClientContext a) {
        this.a = a;
    }

    @Override
    public final void onImpressionSuccess(ImpressionData impressionData) {
        // Null impressions are dropped without reporting.
        if (impressionData != null) {
            final InternalClientModuleFacade facade = a.getInternalClientModuleFacade();

            final String adUnit = impressionData.getAdUnit();
            // Revenue goes through WrapUtils with 0.0 as the default before becoming a BigDecimal.
            final BigDecimal amount = BigDecimal.valueOf(
                    WrapUtils.getFiniteDoubleOrDefault(impressionData.getRevenue().doubleValue(), 0.0));
            // Every report is in US dollars; no currency is read from the impression.
            final Currency currency = Currency.getInstance("USD");
            ModuleAdType adType;
            // Checked first because switching on a null String throws NullPointerException; a
            // missing ad unit is reported with a null ad type.
            if (adUnit == null) {
                adType = null;
            } else {
                switch (adUnit) {
                    case "Rewarded Video":
                        adType = ModuleAdType.REWARDED;
                        break;
                    case "Interstitial":
                        adType = ModuleAdType.INTERSTITIAL;
                        break;
                    case "Banner":
                        adType = ModuleAdType.BANNER;
                        break;
                    // Any other unit name, e.g. "Offerwall", is reported as OTHER.
                    default:
                        adType = ModuleAdType.OTHER;
                        break;
                }
            }
            final String adNetwork = impressionData.getAdNetwork();
            final String placement = impressionData.getPlacement();
            final String precision = impressionData.getPrecision();
            final a_2 payload = new a_2(adUnit);

            facade.reportAdRevenue(new ModuleAdRevenue(amount, currency, adType, adNetwork, null,
                    null, null, placement, precision, payload, true));
        }
    }
}
