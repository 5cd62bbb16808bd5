/*
 * Error type reported under the domain "GMA", built on m_2 from a c_2 code, a message and format
 * arguments. Each static factory picks a code and packs the placement id, ad unit id and message
 * into the arguments.
 */
package com.unity3d.scar.adapter.common;

import ad.AdPlacement;

/**
 * Ad error reported under the GMA domain.
 */
public class b_2 extends m_2 {

    public b_2(c_2 code, String message, Object... args) {
        super(code, message, args);
    }

    public b_2(c_2 errorCode, Object... args) {
        // Passes null as the message, leaving only the code and arguments.
        super(errorCode, null, args);
    }

    @Override
    public String getDomain() {
        return "GMA";
    }

    public static b_2 a(AdPlacement placement) {
        // The formatted text serves both as the message and as the last argument.
        final String message = String.format("Cannot show ad that is not loaded for placement %s", placement.getPlacementId());
        return new b_2(c_2.AD_NOT_LOADED_ERROR,
                message,
                placement.getPlacementId(),
                placement.getAdUnitId(),
                message);
    }

    public static b_2 b(String message) {
        return new b_2(c_2.SCAR_UNSUPPORTED, message);
    }

    public static b_2 c(AdPlacement placement, String message) {
        return new b_2(c_2.INTERNAL_LOAD_ERROR,
                message,
                placement.getPlacementId(),
                placement.getAdUnitId(),
                message);
    }

    public static b_2 d(AdPlacement placement, String message) {
        return new b_2(c_2.INTERNAL_SHOW_ERROR,
                message,
                placement.getPlacementId(),
                placement.getAdUnitId(),
                message);
    }

    public static b_2 e(String message) {
        // No placement is involved here, so the only argument is the message.
        return new b_2(c_2.INTERNAL_SIGNALS_ERROR,
                message,
                message);
    }

    /**
     * Unlike the other placement factories, this one takes plain strings, which lets k_2.show
     * report a missing ad with only a placement name and ad unit id.
     */
    public static b_2 f(String placement, String adUnitId, String message) {
        return new b_2(c_2.NO_AD_ERROR,
                message,
                placement,
                adUnitId,
                message);
    }
}
