package j2;

/**
 * Stand-in for the ad-mediation SDK's consent settings (the SDK is not served): it keeps whether
 * the player has consented.
 */
public final class g_2 {
    private boolean consented;

    public g_2 k(boolean consented) {
        this.consented = consented;
        return this;
    }
}
