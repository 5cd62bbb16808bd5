/*
 * Lists four ad format constants, one of them UNSPECIFIED.
 */
package ad;

public enum AdFormat {
    UNSPECIFIED,
    INTERSTITIAL,
    REWARDED,
    BANNER
}
